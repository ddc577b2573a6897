/*
 * Describes one queued animation step: its effect, the board, selection and group at that moment,
 * the score to show, an optional drop and the board a fade ends on. All public constructors route
 * to one private constructor that copies the board and groups. The game can therefore keep
 * changing its live state while earlier steps wait to be drawn.
 */
package unnamed;

/**
 * One queued step of the game, as the mat shows it.
 */
public class Move
{
	/**
	 * How the step is animated.
	 */
	public final Effect effect;

	/**
	 * The board as the step starts.
	 */
	public final Board board;

	/**
	 * The selection as the step starts.
	 */
	public final Group selection;

	/**
	 * The score shown with the step.
	 */
	public final int score;

	/**
	 * The group that the step works on: the selection unless another is given.
	 */
	public final Group group;

	/**
	 * How the pieces move, or null.
	 */
	public final Drop drop;

	/**
	 * The board that a FADE or FASTFADE ends on: the board unless set.
	 */
	public Board snapshot;

	/**
	 * Initializes a step on the selection.
	 *
	 * @param effect the animation
	 * @param board the board
	 * @param selection the selection
	 * @param score the score
	 */
	public Move(Effect effect, Board board, Group selection, int score)
	{
		// The selection doubles as the group and there is no drop, so this form suits effects that
		// move nothing.
		this(effect, board, selection, score, selection, null);
	}

	/**
	 * Initializes a step on a group.
	 *
	 * @param effect the animation
	 * @param board the board
	 * @param selection the selection
	 * @param score the score
	 * @param group the group
	 */
	public Move(Effect effect, Board board, Group selection, int score, Group group)
	{
		this(effect, board, selection, score, group, null);
	}

	/**
	 * Initializes a step that moves pieces.
	 *
	 * @param effect the animation
	 * @param board the board
	 * @param selection the selection
	 * @param score the score
	 * @param drop how the pieces move
	 */
	public Move(Effect effect, Board board, Group selection, int score, Drop drop)
	{
		// Suits DESCENT, BOUNCE, UNPILE and PILE, which read the drop; the selection again serves
		// as the group.
		this(effect, board, selection, score, selection, drop);
	}

	/**
	 * Initializes a step with copies of the board and groups, which the game changes later.
	 *
	 * @param effect the animation
	 * @param board the board
	 * @param selection the selection
	 * @param score the score
	 * @param group the group
	 * @param drop how the pieces move, or null
	 */
	private Move(Effect effect, Board board, Group selection, int score, Group group, Drop drop)
	{
		this.effect = effect;
		// The board and groups are copied, but the drop is kept as given, so later changes to that
		// drop would show in this move.
		this.board = new Board(board);
		this.selection = new Group(selection);
		this.score = score;
		this.group = new Group(group);
		this.drop = drop;

		// A second, separate copy, so replacing or editing the snapshot for a fade leaves the
		// board untouched. Left unset, a fade ends where it starts.
		snapshot = new Board(board);
	}
}

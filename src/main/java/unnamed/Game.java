/*
 * Keeps the live board, selection and score, the data around the last collection, and a queue of
 * moves waiting to be animated. A new game deals random coloured pieces, starts with an empty
 * selection and copies the board as the pieces left. isOver flood-fills from every cell to look
 * for a group of two.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The state of a game and the queue of moves still to be shown.
 */
public class Game
{
	/**
	 * The pieces in play.
	 */
	public Board board;

	/**
	 * The selected group.
	 */
	public Group selection;

	/**
	 * The points scored.
	 */
	public int score;

	/**
	 * The moves still to be shown, the current one first.
	 */
	public final List<Move> moves = new ArrayList<>();

	/**
	 * True once the end of the game has been reported.
	 */
	public boolean notified;

	/**
	 * The score before the last collection.
	 */
	public int previousScore;

	/**
	 * The board before the last collection.
	 */
	public Board saved;

	/**
	 * The pieces left when no group remained.
	 */
	public Board unpiledTiles;

	/**
	 * The bounce of the pieces that fell in the last collection.
	 */
	public Drop bounceDrop;

	/**
	 * Initializes a game with random pieces in a layout.
	 *
	 * @param layout the layout to fill
	 */
	public Game(BoardLayout layout)
	{
		Random random = new Random();

		board = new Board(layout.rows, layout.cols);

		for (int r = 0; r < board.rows; r++)
			for (int c = 0; c < board.cols; c++)
				board.pieces[r][c] = Piece.values()[1 + random.nextInt(layout.kinds)];

		selection = new Group(board);
		unpiledTiles = new Board(board);
	}

	/**
	 * Tells whether no group of two or more is left, so the game is over.
	 *
	 * @return true if the game is over
	 */
	public boolean isOver()
	{
		for (int r = 0; r < board.rows; r++)
			for (int c = 0; c < board.cols; c++)
				if (new Group(board, r, c).count() >= 2)
					return false;

		return true;
	}

	/**
	 * Empties the selection.
	 */
	public void deselect()
	{
		selection = new Group(board);
	}
}

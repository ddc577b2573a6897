/*
 * Builds the drawable layout of one move. Square cells are centred in the mat inside its padding,
 * one Cell per cell of the move's board, plus a fresh set of fireworks. Every Cell gets the same
 * game, move and settings, so they all animate the same step.
 */
package unnamed;

import android.graphics.RectF;

/**
 * What the mat draws for a move: a cell for each board cell, and the fireworks.
 */
public class MatScene
{
	/**
	 * The cells of the board, laid out on the mat.
	 */
	public static class Grid
	{
		/**
		 * The number of rows.
		 */
		public final int rows;

		/**
		 * The number of columns.
		 */
		public final int cols;

		/**
		 * The cells, by row and column.
		 */
		public final Cell[][] cells;

		/**
		 * Initializes a grid without cells.
		 *
		 * @param rows the number of rows
		 * @param cols the number of columns
		 */
		Grid(int rows, int cols)
		{
			this.rows = rows;
			this.cols = cols;

			cells = new Cell[rows][cols];
		}
	}

	/**
	 * The game shown.
	 */
	public final Game game;

	/**
	 * The move shown.
	 */
	public final Move move;

	/**
	 * The whole mat.
	 */
	public final RectF bounds;

	/**
	 * The sparks, made afresh for the scene.
	 */
	public final Fireworks fireworks = new Fireworks();

	/**
	 * The cells.
	 */
	public final Grid grid;

	/**
	 * Initializes a scene, laying square cells out in the middle of the mat less its padding.
	 *
	 * @param game the game shown
	 * @param move the move shown
	 * @param settings the options that decide the look
	 * @param bounds the whole mat
	 * @param padding the widths of the padding on each side
	 */
	public MatScene(Game game, Move move, Settings settings, RectF bounds, RectF padding)
	{
		this.game = game;
		this.move = move;
		this.bounds = bounds;

		Board board = move.board;
		float width = bounds.width() - padding.left - padding.right;
		float height = bounds.height() - padding.top - padding.bottom;
		// Taking the smaller ratio fits the whole board, and the other direction gets equal slack
		// on both sides. A 1080 by 1600 mat with 40 px padding leaves 1000 by 1520. A 10 by 10
		// board then gets 100 px cells, no slack across, and 260 px above and below.
		float size = Math.min(width / board.cols, height / board.rows);
		float left = bounds.left + padding.left + (width - size * board.cols) / 2;
		float top = bounds.top + padding.top + (height - size * board.rows) / 2;

		grid = new Grid(board.rows, board.cols);

		// Cell rectangles tile without gaps: row r spans from top plus r sizes to top plus r+1
		// sizes.
		for (int r = 0; r < board.rows; r++)
			for (int c = 0; c < board.cols; c++)
				grid.cells[r][c] = new Cell(game, move, settings, r, c, new RectF(
					left + c * size, top + r * size, left + (c + 1) * size, top + (r + 1) * size));
	}
}

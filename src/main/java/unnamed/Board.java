/*
 * Holds a grid of pieces addressed by row then column, all starting EMPTY. A copy gets its own
 * rows, so a queued move keeps its own board while the game changes the original. remove empties a
 * group's cells, and isEmpty tells when the board is cleared.
 */
package unnamed;

import java.util.Arrays;

/**
 * The pieces of a game, row 0 at the top.
 */
public class Board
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
	 * The piece in each cell, by row and column.
	 */
	public final Piece[][] pieces;

	/**
	 * Initializes an empty board.
	 *
	 * @param rows the number of rows
	 * @param cols the number of columns
	 */
	public Board(int rows, int cols)
	{
		this.rows = rows;
		this.cols = cols;

		pieces = new Piece[rows][cols];

		// Every cell starts as EMPTY rather than null, so callers can compare against Piece.EMPTY
		// directly.
		for (Piece[] row : pieces)
			Arrays.fill(row, Piece.EMPTY);
	}

	/**
	 * Initializes a copy of a board.
	 *
	 * @param board the board to copy
	 */
	public Board(Board board)
	{
		this(board.rows, board.cols);

		// Replaces the rows that this() allocated with clones, so neither board sees later writes
		// to the other.
		for (int r = 0; r < rows; r++)
			pieces[r] = board.pieces[r].clone();
	}

	/**
	 * Gets the piece in a cell.
	 *
	 * @param row the cell's row
	 * @param col the cell's column
	 * @return the piece there
	 */
	public Piece getPieceAt(int row, int col)
	{
		return pieces[row][col];
	}

	/**
	 * Empties the cells of a group.
	 *
	 * @param group the cells to empty
	 */
	public void remove(Group group)
	{
		// Only cells marked in the group change. The group must be at least this board's size, or
		// the index runs out of range.
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (group.cells[r][c])
					pieces[r][c] = Piece.EMPTY;
	}

	/**
	 * Tells whether no cell holds a piece.
	 *
	 * @return true if the board is empty
	 */
	public boolean isEmpty()
	{
		for (Piece[] row : pieces)
			for (Piece piece : row)
				if (piece != Piece.EMPTY)
					return false;

		return true;
	}
}

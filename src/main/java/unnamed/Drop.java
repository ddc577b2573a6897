/*
 * Records, for every cell of a board, how many columns and rows its piece travels during a move,
 * with y counted upward. One constructor derives the fall and left slide after pieces are removed.
 * Another turns a drop around so it is read from the landing cells, and a third lifts a group off
 * the top. Cells whose piece stays put hold a zero offset, never null.
 */
package unnamed;

/**
 * How far each piece of a board moves in a move.
 */
public class Drop
{
	/**
	 * How a drop is derived from another.
	 */
	public enum Mode
	{
		/** The same moves seen from where each piece lands. */
		REVERSE
	}

	/**
	 * The number of rows.
	 */
	public final int rows;

	/**
	 * The number of columns.
	 */
	public final int cols;

	/**
	 * The offset of each cell's piece, by row and column.
	 */
	public final Offset[][] offsets;

	/**
	 * Initializes a drop that moves nothing.
	 *
	 * @param rows the number of rows
	 * @param cols the number of columns
	 */
	private Drop(int rows, int cols)
	{
		this.rows = rows;
		this.cols = cols;

		offsets = new Offset[rows][cols];

		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				offsets[r][c] = new Offset(0, 0);
	}

	/**
	 * Initializes the fall of each piece into the holes below it, and its slide past the empty
	 * columns to its left.
	 *
	 * @param board the board with holes
	 */
	public Drop(Board board)
	{
		this(board.rows, board.cols);

		// Counts the fully empty columns met so far. Every piece to their right slides left by
		// that many.
		int emptyCols = 0;

		for (int c = 0; c < cols; c++)
		{
			// Scanning from the bottom, each empty cell adds one to the fall of every piece above
			// it. With holes in rows 9 and 7 of ten, the piece in row 8 falls 1 and those in rows
			// 0 to 6 fall 2.
			int emptyBelow = 0;

			for (int r = rows - 1; r >= 0; r--)
				if (board.getPieceAt(r, c) == Piece.EMPTY)
					emptyBelow++;
				else
					offsets[r][c] = new Offset(-emptyCols, -emptyBelow);

			// Only a column with no piece at all counts. It affects only the columns to its right,
			// since it has no pieces of its own to move.
			if (emptyBelow == rows)
				emptyCols++;
		}
	}

	/**
	 * Initializes a drop derived from another.
	 *
	 * @param drop the drop to derive from
	 * @param mode how it is derived
	 */
	public Drop(Drop drop, Mode mode)
	{
		this(drop.rows, drop.cols);

		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
			{
				Offset offset = drop.offsets[r][c];

				// A piece at (r, c) lands at row r - y, since rows grow downward while y points
				// up, and at column c + x. The landing cell gets the opposite offset, so (-1, -2)
				// at (3, 4) becomes (1, 2) at (5, 3).
				if (offset.xOffset != 0 || offset.yOffset != 0)
					offsets[r - offset.yOffset][c + offset.xOffset] =
						new Offset(-offset.xOffset, -offset.yOffset);
			}
	}

	/**
	 * Initializes a drop that lifts a group's pieces off the mat.
	 *
	 * @param group the pieces to lift
	 */
	public Drop(Group group)
	{
		this(group.rows, group.cols);

		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (group.contains(r, c))
					offsets[r][c] = new Offset(0, rows);
	}

	/**
	 * Gets the offset of a cell's piece.
	 *
	 * @param row the cell's row
	 * @param col the cell's column
	 * @return its offset
	 */
	public Offset getOffsetAt(int row, int col)
	{
		return offsets[row][col];
	}
}

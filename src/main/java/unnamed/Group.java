/*
 * Marks a set of cells on a board-sized grid of flags. A group can be empty, one cell, a copy of
 * another, or the connected run of matching pieces found by a recursive four-way flood fill. The
 * game uses groups for the selection and for the cells a move works on. Counted, they decide
 * whether any move is left, and score turns a group into points from the pieces it still covers.
 */
package unnamed;

/**
 * A set of cells of a board.
 */
public class Group
{
	/**
	 * The row steps to the four neighbours of a cell.
	 */
	public static final int[] rowSteps = { -1, 1, 0, 0 };

	/**
	 * The column steps to the four neighbours of a cell.
	 */
	public static final int[] colSteps = { 0, 0, -1, 1 };

	/**
	 * The number of rows.
	 */
	public final int rows;

	/**
	 * The number of columns.
	 */
	public final int cols;

	/**
	 * Whether each cell belongs to the group, by row and column.
	 */
	public final boolean[][] cells;

	/**
	 * Initializes a group without cells.
	 *
	 * @param rows the number of rows
	 * @param cols the number of columns
	 */
	private Group(int rows, int cols)
	{
		this.rows = rows;
		this.cols = cols;

		// All flags start false, so a new group is empty.
		cells = new boolean[rows][cols];
	}

	/**
	 * Initializes a group of one cell.
	 *
	 * @param rows the number of rows
	 * @param cols the number of columns
	 * @param row the cell's row
	 * @param col the cell's column
	 */
	public Group(int rows, int cols, int row, int col)
	{
		this(rows, cols);

		// The cell must lie inside the grid, or the array access throws.
		cells[row][col] = true;
	}

	/**
	 * Initializes an empty group of a board's size.
	 *
	 * @param board the board
	 */
	public Group(Board board)
	{
		this(board.rows, board.cols);
	}

	/**
	 * Initializes the connected group of like pieces around a cell, empty on an empty cell.
	 *
	 * @param board the board
	 * @param row the cell's row
	 * @param col the cell's column
	 */
	public Group(Board board, int row, int col)
	{
		this(board);

		// Starting on an empty cell would gather all the connected empty cells, so that case stays
		// an empty group.
		if (board.getPieceAt(row, col) != Piece.EMPTY)
			fill(board, board.getPieceAt(row, col), row, col);
	}

	/**
	 * Initializes a group of another's size holding one cell.
	 *
	 * @param group the group whose size is taken
	 * @param row the cell's row
	 * @param col the cell's column
	 */
	public Group(Group group, int row, int col)
	{
		this(group.rows, group.cols, row, col);
	}

	/**
	 * Initializes a copy of a group.
	 *
	 * @param group the group to copy
	 */
	public Group(Group group)
	{
		this(group.rows, group.cols);

		// Each row is cloned so that the copy and the original can change independently, which
		// Move relies on.
		for (int r = 0; r < rows; r++)
			cells[r] = group.cells[r].clone();
	}

	/**
	 * Adds a cell and its like neighbours, and theirs.
	 *
	 * @param board the board
	 * @param piece the piece that the group holds
	 * @param row the cell's row
	 * @param col the cell's column
	 */
	private void fill(Board board, Piece piece, int row, int col)
	{
		// Stops outside the grid, on a cell already marked, or on a different piece. Marking a
		// cell before recursing keeps the fill from bouncing back and forth between neighbours.
		if (row < 0 || row >= rows || col < 0 || col >= cols ||
			cells[row][col] || board.getPieceAt(row, col) != piece)
			return;

		cells[row][col] = true;

		// Visits up, down, left and right in turn, so diagonal neighbours never join a group.
		// Recursion can go as deep as the group's size, up to 100 on the standard board.
		for (int n = 0; n < rowSteps.length; n++)
			fill(board, piece, row + rowSteps[n], col + colSteps[n]);
	}

	/**
	 * Tells whether a cell belongs to the group.
	 *
	 * @param row the cell's row
	 * @param col the cell's column
	 * @return true if it does
	 */
	public boolean contains(int row, int col)
	{
		// There is no bounds check, so row and col must lie inside the grid.
		return cells[row][col];
	}

	/**
	 * Counts the group's cells.
	 *
	 * @return the number of cells
	 */
	public int count()
	{
		int count = 0;

		for (boolean[] row : cells)
			for (boolean cell : row)
				if (cell)
					count++;

		return count;
	}

	/**
	 * Scores the group's pieces on a board.
	 *
	 * @param board the board that holds them
	 * @return (n - 2)² for the n cells that hold a piece
	 */
	public int score(Board board)
	{
		int n = 0;

		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (cells[r][c] && board.getPieceAt(r, c) != Piece.EMPTY)
					n++;

		// Cells already emptied on the board are not counted. A group of 5 scores 9, and a group
		// of 2 scores 0.
		return (n - 2) * (n - 2);
	}
}

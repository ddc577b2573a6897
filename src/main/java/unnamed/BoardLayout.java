/*
 * Fixes the board size and how many piece kinds a new game deals. Game reads rows and cols for the
 * board and draws each cell from the first kinds coloured pieces, so kinds must not exceed the
 * four coloured ones.
 */
package unnamed;

/**
 * The size of a board and the kinds of piece that fill it.
 */
public enum BoardLayout
{
	/** No cells: the mat before a game is set. */
	EMPTY(0, 0, 0),

	/** Ten rows of ten columns in four kinds of piece. */
	STANDARD(10, 10, 4);

	/**
	 * The number of rows.
	 */
	public final int rows;

	/**
	 * The number of columns.
	 */
	public final int cols;

	/**
	 * The number of kinds of piece dealt.
	 */
	public final int kinds;

	/**
	 * Initializes a layout.
	 *
	 * @param rows the number of rows
	 * @param cols the number of columns
	 * @param kinds the number of kinds of piece
	 */
	BoardLayout(int rows, int cols, int kinds)
	{
		this.rows = rows;
		this.cols = cols;
		this.kinds = kinds;
	}
}

/*
 * Holds a piece's travel in whole cells, with x to the right and y upward. Falls are negative y
 * and left slides negative x, and Cell flips y into screen coordinates.
 */
package unnamed;

/**
 * How far a piece moves, in cells; a positive y moves it up.
 */
public class Offset
{
	/**
	 * The columns moved, to the right.
	 */
	public final int xOffset;

	/**
	 * The rows moved, upwards.
	 */
	public final int yOffset;

	/**
	 * Initializes an offset.
	 *
	 * @param xOffset the columns moved
	 * @param yOffset the rows moved
	 */
	public Offset(int xOffset, int yOffset)
	{
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}
}

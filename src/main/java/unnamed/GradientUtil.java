/*
 * Maps fractions of a tile's width and height to pixel points, so gradients land in the same
 * relative places on any tile size.
 */
package unnamed;

import android.graphics.PointF;

/**
 * Finds the points that tiles' gradients run between.
 */
public final class GradientUtil
{
	/**
	 * Gets a point of a swell tile.
	 *
	 * @param x the fraction of the tile's width
	 * @param y the fraction of the tile's height
	 * @param tile the tile
	 * @return the point, in px
	 */
	public static PointF getSwellPoint(float x, float y, SwellTile tile)
	{
		// Fractions run from the top-left corner: (0.5, 0.5) is the centre, and (1, 1) is the
		// bottom-right even when the tile is not square.
		return new PointF(
			tile.bounds.left + x * tile.bounds.width(),
			tile.bounds.top + y * tile.bounds.height());
	}

	/**
	 * Gets a point of a camel tile.
	 *
	 * @param x the fraction of the tile's width
	 * @param y the fraction of the tile's height
	 * @param tile the tile
	 * @return the point, in px
	 */
	public static PointF getCamelPoint(float x, float y, CamelTile tile)
	{
		// The same mapping as for swell tiles, applied to a camel tile's bounds.
		return new PointF(
			tile.bounds.left + x * tile.bounds.width(),
			tile.bounds.top + y * tile.bounds.height());
	}
}

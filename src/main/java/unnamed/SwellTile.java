/*
 * Holds what the SWELL theme needs to draw one piece: colours, bounds and a shape chosen by piece
 * kind. Shapes use twelve evenly spaced points on a circle around the tile's centre. getPointCount
 * gives the number of corners, getVertexIndex spreads them over the twelve points, and getVertex
 * turns an index into a pixel point.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A piece drawn in the SWELL theme, with its own outline shape.
 */
public class SwellTile
{
	/**
	 * The number of vertices that shapes pick from, round the tile's centre.
	 */
	private static final int VERTICES = 12;

	/**
	 * The piece drawn.
	 */
	public final Piece piece;

	/**
	 * The gradient's first colour.
	 */
	public final int primary;

	/**
	 * The gradient's second colour.
	 */
	public final int secondary;

	/**
	 * The shape's colour.
	 */
	public final int outline;

	/**
	 * Where the tile is drawn.
	 */
	public final RectF bounds;

	/**
	 * Initializes a tile.
	 *
	 * @param piece the piece
	 * @param primary the gradient's first colour
	 * @param secondary the gradient's second colour
	 * @param outline the shape's colour
	 * @param bounds where it is drawn
	 */
	public SwellTile(Piece piece, int primary, int secondary, int outline, RectF bounds)
	{
		this.piece = piece;
		this.primary = primary;
		this.secondary = secondary;
		this.outline = outline;
		this.bounds = bounds;
	}

	/**
	 * Scales a length to the tile.
	 *
	 * @param f the length in tile sizes
	 * @return the length in px
	 */
	public float scaled(float f)
	{
		// The shorter side keeps shapes inside non-square tiles.
		return f * Math.min(bounds.width(), bounds.height());
	}

	/**
	 * Counts the vertices of a piece's shape: 1 is an oval.
	 *
	 * @param piece the piece
	 * @return the number of vertices
	 */
	public int getPointCount(Piece piece)
	{
		switch (piece)
		{
		case GREEN:
			return 3;
		case BLUE:
			return 4;
		case YELLOW:
			return 6;
		default:
			// RED and any other piece get 1, so they are drawn as an oval rather than a polygon.
			return 1;
		}
	}

	/**
	 * Picks a vertex of a piece's shape.
	 *
	 * @param piece the piece
	 * @param v the vertex's number in the shape
	 * @return the vertex's index
	 */
	public int getVertexIndex(Piece piece, int v)
	{
		// Integer division spreads the corners evenly: a triangle uses 0, 4 and 8, a square 0, 3,
		// 6 and 9, and a hexagon every second point.
		return v * VERTICES / getPointCount(piece);
	}

	/**
	 * Gets a vertex, clockwise from the top of the tile.
	 *
	 * @param index the vertex's index
	 * @return the point, in px
	 */
	public PointF getVertex(int index)
	{
		// Each index is 30 degrees. Sine for x and minus cosine for y put index 0 straight above
		// the centre and go clockwise, since screen y grows downward. The radius is 0.3 of the
		// shorter side, 30 px on a 100 px tile.
		double angle = 2 * Math.PI * index / VERTICES;

		return new PointF(
			bounds.centerX() + scaled(0.3f) * (float) Math.sin(angle),
			bounds.centerY() - scaled(0.3f) * (float) Math.cos(angle));
	}
}

/*
 * Carries everything needed to paint one piece in the CAMEL theme: the piece, two gradient
 * colours, a label colour and its rectangle on the mat. Lengths given as fractions of a tile
 * become pixels through scaled, and GradientUtil turns fractions of the bounds into gradient
 * points.
 */
package unnamed;

import android.graphics.RectF;

/**
 * A piece drawn in the CAMEL theme, with its label.
 */
public class CamelTile
{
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
	 * The label's colour.
	 */
	public final int textColor;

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
	 * @param textColor the label's colour
	 * @param bounds where it is drawn
	 */
	public CamelTile(Piece piece, int primary, int secondary, int textColor, RectF bounds)
	{
		this.piece = piece;
		this.primary = primary;
		this.secondary = secondary;
		this.textColor = textColor;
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
		// Uses the shorter side so that shapes stay within a non-square tile: 0.25 on a 120 by 80
		// px tile gives 20 px.
		return f * Math.min(bounds.width(), bounds.height());
	}
}

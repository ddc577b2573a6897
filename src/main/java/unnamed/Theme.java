package unnamed;

/**
 * How the pieces are drawn.
 */
public enum Theme
{
	/** Rounded tiles with a shadow. */
	PLAIN,

	/** Gradient rounded tiles, each piece its own outline shape. */
	SWELL,

	/** Square tiles with the piece's label. */
	CAMEL,

	/** Six alternating radial sectors. */
	BEACH,

	/** Square tiles without a shadow. */
	CUBE
}

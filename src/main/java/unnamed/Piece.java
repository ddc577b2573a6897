/*
 * Lists the piece kinds, each with a label and an ARGB colour. EMPTY must stay first, because
 * boards fill with it and Game and Fireworks pick coloured pieces from index 1 on. EMPTY's colour
 * is fully transparent.
 */
package unnamed;

/**
 * A kind of piece that a board cell holds.
 */
public enum Piece
{
	/** No piece. */
	EMPTY("", 0x00000000),

	/** A red piece. */
	RED("R", 0xFFE53935),

	/** A green piece. */
	GREEN("G", 0xFF7CB342),

	/** A blue piece. */
	BLUE("B", 0xFF42A5F5),

	/** A yellow piece. */
	YELLOW("Y", 0xFFFDD835);

	/**
	 * The text that the CAMEL theme draws on the piece.
	 */
	public final String label;

	/**
	 * The piece's own colour.
	 */
	public final int color;

	/**
	 * Initializes a kind of piece.
	 *
	 * @param label the text drawn on the piece
	 * @param color the piece's colour
	 */
	Piece(String label, int color)
	{
		this.label = label;
		this.color = color;
	}
}

/*
 * Works out, for one cell of the mat, where its piece sits and what colours it has at any frame of
 * the current move. The geometry starts from a piece inset inside the cell. It then shrinks,
 * squashes or shifts the piece depending on the move's effect, and the drop gives how many cells
 * the piece travels. Colours come from the move's board, selection, group and snapshot, and the
 * darker shades are derived from the primary colour. draw then paints the shape, square for CUBE
 * and rounded for the other themes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One board cell of a scene, and how its piece looks at each frame.
 */
public class Cell
{
	/**
	 * The cell's row.
	 */
	public final int row;

	/**
	 * The cell's column.
	 */
	public final int col;

	/**
	 * The game shown.
	 */
	public final Game game;

	/**
	 * The move shown.
	 */
	public final Move move;

	/**
	 * The options that decide the look.
	 */
	public final Settings look;

	/**
	 * The cell's place on the mat.
	 */
	public final RectF bounds;

	/**
	 * Its piece at rest, before the move.
	 */
	public final RectF startBounds;

	/**
	 * Initializes a cell.
	 *
	 * @param game the game shown
	 * @param move the move shown
	 * @param look the options that decide the look
	 * @param row the cell's row
	 * @param col the cell's column
	 * @param bounds the cell's place on the mat
	 */
	public Cell(Game game, Move move, Settings look, int row, int col, RectF bounds)
	{
		this.game = game;
		this.move = move;
		this.look = look;
		this.row = row;
		this.col = col;
		this.bounds = bounds;

		// The piece rests inset by 5% of the cell on each side, so a 100 px cell holds a 90 px
		// piece with a 5 px margin.
		startBounds = new RectF(bounds);
		startBounds.inset(bounds.width() * 0.05f, bounds.height() * 0.05f);
	}

	/**
	 * Gets the piece's rectangle at a frame: moved by the drop, shrunk while sliding and squashed
	 * while falling.
	 *
	 * @param frame the frame
	 * @return the rectangle
	 */
	public RectF getCurrentBounds(Frame frame)
	{
		RectF current = new RectF(startBounds);

		// Sliding and falling never both hold, since one needs COLLECT and the other BOUNCE.
		if (isSliding())
		{
			float size = frame.sizeTiming.getInterpolation(frame.percent);

			// Insetting by size on each side removes twice that fraction in total. At the end size
			// is 0.5, so a 90 px piece loses 45 px on each side and vanishes.
			current.inset(current.width() * size, current.height() * size);
		}
		else if (isFalling())
		{
			float bounce = current.height() * frame.bounceTiming.getInterpolation(frame.percent);

			// Insetting both edges and then shifting down by the same amount keeps the bottom edge
			// fixed and pulls the top down by twice the bounce. Halfway through, a 90 px piece has
			// a bounce of 13.5 px and is squashed to 63 px.
			current.inset(0, bounce);
			current.offset(0, bounce);
		}

		// Only these effects shift pieces, so their moves must carry a drop. Offsets are in cells
		// with y pointing up, hence the minus on y. Halfway through, an offset of (-1, -2) on 100
		// px cells shifts the piece 50 px left and 100 px down.
		if (move.effect == Effect.DESCENT || move.effect == Effect.UNPILE || move.effect == Effect.PILE)
		{
			Offset offset = move.drop.getOffsetAt(row, col);
			float movePercent = frame.moveTiming.getInterpolation(frame.percent);

			current.offset(
				bounds.width() * offset.xOffset * movePercent,
				-bounds.height() * offset.yOffset * movePercent);
		}

		return current;
	}

	/**
	 * Gets the colour of a piece, lighter when selected.
	 *
	 * @param piece the piece
	 * @param selected true if it is selected
	 * @return the colour
	 */
	private static int colorOf(Piece piece, boolean selected)
	{
		// OR-ing with 0xFFFFFF keeps the alpha and makes the colour white, so a selected piece is
		// drawn halfway between its colour and white.
		return selected ? ColorUtil.blend(piece.color, piece.color | 0xFFFFFF, 0.5f) : piece.color;
	}

	/**
	 * Gets the piece's colour at a frame.
	 *
	 * @param frame the frame
	 * @return the colour
	 */
	public int getPrimaryColor(Frame frame)
	{
		Piece piece = move.board.getPieceAt(row, col);
		boolean selected = move.group.contains(row, col);

		switch (move.effect)
		{
		// Blends from the look under the move's selection to the look under its group as
		// frame.value goes from 0 to 1.
		case SELECT:
			return ColorUtil.blend(
				colorOf(piece, move.selection.contains(row, col)), colorOf(piece, selected), frame.value);
		case FADE:
		case FASTFADE:
			// Fades each cell from the move's board to its snapshot piece, keeping the group's
			// lightening at both ends. If the snapshot keeps its default copy, nothing changes
			// colour.
			return ColorUtil.blend(
				colorOf(piece, selected), colorOf(move.snapshot.getPieceAt(row, col), selected), frame.value);
		default:
			return colorOf(piece, selected);
		}
	}

	/**
	 * Gets the gradient's partner of the piece's colour: darker, as transparent.
	 *
	 * @param frame the frame
	 * @return the colour
	 */
	public int getSecondaryColor(Frame frame)
	{
		int primary = getPrimaryColor(frame);

		// Masking keeps only the alpha, giving black at the same transparency. Blending 30% toward
		// it darkens the colour without changing its alpha.
		return ColorUtil.blend(primary, primary & 0xFF000000, 0.3f);
	}

	/**
	 * Gets the colour of the piece's outline or text: much darker, as transparent.
	 *
	 * @param frame the frame
	 * @return the colour
	 */
	public int getTertiaryColor(Frame frame)
	{
		int primary = getPrimaryColor(frame);

		// The same darkening at 70%, for outlines and text that must stand out from the piece.
		return ColorUtil.blend(primary, primary & 0xFF000000, 0.7f);
	}

	/**
	 * Tells whether the piece is collected in this move and shrinks away.
	 *
	 * @return true if it is
	 */
	public boolean isSliding()
	{
		return move.effect == Effect.COLLECT && move.selection.contains(row, col);
	}

	/**
	 * Tells whether the piece fell and bounces in this move.
	 *
	 * @return true if it does
	 */
	public boolean isFalling()
	{
		// Pieces that only slid sideways have a zero y offset, so they do not bounce.
		return move.effect == Effect.BOUNCE && move.drop.getOffsetAt(row, col).yOffset != 0;
	}

	/**
	 * Draws the piece's shape, square for CUBE and rounded otherwise; a shadow is a little offset.
	 *
	 * @param bounds where to draw
	 * @param paint the paint
	 * @param canvas the canvas
	 * @param frame the frame
	 * @param shadow true to draw the shadow
	 */
	public void draw(RectF bounds, Paint paint, Canvas canvas, Frame frame, boolean shadow)
	{
		RectF shape = new RectF(bounds);

		// The shadow offset uses the cell's own size, not the passed rectangle, so it stays at 6%
		// of the cell while the piece shrinks or squashes.
		if (shadow)
			shape.offset(this.bounds.width() * 0.06f, this.bounds.height() * 0.06f);

		if (look.theme == Theme.CUBE)
			canvas.drawRect(shape, paint);
		else
			canvas.drawRoundRect(shape, shape.width() * 0.2f, shape.height() * 0.2f, paint);
	}
}

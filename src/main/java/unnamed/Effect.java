/*
 * Lists the kinds of animated step a move can be. Each is paired with a ToneGenerator tone, a
 * vibration pattern, a duration multiplier and whether it runs backwards. Cell reads the effect to
 * decide which pieces shrink, bounce, shift or change colour. DESCENT, BOUNCE, UNPILE and PILE
 * read the move's drop, so moves using them need one. SoundPlayer skips TONE_UNKNOWN, which is how
 * the silent effects stay quiet.
 */
package unnamed;

import android.media.ToneGenerator;

/**
 * How a move is animated, with its sound and vibration.
 */
public enum Effect
{
	/** Nothing moves. */
	NONE(ToneGenerator.TONE_UNKNOWN, VibrationPattern.NONE, 1f, false),

	/** The selection changes. */
	SELECT(ToneGenerator.TONE_PROP_BEEP, VibrationPattern.TICK, 0.5f, false),

	/** A ring of the selection shrinks away. */
	COLLECT(ToneGenerator.TONE_PROP_PROMPT, VibrationPattern.THUD, 0.5f, false),

	/** The pieces fall and slide into place. */
	DESCENT(ToneGenerator.TONE_UNKNOWN, VibrationPattern.NONE, 1f, false),

	/** The pieces that fell bounce. */
	BOUNCE(ToneGenerator.TONE_PROP_BEEP2, VibrationPattern.TICK, 0.5f, false),

	/** A piece is carried off the mat. */
	UNPILE(ToneGenerator.TONE_PROP_BEEP2, VibrationPattern.TICK, 0.3f, false),

	/** A piece is brought onto the mat. */
	PILE(ToneGenerator.TONE_PROP_BEEP2, VibrationPattern.TICK, 0.3f, true),

	/** Sparks fly over the cleared mat. */
	FIREWORKS(ToneGenerator.TONE_PROP_ACK, VibrationPattern.THUD, 4f, false),

	/** Each cell blends from the board to the snapshot. */
	FADE(ToneGenerator.TONE_UNKNOWN, VibrationPattern.NONE, 2f, false),

	/** A quick FADE. */
	FASTFADE(ToneGenerator.TONE_UNKNOWN, VibrationPattern.NONE, 0.5f, false),

	/** The mat lights up. */
	MATGLOW(ToneGenerator.TONE_UNKNOWN, VibrationPattern.NONE, 1f, false),

	/** The mat dims again. */
	MATUNGLOW(ToneGenerator.TONE_UNKNOWN, VibrationPattern.NONE, 1f, true);

	/**
	 * The ToneGenerator tone played, or TONE_UNKNOWN for none.
	 */
	public final int sound;

	/**
	 * The vibration played.
	 */
	public final VibrationPattern vibration;

	/**
	 * The move's duration in units of the timing's speed.
	 */
	public final float durationScale;

	/**
	 * True if played from the end back to the start.
	 */
	public final boolean reversed;

	/**
	 * Initializes an effect.
	 *
	 * @param sound the tone played
	 * @param vibration the vibration played
	 * @param durationScale the duration in units of speed
	 * @param reversed true if played backwards
	 */
	Effect(int sound, VibrationPattern vibration, float durationScale, boolean reversed)
	{
		// PILE matches UNPILE except that it runs reversed, and MATUNGLOW is MATGLOW reversed. In
		// units of the default 300 ms speed, FIREWORKS at 4 lasts 1200 ms and UNPILE at 0.3 lasts
		// 90 ms.
		this.sound = sound;
		this.vibration = vibration;
		this.durationScale = durationScale;
		this.reversed = reversed;
	}
}

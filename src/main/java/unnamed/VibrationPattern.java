/*
 * Gives each move vibration a fixed length in milliseconds and a strength, both final and set once
 * per constant by the constructor; NONE holds zero for both.
 */
package unnamed;

/**
 * A vibration that goes with a move.
 */
public enum VibrationPattern
{
	/** No vibration. */
	NONE(0, 0),

	/** A short light tick. */
	TICK(20, 80),

	/** A longer strong thud. */
	THUD(60, 200);

	/**
	 * How long it lasts, in milliseconds.
	 */
	public final long duration;

	/**
	 * Its strength, from 1 to 255.
	 */
	public final int amplitude;

	/**
	 * Initializes a pattern.
	 *
	 * @param duration how long it lasts, in milliseconds
	 * @param amplitude its strength
	 */
	VibrationPattern(long duration, int amplitude)
	{
		this.duration = duration;
		this.amplitude = amplitude;
	}
}

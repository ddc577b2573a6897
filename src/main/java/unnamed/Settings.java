package unnamed;

/**
 * The player's options for the mat.
 */
public class Settings
{
	/**
	 * How long moves take.
	 */
	public static class Timing
	{
		/**
		 * A move's base time, in milliseconds.
		 */
		public int speed = 300;
	}

	/**
	 * Whether moves vibrate.
	 */
	public VibrationMode vibration = VibrationMode.ON;

	/**
	 * How long moves take.
	 */
	public Timing timing = new Timing();

	/**
	 * How the pieces are drawn.
	 */
	public Theme theme = Theme.PLAIN;

	/**
	 * Whether moves play their sounds.
	 */
	public boolean sound = true;
}

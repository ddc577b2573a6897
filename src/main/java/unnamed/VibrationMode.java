package unnamed;

/**
 * Whether moves vibrate.
 */
public enum VibrationMode
{
	/** Moves do not vibrate. */
	OFF,

	/** Moves vibrate with their patterns. */
	ON
}

/*
 * Mixes colours packed as ARGB ints, channel by channel. Cell uses it for selection, fades and
 * darker shades.
 */
package unnamed;

/**
 * Works with ARGB colours.
 */
public final class ColorUtil
{
	/**
	 * Blends two colours channel by channel.
	 *
	 * @param from the colour at 0
	 * @param to the colour at 1
	 * @param percent how far to blend
	 * @return the blended colour
	 */
	public static int blend(int from, int to, float percent)
	{
		int color = 0;

		for (int shift = 0; shift < 32; shift += 8)
		{
			int start = (from >>> shift) & 0xFF;
			int end = (to >>> shift) & 0xFF;

			// Each byte is mixed on its own and rounded: 64 to 192 at 0.25 gives 96. With percent
			// from 0 to 1, each result stays within a byte and cannot spill into the next channel.
			color |= Math.round(start + (end - start) * percent) << shift;
		}

		return color;
	}
}

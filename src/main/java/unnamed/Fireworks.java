/*
 * Scatters five bursts of twenty sparks in unit mat coordinates for the fireworks shown over a
 * cleared mat. Every instance draws fresh random values, and MatScene makes a new one for each
 * scene.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bursts of sparks over the mat, at random places and times.
 */
public class Fireworks
{
	/**
	 * The sparks of every burst.
	 */
	public final List<Spark> sparks = new ArrayList<>();

	/**
	 * Initializes five bursts of twenty sparks in the pieces' colours.
	 */
	public Fireworks()
	{
		Random random = new Random();

		for (int burst = 0; burst < 5; burst++)
		{
			// Burst centres fall between 0.2 and 0.8 across and between 0.5 and 0.9 up, and start
			// in the first half of the animation. Index 0 is skipped, so EMPTY's colour is never
			// picked.
			PointF point = new PointF(0.2f + 0.6f * random.nextFloat(), 0.5f + 0.4f * random.nextFloat());
			float start = 0.5f * random.nextFloat();
			int color = Piece.values()[1 + random.nextInt(Piece.values().length - 1)].color;

			// Angles step by π/10, so twenty sparks ring the full circle. All sparks of a burst
			// share one PointF, so changing it moves the whole burst.
			for (int n = 0; n < 20; n++)
				sparks.add(new Spark(point, (float) (Math.PI * n / 10),
					0.05f + 0.05f * random.nextFloat(), start, color));
		}
	}
}

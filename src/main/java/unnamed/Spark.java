/*
 * Carries one spark's starting point in unit mat coordinates with y up, its angle in radians, its
 * speed, its start as a fraction of the animation, and its colour. Fireworks gives speeds of 0.05
 * to 0.1 and starts before the halfway point, and the sparks of one burst share a single point.
 */
package unnamed;

import android.graphics.PointF;

/**
 * One spark of the fireworks.
 */
public class Spark
{
	/**
	 * Where it starts, in unit coordinates of the mat, y up.
	 */
	public final PointF point;

	/**
	 * The direction it is thrown, in radians.
	 */
	public final float angle;

	/**
	 * How fast it is thrown.
	 */
	public final float speed;

	/**
	 * When it is thrown, from 0 to 1 of the animation.
	 */
	public final float start;

	/**
	 * Its colour.
	 */
	public final int color;

	/**
	 * Initializes a spark.
	 *
	 * @param point where it starts
	 * @param angle the direction it is thrown
	 * @param speed how fast it is thrown
	 * @param start when it is thrown
	 * @param color its colour
	 */
	public Spark(PointF point, float angle, float speed, float start, int color)
	{
		this.point = point;
		this.angle = angle;
		this.speed = speed;
		this.start = start;
		this.color = color;
	}
}

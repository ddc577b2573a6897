/*
 * Captures one tick of a ValueAnimator: its animated value, used for colour blends, and its
 * fraction. Cell feeds the fraction through the three timing curves to shrink, move and squash
 * pieces.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * The point that an animation has reached, and the timings drawn from it.
 */
public class Frame
{
	/**
	 * The animated value.
	 */
	public final float value;

	/**
	 * The animated fraction.
	 */
	public final float percent;

	/**
	 * How far a sliding piece has shrunk: half its size at the end, so it vanishes.
	 */
	public final TimeInterpolator sizeTiming = t -> t * 0.5f;

	/**
	 * How far a moving piece has gone.
	 */
	public final TimeInterpolator moveTiming = t -> t;

	/**
	 * How far a falling piece is squashed: none at either end.
	 */
	public final TimeInterpolator bounceTiming = t -> 0.15f * (float) Math.sin(Math.PI * t);

	/**
	 * Initializes the frame that an animator has reached.
	 *
	 * @param animator the animator
	 */
	public Frame(ValueAnimator animator)
	{
		// The cast requires an animator of Float values; any other value type throws
		// ClassCastException.
		value = (Float) animator.getAnimatedValue();
		percent = animator.getAnimatedFraction();
	}
}

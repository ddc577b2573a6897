package unnamed;

import com.obvavia.samegame.R;

/**
 * The styleable attributes of the views.
 */
public final class StyleIds
{
	/**
	 * The attributes of the mat: index 0 is the boolean queueEnabled.
	 */
	public static final int[] MatView = R.styleable.MatView;
}

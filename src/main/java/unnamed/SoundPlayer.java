/*
 * Shares one lazily made player that turns an effect's tone into a short beep, following the sound
 * setting.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the sounds of moves as tones.
 */
public final class SoundPlayer
{
	/**
	 * The one player.
	 */
	private static SoundPlayer instance;

	/**
	 * Makes the tones, once the first is played.
	 */
	private ToneGenerator tones;

	/**
	 * Gets the one player.
	 *
	 * @return the player
	 */
	public static SoundPlayer getInstance()
	{
		if (instance == null)
			instance = new SoundPlayer();

		return instance;
	}

	/**
	 * Plays a sound unless it is none or the settings turn sound off.
	 *
	 * @param context the context that plays it
	 * @param sound the ToneGenerator tone, or TONE_UNKNOWN for none
	 * @param settings the player's options
	 */
	public void play(Context context, int sound, Settings settings)
	{
		// Returning here means a silent effect or muted settings never create the ToneGenerator.
		if (sound == ToneGenerator.TONE_UNKNOWN || !settings.sound)
			return;

		if (tones == null)
			tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);

		// Each tone plays for 100 ms.
		tones.startTone(sound, 100);
	}
}

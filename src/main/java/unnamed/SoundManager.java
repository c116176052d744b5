package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.cyririx.musink.R;

/**
 * Manages sound loading and playback for the application.
 *
 * This class initializes a SoundPool with the note samples from A1 to E6
 * plus the 'click', 'failShort', 'success' and 'woohoo' effects, and plays them back.
 */
public final class SoundManager {

// ============================== Instance Fields ===============================

	/** The SoundPool instance for managing and playing sound resources. */
	public SoundPool soundPool = null;

	/** SparseArray mapping notes indices to sound effect IDs from the SoundPool. */
	public SparseIntArray soundIds;

	/** Number of sound slots: notes A1–E6 (0–55) plus four effect sounds (56–59). */
	private final static int count = 60;

	/** Controls the approximate volume of sound effects (0.0 to 1.0). */
	private float volume = 0.75f;

	/** AudioManager instance for checking device stream volume. */
	public AudioManager audioManager = null;
	
	/** Stream IDs of the last playback of each sound. */
	public int[] streamIds = null;

// ============================== Constructor ===================================

	/**
	 * Protected constructor.
	 *
	 * <p>This initializes the {@code streamIds} array to hold IDs for all possible sounds.
	 */
	protected SoundManager() {
		// One stream ID is kept per sound slot, 0–59. A note index outside that range makes
		// playSound throw ArrayIndexOutOfBoundsException.
		streamIds = new int[count];
	}

// ============================== Public Instance Methods =======================

	/**
	 * Plays a specific sound effect.
	 *
	 * This method scales the left and right volume values by {@code volume} and plays the
	 * corresponding sound from the SoundPool. The sound is played only if the volume is greater than zero.
	 *
	 * @param note The index of the sound to play (must match an ID in {@code soundIds}).
	 * @param leftVolume The base volume for the left channel (0.0 to 1.0).
	 * @param rightVolume The base volume for the right channel (0.0 to 1.0).
	 */
	public final void playSound(int note, float leftVolume, float rightVolume) {
		float leftAdjusted, rightAdjusted;
		// A volume of zero or less skips playback and leaves that note's previous stream ID in
		// place.
		if (volume > 0.0f) {
			// Calculate final volume, truncating to two decimal places after scaling.
			leftAdjusted  = 0.01f * (int) (volume * leftVolume  * 100);
			// Example: volume 0.75 and rightVolume 0.75 give 0.5625 * 100 = 56.25, which is cast
			// to 56, so the result is about 0.56.
			rightAdjusted = 0.01f * (int) (volume * rightVolume * 100);

			// Requires loadSounds() to have run first, because soundPool and soundIds start out
			// null. A note never put into soundIds maps to 0. The call uses priority 1, no loop
			// and normal rate.
			streamIds[note] = soundPool.play(soundIds.get(note), leftAdjusted, rightAdjusted, 1, 0, 1f);
		}
	}

	/**
	 * Loads all required sound resources into the SoundPool.
	 *
	 * This method loads the notes A1 to E6 (indices 0-55) and the effects
	 * 'click', 'failShort', 'success' and 'woohoo' (56-59) into the {@code soundPool},
	 * calling {@code tick()} on the {@code SettingsHolder} after each sound is loaded.
	 * Loading stops early if the {@code SettingsHolder} reports it was cancelled.
	 *
	 * @return {@code true} if all sounds were successfully loaded and the audio manager was initialized; {@code false} otherwise.
	 */
	protected final boolean loadSounds() {
		// The context and the progress ticks both come from the SettingsHolder singleton.
		SettingsHolder ui = SettingsHolder.getInstance();
		Context ctx = ui.context;

		try {
			// Up to count (60) streams may play at once, so every slot can sound together.
			// STREAM_MUSIC matches the stream queried at the end.
			soundPool = new SoundPool(count, AudioManager.STREAM_MUSIC, 0);
			if (soundPool == null)
				return false;

			// A fresh map is made on each call, so loading again drops the earlier sound IDs.
			soundIds = new SparseIntArray();
			if (soundIds == null)
				return false;

			// Notes A1 - B2
			soundIds.put(0, soundPool.load(ctx, R.raw.a1, 1));				ui.tick();
			// Keys rise by one per semitone from A1, and callers pass note indices in this
			// numbering.
			soundIds.put(1, soundPool.load(ctx, R.raw.as1, 1));			ui.tick();
			soundIds.put(2, soundPool.load(ctx, R.raw.b1, 1));				ui.tick();
			soundIds.put(3, soundPool.load(ctx, R.raw.c2, 1));				ui.tick();
			soundIds.put(4, soundPool.load(ctx, R.raw.cs2, 1));			ui.tick();
			soundIds.put(5, soundPool.load(ctx, R.raw.d2, 1));				ui.tick();
			soundIds.put(6, soundPool.load(ctx, R.raw.ds2, 1));			ui.tick();

			soundIds.put(7, soundPool.load(ctx, R.raw.e2, 1));				ui.tick();
			soundIds.put(8, soundPool.load(ctx, R.raw.f2, 1));				ui.tick();
			soundIds.put(9, soundPool.load(ctx, R.raw.fs2, 1));			ui.tick();
			
			soundIds.put(10, soundPool.load(ctx, R.raw.g2, 1));			ui.tick();
			soundIds.put(11, soundPool.load(ctx, R.raw.gs2, 1));			ui.tick();
			soundIds.put(12, soundPool.load(ctx, R.raw.a2, 1));			ui.tick();
			soundIds.put(13, soundPool.load(ctx, R.raw.as2, 1));			ui.tick();
			soundIds.put(14, soundPool.load(ctx, R.raw.b2, 1));			ui.tick();

			// Cancellation is checked only between groups, so a group that has started always
			// finishes loading. A cancelled load returns false with the pool partly filled and
			// audioManager unset.
			if (ui.splashAborted) return false;

			// Notes  C3 - B3
			soundIds.put(15, soundPool.load(ctx, R.raw.c3, 1));			ui.tick();
			soundIds.put(16, soundPool.load(ctx, R.raw.cs3, 1));			ui.tick();
			soundIds.put(17, soundPool.load(ctx, R.raw.d3, 1));			ui.tick();
			soundIds.put(18, soundPool.load(ctx, R.raw.ds3, 1));			ui.tick();
			soundIds.put(19, soundPool.load(ctx, R.raw.e3, 1));			ui.tick();
			soundIds.put(20, soundPool.load(ctx, R.raw.f3, 1));			ui.tick();
			soundIds.put(21, soundPool.load(ctx, R.raw.fs3, 1));			ui.tick();
			soundIds.put(22, soundPool.load(ctx, R.raw.g3, 1));			ui.tick();
			soundIds.put(23, soundPool.load(ctx, R.raw.gs3, 1));			ui.tick();
			soundIds.put(24, soundPool.load(ctx, R.raw.a3, 1));			ui.tick();
			soundIds.put(25, soundPool.load(ctx, R.raw.as3, 1));			ui.tick();
			soundIds.put(26, soundPool.load(ctx, R.raw.b3, 1));			ui.tick();
			if (ui.splashAborted) return false;

			// Notes  C4 - B4
			soundIds.put(27, soundPool.load(ctx, R.raw.c4, 1));			ui.tick();
			soundIds.put(28, soundPool.load(ctx, R.raw.cs4, 1));			ui.tick();
			soundIds.put(29, soundPool.load(ctx, R.raw.d4, 1));			ui.tick();
			soundIds.put(30, soundPool.load(ctx, R.raw.ds4, 1));			ui.tick();
			soundIds.put(31, soundPool.load(ctx, R.raw.e4, 1));			ui.tick();
			soundIds.put(32, soundPool.load(ctx, R.raw.f4, 1));			ui.tick();
			soundIds.put(33, soundPool.load(ctx, R.raw.fs4, 1));			ui.tick();
			soundIds.put(34, soundPool.load(ctx, R.raw.g4, 1));			ui.tick();
			soundIds.put(35, soundPool.load(ctx, R.raw.gs4, 1));			ui.tick();
			soundIds.put(36, soundPool.load(ctx, R.raw.a4, 1));			ui.tick();
			soundIds.put(37, soundPool.load(ctx, R.raw.as4, 1));			ui.tick();
			soundIds.put(38, soundPool.load(ctx, R.raw.b4, 1));			ui.tick();
			if (ui.splashAborted) return false;

			// Notes  C5 - B5
			soundIds.put(39, soundPool.load(ctx, R.raw.c5, 1));			ui.tick();
			soundIds.put(40, soundPool.load(ctx, R.raw.cs5, 1));			ui.tick();
			soundIds.put(41, soundPool.load(ctx, R.raw.d5, 1));			ui.tick();
			soundIds.put(42, soundPool.load(ctx, R.raw.ds5, 1));			ui.tick();
			soundIds.put(43, soundPool.load(ctx, R.raw.e5, 1));			ui.tick();
			soundIds.put(44, soundPool.load(ctx, R.raw.f5, 1));			ui.tick();
			soundIds.put(45, soundPool.load(ctx, R.raw.fs5, 1));			ui.tick();
			soundIds.put(46, soundPool.load(ctx, R.raw.g5, 1));			ui.tick();
			soundIds.put(47, soundPool.load(ctx, R.raw.gs5, 1));			ui.tick();
			soundIds.put(48, soundPool.load(ctx, R.raw.a5, 1));			ui.tick();
			soundIds.put(49, soundPool.load(ctx, R.raw.as5, 1));			ui.tick();
			soundIds.put(50, soundPool.load(ctx, R.raw.b5, 1));			ui.tick();
			if (ui.splashAborted) return false;

			// Notes  C6 - E6
			soundIds.put(51, soundPool.load(ctx, R.raw.c6, 1));			ui.tick();
			soundIds.put(52, soundPool.load(ctx, R.raw.cs6, 1));			ui.tick();
			soundIds.put(53, soundPool.load(ctx, R.raw.d6, 1));			ui.tick();
			soundIds.put(54, soundPool.load(ctx, R.raw.ds6, 1));			ui.tick();	
			soundIds.put(55, soundPool.load(ctx, R.raw.e6, 1));			ui.tick();
			// This is the last cancellation check, and the four effects below load without one.
			// Their keys are fixed (click 56, failShort 57, success 58, woohoo 59), so their load
			// order does not change the indices.
			if (ui.splashAborted) return false;

			// 				   failShort
			soundIds.put(57, soundPool.load(ctx, R.raw.fail_short, 1));	ui.tick();
			// 					 success
			soundIds.put(58, soundPool.load(ctx, R.raw.success, 1));		ui.tick();
			// 					  click
			soundIds.put(56, soundPool.load(ctx, R.raw.click, 1));			ui.tick();
			//                    woohoo
			soundIds.put(59, soundPool.load(ctx, R.raw.woohoo, 1));		ui.tick();

			// Returns false when the audio service is unavailable, even though every sound has
			// already been queued.
			this.audioManager = ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE));
			if (audioManager == null) {
				return false;
			} else {
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			}
			// Reached only when no group was cancelled and the audio service was found.
			return true;
		} catch (Exception e) {
			// Silently ignore errors during resource loading.
			return false;
		}
	}

}

package de.melverel.diagnostics.utils.audio.frequencyproducer;

import android.os.Handler;

/**
 * Process-wide tone player reached through getInstance; at most one PlayToneThread is tracked at a
 * time.
 */
public class ZenTone {

	private PlayToneThread playToneThread;
	private static final ZenTone INSTANCE = new ZenTone();
	private boolean isThreadRunning = false;

	/**
	 * Built while INSTANCE is initialised, so the Handler binds to the Looper of the thread that
	 * first touches ZenTone.
	 */
	private final Handler handlerStopThread = new Handler();

	private ZenTone() {

	}

	/**
	 * Plays a tone and stops it automatically after the given duration.
	 *
	 * @param hasTwoSpeakers
	 *            true if two speakers are available on the device, otherwise
	 *            false
	 * @param frequencyHz
	 *            frequency of the tone in hz
	 * @param durationSecs
	 *            duration of the tone in secs
	 * @param volume
	 *            volume of the tone
	 */
	public void generate(final Boolean hasTwoSpeakers, final int frequencyHz, final int durationSecs, final float volume, ToneStoppedListener listener) {
		// A call while a tone is running is dropped, not queued; only stop() clears the flag.
		if (!isThreadRunning) {
			stop();
			this.playToneThread = new PlayToneThread(hasTwoSpeakers, frequencyHz, durationSecs, volume, listener);
			this.playToneThread.start();

			isThreadRunning = true;

			// Delay is in milliseconds, e.g. 3 secs gives 3000 ms.
			handlerStopThread.postDelayed(new Runnable() {
				@Override
				public void run() {
					stop();
				}
			}, durationSecs * 1000);

		}
	}

	/**
	 * stops the currently playing tone
	 */
	public void stop() {
		// Does nothing when no tone is tracked, so repeated calls are allowed.
		handlerStopThread.removeCallbacksAndMessages(null);
		if (this.playToneThread != null) {
            this.playToneThread.stopTone();
            this.playToneThread.interrupt();
			this.playToneThread = null;
			isThreadRunning = false;
		}
	}

	public static ZenTone getInstance() {
		return INSTANCE;
	}
}

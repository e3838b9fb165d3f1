/*
 * Builds the whole tone in memory before playing it. run fills a buffer with sine samples, loads
 * it into a static AudioTrack, then polls every 20 ms until the duration passes or stopTone clears
 * the flag. The finally block releases the track and notifies the listener however run ends.
 */
package de.melverel.diagnostics.utils.audio.frequencyproducer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays a sine tone of the given frequency for the given number of seconds through an AudioTrack,
 * on both channels when the device has two speakers, then tells the listener that it stopped.
 */
public class PlayToneThread extends Thread {

    private static final int SAMPLE_RATE = 44100;

    private final boolean hasTwoSpeakers;
    private final int frequencyHz;
    private final int durationSecs;
    private final float volume;
    private final ToneStoppedListener listener;
    /**
     * Volatile because stopTone writes it from another thread while run polls it.
     */
    private volatile boolean isPlaying = true;
    private AudioTrack audioTrack;

    public PlayToneThread(Boolean hasTwoSpeakers, int frequencyHz, int durationSecs, float volume, ToneStoppedListener listener) {
        this.hasTwoSpeakers = hasTwoSpeakers != null && hasTwoSpeakers;
        this.frequencyHz = frequencyHz;
        this.durationSecs = durationSecs;
        this.volume = volume;
        this.listener = listener;
    }

    @Override
    public void run() {
        int channels = hasTwoSpeakers ? 2 : 1;
        // Memory grows with the duration: 5 s at 44100 Hz in stereo is 441000 shorts, or 882000
        // bytes.
        int numSamples = SAMPLE_RATE * durationSecs;
        short[] samples = new short[numSamples * channels];
        for (int i = 0; i < numSamples; i++) {
            // Sample i is sin(2πf·i/44100) scaled to the full 16-bit range; in stereo the same
            // value fills both interleaved slots.
            short value = (short) (Math.sin(2 * Math.PI * frequencyHz * i / SAMPLE_RATE) * Short.MAX_VALUE);
            for (int c = 0; c < channels; c++) {
                samples[i * channels + c] = value;
            }
        }
        try {
            int channelConfig = hasTwoSpeakers ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
            audioTrack.write(samples, 0, samples.length);
            audioTrack.setStereoVolume(volume, volume);
            // A stopTone that comes before this point skips playback, but the listener is still
            // told.
            if (isPlaying) {
                audioTrack.play();
                long end = System.currentTimeMillis() + durationSecs * 1000L;
                while (isPlaying && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            releaseTrack();
            if (listener != null) {
                listener.onToneStopped();
            }
        }
    }

    /** Stops the tone; the thread then releases the track and ends. */
    public void stopTone() {
        isPlaying = false;
    }

    private synchronized void releaseTrack() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException ignored) {
            }
            audioTrack.release();
            audioTrack = null;
        }
    }
}

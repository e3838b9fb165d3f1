/*
 * Single-method callback passed, along with the tone settings, into each PlayToneThread.
 */
package de.melverel.diagnostics.utils.audio.frequencyproducer;

public interface ToneStoppedListener {
	void onToneStopped();
}

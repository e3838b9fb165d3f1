package de.melverel.diagnostics.utils.audio.calculator;

import org.jtransforms.fft.DoubleFFT_1D;

/**
 * Reads a block of recorded 16-bit little-endian mono PCM (44.1 kHz) and gives its dominant
 * frequency: the strongest bin of its spectrum, refined between the neighbouring bins.
 */
public class AudioCalculator {

    private static final int SAMPLE_RATE = 44100;

    private double frequency;

    public void setBytes(byte[] bytes) {
        int n = bytes.length / 2;
        if (n < 4) {
            frequency = 0;
            return;
        }
        double[] data = new double[n];
        for (int i = 0; i < n; i++) {
            data[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8)) / 32768.0;
        }
        new DoubleFFT_1D(n).realForward(data);

        // realForward packs bin k (1 <= k < n/2) as data[2k] (real) and data[2k+1] (imaginary).
        int half = n / 2;
        double[] magnitude = new double[half];
        int peak = 0;
        for (int k = 1; k < half; k++) {
            magnitude[k] = Math.hypot(data[2 * k], data[2 * k + 1]);
            if (magnitude[k] > magnitude[peak]) {
                peak = k;
            }
        }
        double offset = 0;
        if (peak > 1 && peak < half - 1) {
            double left = magnitude[peak - 1], center = magnitude[peak], right = magnitude[peak + 1];
            double denominator = left - 2 * center + right;
            if (denominator != 0) {
                offset = 0.5 * (left - right) / denominator;
            }
        }
        frequency = peak == 0 ? 0 : (peak + offset) * SAMPLE_RATE / n;
    }

    /** Dominant frequency in Hz of the last block; 0 for silence or too short a block. */
    public double getFrequency() {
        return frequency;
    }
}

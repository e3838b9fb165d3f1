/*
 * Holds one candidate channel: the constructor stores channel number, frequency, band and
 * congestion in c, f, t and o.
 */
package de.melverel.diagnostics.utils.network;

public class WifiChannelObject {

    public int c;
    public int f;
    public int t;
    public double o;

    public WifiChannelObject(int channel, int frequency, int band, double congestion) {
        this.c = channel;
        this.f = frequency;
        this.t = band;
        this.o = congestion;
    }
}

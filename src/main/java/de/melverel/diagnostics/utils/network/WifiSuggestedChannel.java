/*
 * Result of GetSuggestedChannel: current and suggested channel numbers, their status bands 0 to 2,
 * and the candidate channels.
 */
package de.melverel.diagnostics.utils.network;

import java.util.ArrayList;

public class WifiSuggestedChannel {
    public int cc;
    public int ccs;
    public int sc;
    public int scs;
    public ArrayList<WifiChannelObject> wc;
}

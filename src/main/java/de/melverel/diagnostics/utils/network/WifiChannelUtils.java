/*
 * Scores congestion on 2.4 and 5 GHz Wi-Fi channels from scanned access points and picks a
 * suggested channel. GetSuggestedChannel builds the candidate list. It adds each other access
 * point's weighted signal to channels at its frequency or 5 and 10 MHz away, then takes the
 * logarithm. It picks the lowest score, and on 2.4 GHz that score also counts two neighbours on
 * each side. It sets the shared static flag bDrawCongestion when any channel shows congestion, and
 * the other two methods compare the current SSID and map a frequency to a channel number.
 */
package de.melverel.diagnostics.utils.network;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Provides functions to check Congestion of WiFi-Channels
 */

public class WifiChannelUtils {
    /**
     * Static and shared across calls; this class only sets it to true and never resets it.
     */
    public static boolean bDrawCongestion = false;

    /**
     * This function returns the suggested and the current WiFi-Channel based on an ArrayList of WifiInfoObjects
     *
     * @param list ArrayList of WifiInfoObjects
     * @param bCheck24Ghz Check Channels in the 2,4 Ghz Band
     * @param bCheck5Ghz Check Channels in the 5 Ghz Band
     * @return WifiSuggestedChannel Object with the suggested and currently used channel
     */
    public static WifiSuggestedChannel GetSuggestedChannel(ArrayList<WifiInfoObject> list, boolean bCheck24Ghz, boolean bCheck5Ghz) {
        // A channel must score below 100 to be chosen, or exactly 100 if it is the current
        // channel; otherwise the suggestion stays 0.
        double dCongestionScore = 100;
        WifiSuggestedChannel mSuggestedChannel = new WifiSuggestedChannel();
        mSuggestedChannel.sc = 0;
        boolean bConnected = false;
        int level = 0;
        boolean bUnknownChannel = true;

        // Channel-0 entries pad both ends so the i-2 and i+2 lookups for channels 1 and 13 stay in
        // range, and selection skips them; these entries come first in wc, so the indices still
        // hold when 5 GHz is also checked.
        ArrayList<WifiChannelObject> channels24 = new ArrayList<WifiChannelObject>(){{
            add(new WifiChannelObject(0, 2402, 0, 0));
            add(new WifiChannelObject(0, 2407, 0, 0));
            add(new WifiChannelObject(1, 2412, 0, 0));
            add(new WifiChannelObject(2, 2417, 0, 0));
            add(new WifiChannelObject(3, 2422, 0, 0));
            add(new WifiChannelObject(4, 2427, 0, 0));
            add(new WifiChannelObject(5, 2432, 0, 0));
            add(new WifiChannelObject(6, 2437, 0, 0));
            add(new WifiChannelObject(7, 2442, 0, 0));
            add(new WifiChannelObject(8, 2447, 0, 0));
            add(new WifiChannelObject(9, 2452, 0, 0));
            add(new WifiChannelObject(10, 2457, 0, 0));
            add(new WifiChannelObject(11, 2462, 0, 0));
            add(new WifiChannelObject(12, 2467, 0, 0));
            add(new WifiChannelObject(13, 2472, 0, 0));
            add(new WifiChannelObject(0, 2477, 0, 0));
            add(new WifiChannelObject(0, 2482, 0, 0));
        }};

        // Band 1 entries get no neighbour sum below.
        ArrayList<WifiChannelObject> channels5 = new ArrayList<WifiChannelObject>(){{
            add(new WifiChannelObject(36, 5180, 1, 0));
            add(new WifiChannelObject(40, 5200, 1, 0));
            add(new WifiChannelObject(44, 5220, 1, 0));
            add(new WifiChannelObject(48, 5240, 1, 0));
            add(new WifiChannelObject(149, 5745, 1, 0));
            add(new WifiChannelObject(153, 5765, 1, 0));
            add(new WifiChannelObject(157, 5785, 1, 0));
            add(new WifiChannelObject(161, 5805, 1, 0));
        }};

        int iC24 = channels24.size();
        int iC5 = channels5.size();

        // 2.4 Ghz
        mSuggestedChannel.wc = new ArrayList<>();
        if (bCheck24Ghz) {
            for (int i = 0; i < iC24; i++) {
                mSuggestedChannel.wc.add(channels24.get(i));
            }
        }
        // 5 Ghz
        if (bCheck5Ghz) {
            for (int i = 0; i < iC5; i++) {
                mSuggestedChannel.wc.add(channels5.get(i));
            }
        }

        // Stays true when the list is empty or no access point matches a candidate frequency, and
        // then the suggestion is cleared to 0 at the end.
        for (int i = 0; i < list.size(); i++) {
            for (int ii = 0; ii < mSuggestedChannel.wc.size(); ii++) {
                if (mSuggestedChannel.wc.get(ii).f == list.get(i).getFrequency()) {
                    bUnknownChannel = false;
                    break;
                }
            }
        }

        mSuggestedChannel.cc = 0;
        if (list.size() > 0) {
            mSuggestedChannel.cc = list.get(0).getChannel();
        }
        // bConnected ends true only when the list is non-empty and no entry is flagged connected;
        // index 0 is then treated as the own access point and left out of scoring.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isConnected) {
                mSuggestedChannel.cc = list.get(i).getChannel();
                bConnected = false;
                break;
            } else {
                bConnected = true;
            }
        }
        // Congestion of each channel from the overlapping access points
        for (int ii = 0; ii < mSuggestedChannel.wc.size(); ii++) {
            mSuggestedChannel.wc.get(ii).o = 0;
            for (int i = 0; i < list.size(); i++) {
                if ((i == 0 && bConnected) || list.get(i).isConnected) {
                    // Connected Access Point is not counted
                } else {
                    Log.i("Hotspot", list.get(i).getSSID());
                    // Example: -60 dBm gives level 80, which adds 2.4 at the same frequency, 1.6
                    // at 5 MHz apart and 0.8 at 10 MHz apart.
                    level = (list.get(i).getdBm() + 100) * 2;
                    //Exact Overlapping
                    if (mSuggestedChannel.wc.get(ii).f == list.get(i).getFrequency()) {
                        mSuggestedChannel.wc.get(ii).o += level * 3 / (double) 100;
                        // Overlapping Channels 1
                    } else if (mSuggestedChannel.wc.get(ii).f == (list.get(i).getFrequency() - 5) || mSuggestedChannel.wc.get(ii).f == (list.get(i).getFrequency() + 5)) {
                        mSuggestedChannel.wc.get(ii).o += level * 2 / (double) 100;
                        // Overlapping Channels 2
                    } else if (mSuggestedChannel.wc.get(ii).f == (list.get(i).getFrequency() - 10) || mSuggestedChannel.wc.get(ii).f == (list.get(i).getFrequency() + 10)) {
                        mSuggestedChannel.wc.get(ii).o += level / (double) 100;
                    }
                }
            }
            // The logarithm compresses the sum; sums below 1, including 0, where log gives
            // -Infinity, are clamped to 0. Example: 2.4 becomes about 0.88.
            mSuggestedChannel.wc.get(ii).o = Math.log(mSuggestedChannel.wc.get(ii).o);
            if (mSuggestedChannel.wc.get(ii).o < 0) {
                mSuggestedChannel.wc.get(ii).o = 0;
            }
        }
        String strCongestions = "";
        for (int ii = 0; ii < mSuggestedChannel.wc.size(); ii++) {
            strCongestions = strCongestions + mSuggestedChannel.wc.get(ii).o + ",";
            if (mSuggestedChannel.wc.get(ii).o != 0) {
                bDrawCongestion = true;
            }
        }
        Log.i("Congestions", "[" + mSuggestedChannel.wc.size() + "]: " + strCongestions);

        double ntime = 0;
        for (int i = 0; i < mSuggestedChannel.wc.size(); i++) {
            // Padding entries with channel 0 are skipped.
            if (mSuggestedChannel.wc.get(i).c != 0) {
                if (mSuggestedChannel.wc.get(i).o > ntime) {
                    ntime = mSuggestedChannel.wc.get(i).o;
                }
                double tmp_congestion = mSuggestedChannel.wc.get(i).o;
                // Example: channel 6 at index 7 adds entries 5, 6, 8 and 9, which are channels 4,
                // 5, 7 and 8.
                if (mSuggestedChannel.wc.get(i).t == 0) {
                    // Channel overlapping on 2,4 Ghz Band
                    // Get overlapping Channels
                    tmp_congestion = tmp_congestion + mSuggestedChannel.wc.get(i - 1).o;
                    tmp_congestion = tmp_congestion + mSuggestedChannel.wc.get(i - 2).o;
                    tmp_congestion = tmp_congestion + mSuggestedChannel.wc.get(i + 1).o;
                    tmp_congestion = tmp_congestion + mSuggestedChannel.wc.get(i + 2).o;
                }
                // A lower score always wins; an equal score wins only for the current channel, so
                // on a tie the current channel is kept, and otherwise the first lowest one stays.
                if (tmp_congestion < dCongestionScore || (tmp_congestion <= dCongestionScore && mSuggestedChannel.cc == mSuggestedChannel.wc.get(i).c)) {
                    dCongestionScore = tmp_congestion;
                    mSuggestedChannel.sc = mSuggestedChannel.wc.get(i).c;
                    // The status band uses the channel's own score, not the neighbour sum: 0 gives
                    // 0, up to 5 gives 1, above 5 gives 2.
                    if (mSuggestedChannel.wc.get(i).o == 0) {
                        mSuggestedChannel.scs = 0;
                    } else if (mSuggestedChannel.wc.get(i).o <= 5) {
                        mSuggestedChannel.scs = 1;
                    } else {
                        mSuggestedChannel.scs = 2;
                    }
                }

                // cc is a channel number from the scan list; if it matches no candidate, ccs keeps
                // its field default of 0.
                if (mSuggestedChannel.cc == mSuggestedChannel.wc.get(i).c) {
                    // Set current usage
                    if (mSuggestedChannel.wc.get(i).o == 0) {
                        mSuggestedChannel.ccs = 0;
                    } else if (mSuggestedChannel.wc.get(i).o <= 5) {
                        mSuggestedChannel.ccs = 1;
                    } else {
                        mSuggestedChannel.ccs = 2;
                    }
                }
            }
        }

        if (bUnknownChannel) {
            mSuggestedChannel.sc = 0;
        }

        return mSuggestedChannel;
    }

    /**
     * This function checks whether the current WiFi-Network has the given SSID
     *
     * @param mContext Context to get current WiFi SSID
     * @param sCurrentSSID SSID to compare with the current WiFi-Network
     * @return current network has the given SSID
     */
    public static boolean isConnected(Context mContext, String sCurrentSSID) {
        // All double quotes are stripped from the current SSID before a case-sensitive equals, so
        // a name wrapped in quotes matches the bare sCurrentSSID.
        if (NetworkUtils.getCurrentSSID(mContext).replaceAll("\"", "").equals(sCurrentSSID)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This function converts a Frequency to WiFi-Channel
     *
     * @param frequency Frequency
     * @return WiFi-Channel
     */
    public static int convertFrequencyToChannel (int frequency) {
        // Channels are 5 MHz apart, except 2484 which is channel 14: 2437 gives 6 and 5180 gives
        // 36. Anything outside both ranges gives -1.
        if(frequency == 2484) {
            // Checked first, since the range formula would give (2484 - 2412) / 5 + 1 = 15.
            return 14;
        } else if(frequency >= 2412 && frequency <= 2484) {
            // Off-grid values round down: 2439 gives 6.
            return (frequency - 2412) / 5 + 1;
        } else if (frequency >= 5170 && frequency <= 5825) {
            return (frequency - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }
}

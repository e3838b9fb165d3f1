/*
 * Serializable record of one scanned access point, with getters, setters and a JSON export of
 * every field. The constructor leaves capabilities and level unset, as null and 0, until their
 * setters are called. dBmPercentage has no accessor, so it leaves the object only through toJSON.
 * isConnected is public and is also reachable through getConnected and setConnected.
 */
package de.melverel.diagnostics.utils.network;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiInfoObject implements Serializable {

    private String SSID;
    public boolean isConnected;
    private int frequency;
    private int channel;
    private int dBm;
    private int dBmPercentage;
    private int channelWidth;
    private String BSSID;
    private String capabilities;
    private int level;

    /**
     * Argument order is frequency, then channel, unlike the field order, so callers must pass them
     * in that order.
     */
    public WifiInfoObject(String SSID, int frequency, int channel, int dBm, int dBmPercentage, boolean isConnected, int channelWidth, String BSSID) {
        this.SSID = SSID;
        this.channel = channel;
        this.frequency = frequency;
        this.dBm = dBm;
        this.dBmPercentage = dBmPercentage;
        this.isConnected = isConnected;
        this.channelWidth = channelWidth;
        this.BSSID = BSSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public int getChannel() {
        return channel;
    }

    public int getChannelWidth() {
        return channelWidth;
    }

    public boolean getConnected() {
        return isConnected;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getLevel() {
        return level;
    }

    public String getSSID() {
        return SSID;
    }

    public int getdBm() {
        return dBm;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setdBm(int dBm) {
        this.dBm = dBm;
    }

    /**
     * Writes all ten fields under their own names; on a JSONException the trace is printed and an
     * empty string is returned instead of JSON.
     */
    public String toJSON() {
        JSONObject obj = new JSONObject();

        try {

            obj.put("SSID", getSSID());
            obj.put("capabilities", this.capabilities);
            obj.put("channel", this.channel);
            obj.put("channelWidth", this.channelWidth);
            obj.put("dBm", this.dBm);
            obj.put("dBmPercentage", this.dBmPercentage);
            obj.put("frequency", this.frequency);
            obj.put("isConnected", this.isConnected);
            obj.put("level", this.level);
            obj.put("BSSID", this.BSSID);

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return obj.toString();
    }
}

/*
 * Holds a device record as a mutable bean with one getter and one setter per field. The int fields
 * read 0 until set, and the String fields read null.
 */
package com.lanlevio.platfrom.core.plugin.analytics;

/**
 * Device record collected for analytics.
 */
public class YZXAnalyticsDevice {
    private String appID;
    private String channelID;
    /**
     * Unlike channelID, this is an int, so an unset value cannot be told apart from a set 0.
     */
    private int subChannelID;
    private String deviceID;
    private String mac;
    private String deviceType;
    private int deviceOS;
    /**
     * This is kept as text, not as a number.
     */
    private String deviceDpi;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public int getSubChannelID() {
        return subChannelID;
    }

    public void setSubChannelID(int subChannelID) {
        this.subChannelID = subChannelID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(int deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceDpi() {
        return deviceDpi;
    }

    public void setDeviceDpi(String deviceDpi) {
        this.deviceDpi = deviceDpi;
    }
}

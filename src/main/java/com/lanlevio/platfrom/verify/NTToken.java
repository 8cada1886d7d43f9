/*
 * Holds one login's fields as plain values with getters and setters. YZXGameSDK reads its openid
 * for pay orders and role reports, and passes the token to the game on login and account switch.
 * sdkUsername, sdkindex and nickname have getters but no setters here.
 */
package com.lanlevio.platfrom.verify;

/**
 * Login token: the top SDK user and, after the platform exchange, the platform openid, sign, timestamp and channel.
 */
public class NTToken {
    private boolean suc;
    private String sdkUserID;
    private String sdkUsername;
    private String sdkindex;
    private String nickname;
    private String extension;
    private String openid;
    private String channelid;
    private String sign;
    private String timeStamp;
    private String data;

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getSdkindex() {
        return sdkindex;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * Sets openid, which getOpenid returns and which pay orders and role reports carry.
     */
    public void setOpnenid(String openid) {
        this.openid = openid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

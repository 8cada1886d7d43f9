/*
 * Holds one set of SDK settings as mutable fields: an id, the game's appid, the apKey, the
 * sub-channel and current channel, an SDK version string, a token, an analytics flag and an app
 * key. Each setter stores its argument as given and each getter returns it. Nothing is checked or
 * derived, and toString joins the values for logging.
 */
package com.lanlevio.platfrom.core.config;

public class YZXSDKConfig {

    private String id;

    /**
     * SDK平台对应的游戏编号
     */
    private String appid;

    /**
     * 玩家账号标示
     */
    private String apKey;

    /**
     * 所属渠道,如9131、UC、九游等
     */
    private String mSubChannel;

    /**
     * 当前sdk所属渠道,应该与SubChannel不同
     * 如9131、googlePlay、UC、九游等
     */
    private String mCurrChannel;

    private String mSDKVersion;

    /**
     * Like the other String fields, this stays null until its setter runs.
     */
    private String ntToken;

    /**
     * Starts false until setUseNutsAnalytics is called; the is/set method pair follows the
     * JavaBeans naming for booleans.
     */
    private boolean isUseNutsAnalytics;

    private String mTrackIO_appkey;

    public String getNtToken() {
        return ntToken;
    }

    public void setNtToken(String ntToken) {
        this.ntToken = ntToken;
    }

    public String getmTrackIO_appkey() {
        return mTrackIO_appkey;
    }

    public void setmTrackIO_appkey(String mTrackIO_appkey) {
        this.mTrackIO_appkey = mTrackIO_appkey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getApKey() {
        return apKey;
    }

    public void setApKey(String apKey) {
        this.apKey = apKey;
    }

    public String getmSubChannel() {
        return mSubChannel;
    }

    public void setmSubChannel(String mSubChannel) {
        this.mSubChannel = mSubChannel;
    }

    public String getmCurrChannel() {
        return mCurrChannel;
    }

    public void setmCurrChannel(String mCurrChannel) {
        this.mCurrChannel = mCurrChannel;
    }

    public String getmSDKVersion() {
        return mSDKVersion;
    }

    public void setmSDKVersion(String mSDKVersion) {
        this.mSDKVersion = mSDKVersion;
    }

    public boolean isUseNutsAnalytics() {
        return isUseNutsAnalytics;
    }

    public void setUseNutsAnalytics(boolean useNutsAnalytics) {
        isUseNutsAnalytics = useNutsAnalytics;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes, and unset ones print as 'null'; for example,
        // appid "123" gives appid='123'. ntToken is not part of this text.
        return "YZXSDKConfig{" +
                "id='" + id + '\'' +
                ", appid='" + appid + '\'' +
                ", apKey='" + apKey + '\'' +
                ", mSubChannel='" + mSubChannel + '\'' +
                ", mCurrChannel='" + mCurrChannel + '\'' +
                ", mSDKVersion='" + mSDKVersion + '\'' +
                ", isUseNutsAnalytics=" + isUseNutsAnalytics +
                ", mTrackIO_appkey='" + mTrackIO_appkey + '\'' +
                '}';
    }
}

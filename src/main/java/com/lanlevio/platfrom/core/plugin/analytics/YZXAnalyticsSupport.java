/*
 * Builds a YZXAnalyticsDevice describing the current app and device, through one lazily created
 * shared instance. appid and channel are set as given, and the sub-channel comes from YZXSDK.
 * Device id, MAC address and DPI come from SDKDeviceMark, and the model comes from Build.MODEL.
 */
package com.lanlevio.platfrom.core.plugin.analytics;

import android.app.Activity;
import android.os.Build;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.utils.SDKDeviceMark;

public class YZXAnalyticsSupport {
    public static YZXAnalyticsSupport mNTAnalyticsSupport;

    public static YZXAnalyticsSupport getInstance() {
        if (mNTAnalyticsSupport == null){
            mNTAnalyticsSupport = new YZXAnalyticsSupport();
        }
        return mNTAnalyticsSupport;
    }

    /**
     * Returns null instead of a partly filled object if any lookup throws, so callers must handle
     * null.
     */
    public YZXAnalyticsDevice collectDeviceInfo(Activity context, String appid, String channel, Integer subChannel) {
        YZXAnalyticsDevice analyticsDevice = null;
        try {
            analyticsDevice = new YZXAnalyticsDevice();
            analyticsDevice.setAppID(appid);
            analyticsDevice.setChannelID(channel);
            analyticsDevice.setSubChannelID(YZXSDK.getInstance().getSubChannel());
            analyticsDevice.setDeviceID(SDKDeviceMark.getDeviceID(context));
            analyticsDevice.setMac(SDKDeviceMark.getMacAddress(context));
            analyticsDevice.setDeviceType(Build.MODEL);
            // 1: Android
            analyticsDevice.setDeviceOS(1);
            analyticsDevice.setDeviceDpi(SDKDeviceMark.getScreenDpi(context));
            return analyticsDevice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

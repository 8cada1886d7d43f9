/*
 * Builds the common fields of a top API request from the activity's manifest meta-data, the device
 * id and the current time, and signs the time, SDK version, channel id and device id with
 * GenerateSign.
 */
package com.lanlevio.topsdk.ui.okhttp.utils;

import android.app.Activity;

import com.lanlevio.platfrom.net.http.URLConstant;
import com.lanlevio.platfrom.utils.SDKTools;
import com.lanlevio.topsdk.ui.view.util.GenerateSign;
import com.lanlevio.topsdk.ui.view.util.MetaDataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Common parameters of every top API request, signed with GenerateSign.
 */
public class ParameterMap {

    private Activity mContext;

    private ParameterMap(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns a new object each call, holding the given activity.
     */
    public static ParameterMap getInstance(Activity mContext) {
        return new ParameterMap(mContext);
    }

    /**
     * A new map every call, so the caller may add its own fields to it.
     */
    public Map<String, String> getParameterMap() {
        Map<String, String> mMap = new HashMap<>();
        // One timestamp is both sent and signed, so the two agree.
        long timestamp = System.currentTimeMillis();
        String packetid = String.valueOf(MetaDataUtil.getMetaDataInApplicaiton(mContext, "com.lanlevio.channelid"));
        String uuid = SDKTools.getDeviceID(mContext);
        mMap.put("packetid", packetid);
        mMap.put("gameid", String.valueOf(MetaDataUtil.getMetaDataInApplicaiton(mContext, "com.lanlevio.gameid")));
        mMap.put("uuid", uuid);
        mMap.put("sdkverid", URLConstant.SDKVERID);
        mMap.put("platform", "2");
        mMap.put("timestamp", String.valueOf(timestamp));
        // packetid and uuid are signed as the same strings put in the map above.
        mMap.put("sign", GenerateSign.getSign(mContext, timestamp, URLConstant.SDKVERID, packetid, uuid));
        return mMap;
    }
}

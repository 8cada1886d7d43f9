/*
 * Builds the map of common request parameters: package name, device identifiers, screen size, OS
 * data, channel and game ids from manifest meta-data, SDK and game versions, a millisecond
 * timestamp and a signature. getParameterMap reads device data through the shared PhoneUtil and
 * the activity held by YZXSDK. The static getParam reads through that activity's Application
 * instead and fixes userip to "0". In both, the ts, uuid, channelid and gameid passed to
 * GenerateSign are the same values placed in the map, so the signature covers exactly what is
 * sent.
 */
package com.lanlevio.platfrom.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.net.http.URLConstant;
import com.lanlevio.topsdk.ui.view.util.GenerateSign;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 公共参数的拼装
 */

public class ParameterMap {

    /**
     * Created on the first getInstance call. The constructor is public, so further instances can
     * also be made.
     */
    private static ParameterMap instance;
    /**
     * Static, and reassigned on every constructor call, so all instances share the object returned
     * by PhoneUtil.getInstance().
     */
    private static PhoneUtil phoneUtil;

    public static ParameterMap getInstance() {
        if (instance == null) {
            instance = new ParameterMap();
        }

        return instance;
    }

    public ParameterMap() {
        phoneUtil = PhoneUtil.getInstance();
    }

    /**
     * 获取公共参数的map
     *
     * @return Map
     */
    public Map<String, Object> getParameterMap() {
        Map<String, Object> mMap = new HashMap<>();

        // Captured once so that the "ts" entry and the signature use the same timestamp.
        long ts = SDKTimeUtil.date2Millis(new Date());

        mMap.put("packagename", phoneUtil.getPackageName());
        mMap.put("imei", phoneUtil.getIMEI());
        mMap.put("mac", phoneUtil.getMacAddress());
        mMap.put("model", PhoneUtil.getModel());
        mMap.put("screenwidth", "" + phoneUtil.getScreenWidth());
        mMap.put("screenheight", "" + phoneUtil.getScreenHeight());
        mMap.put("manufacturer", PhoneUtil.getBrand());
        mMap.put("osver", PhoneUtil.getVersion());
        mMap.put("imsi", phoneUtil.getIMSI());
        mMap.put("platform", "2");
        String uuid = SDKTools.getDeviceID(YZXSDK.getInstance().getActivity());
        mMap.put("uuid", uuid);
        mMap.put("userip", PhoneUtil.getIPAddress());

        // The meta-data reader returns 0 for a missing entry, so an absent channel id is sent as
        // "0", while a manifest value of 1001 is sent as "1001".
        String channelid = String.valueOf(MetaDataUtil.getMetaDataInApplicaiton("com.lanlevio.channelid"));
        String gameid = String.valueOf(MetaDataUtil.getMetaDataInApplicaiton("com.lanlevio.gameid"));

        mMap.put("channelid", channelid);
        mMap.put("gameid", gameid);
        mMap.put("sdkverid", URLConstant.SDKVERID);
        mMap.put("gameverid", String.valueOf(getLocalVersion(YZXSDK.getInstance().getActivity())));

        mMap.put("ts", "" + ts);
        // The signature is computed from the current activity plus the timestamp, device id,
        // channel id and game id computed above.
        mMap.put("sign", GenerateSign.getSign(YZXSDK.getInstance().getActivity(), ts, uuid, channelid, gameid));

        Log.d(getClass().getSimpleName(), "getParameterMap: " + mMap.toString());
        return mMap;
    }

    public static Map<String, Object> getParam() {
        // Uses a fresh PhoneUtil with explicit Application contexts rather than the shared
        // instance.
        PhoneUtil phoneUtil = new PhoneUtil();
        Map<String, Object> mMap = new HashMap<>();
        long ts = SDKTimeUtil.date2Millis(new Date());
        mMap.put("packagename", YZXSDK.getInstance().getActivity().getPackageName());


        mMap.put("imei", phoneUtil.getIMEI(YZXSDK.getInstance().getActivity().getApplication()));
        mMap.put("mac", phoneUtil.getMacAddress(YZXSDK.getInstance().getActivity().getApplication()));
        mMap.put("model", PhoneUtil.getModel());
        mMap.put("screenwidth", "" + phoneUtil.getScreenWidth(YZXSDK.getInstance().getActivity().getApplication()
                .getApplicationContext()));
        mMap.put("screenheight", "" + phoneUtil.getScreenHeight(YZXSDK.getInstance().getActivity().getApplication()
                .getApplicationContext()));
        mMap.put("manufacturer", PhoneUtil.getBrand());
        mMap.put("osver", PhoneUtil.getVersion());
        mMap.put("imsi", phoneUtil.getIMSI(YZXSDK.getInstance().getActivity().getApplication()));
        mMap.put("platform", "2");
        String uuid = SDKTools.getDeviceID(YZXSDK.getInstance().getActivity().getApplication());
        mMap.put("uuid", uuid);
        // Fixed to "0" here, where getParameterMap looks up the device IP instead.
        mMap.put("userip", "0");
        String channelid = String.valueOf(MetaDataUtil.getMetaDataInApplicaiton(YZXSDK.getInstance().getActivity()
                .getApplication(), "com.lanlevio.channelid"));
        String gameid = String.valueOf(MetaDataUtil.getMetaDataInApplicaiton(YZXSDK.getInstance().getActivity()
                .getApplication(), "com.lanlevio.gameid"));
        mMap.put("channelid", channelid);
        mMap.put("gameid", gameid);
        mMap.put("sdkverid", URLConstant.SDKVERID);
        mMap.put("gameverid", String.valueOf(getLocalVersion(YZXSDK.getInstance().getActivity().getApplication())));

        mMap.put("ts", "" + ts);
        mMap.put("sign", GenerateSign.getSign(YZXSDK.getInstance().getActivity(), ts, uuid, channelid, gameid));
        return mMap;
    }

    /**
     * Returns the running package's manifest versionCode, or 0 when the package lookup fails. The
     * Application overload below behaves the same way.
     */
    public static int getLocalVersion(Activity ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            Log.d("TAG", "本软件的版本号：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    public static int getLocalVersion(Application ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            Log.d("TAG", "本软件的版本号：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Returns versionName, or the empty string when the package lookup fails.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "本软件的版本名：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


}

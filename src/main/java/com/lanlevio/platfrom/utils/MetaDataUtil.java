/*
 * Reads values from the app's manifest meta-data through PackageManager with the GET_META_DATA
 * flag, either at application level or for a single activity, service or receiver.
 * Application-level reads return an int, which is 0 when the value is absent or unreadable, or a
 * string, which is "0" when absent. Component reads return the string value or null. Each method
 * catches its own lookup failure and prints the stack trace, so callers get the fallback value
 * instead of an exception.
 */
package com.lanlevio.platfrom.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.lanlevio.platfrom.core.YZXSDK;

/**
 * 读取配置的工具类
 */

public class MetaDataUtil {
    static String TAG = "TAG";
    /**
     * 在application中读取配置的工具方法
     *
     * @param metaDataName 配置的名称
     */
    public static int getMetaDataInApplicaiton(String metaDataName) {

        // 0 is the fallback. It stays when the package lookup fails or the name is empty, and
        // Bundle.getInt also gives 0 for a missing key or a value that is not an int.
        int msg = 0;
        try {
            // The package is resolved through the activity that YZXSDK currently holds, so that
            // activity has to be set before this overload is called.
            ApplicationInfo appInfo = YZXSDK.getInstance().getActivity().getPackageManager().getApplicationInfo(YZXSDK
                    .getInstance().getActivity().getPackageName(), PackageManager.GET_META_DATA);

            // 若metaData不为空，则读取meta-data节点信息
            if (appInfo.metaData != null && !TextUtils.isEmpty(metaDataName)) {
                msg = appInfo.metaData.getInt(metaDataName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Any value type is turned into text by concatenation, so an int entry 1001 comes back as
     * "1001". A missing key, missing meta-data or any caught Exception gives "0", which a caller
     * cannot tell apart from a real "0" value.
     */
    public static String getMetaData(Context ctx, String key) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null
                    && appInfo.metaData.containsKey(key)) {
                return appInfo.metaData.get(key) + "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 在application中读取配置的工具方法
     *
     * @param metaDataName 配置的名称
     */
    public static int getMetaDataInApplicaiton(Application context, String metaDataName) {

        // Same as the String overload but reads through the given Application instead of the
        // SDK's current activity.
        int msg = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager
                            .GET_META_DATA);

            // 若metaData不为空，则读取meta-data节点信息
            if (appInfo.metaData != null && !TextUtils.isEmpty(metaDataName)) {
                msg = appInfo.metaData.getInt(metaDataName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /************************************* 各个组件读取工具方法
     * ******************************************************/

    /**
     * activity读取meta-data数据的工具方法
     *
     * @param activity     当前activity
     * @param metaDataName 配置的名称
     */
    public static String getMetaDataInActivity(Activity activity, String metaDataName) {

        String msg;
        try {
            // getComponentName() identifies this activity, so the value comes from its own
            // manifest entry, not the application's.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager
                    .GET_META_DATA);
            // Null is returned when the key is missing or the activity declares no meta-data.
            msg = info.metaData == null ? null : info.metaData.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return msg;
    }

    /**
     * 在service中读取meta-data数据的工具方法
     *
     * @param serverClazz  service类
     * @param metaDataName 配置的名称
     */
    public static String getMetaDataInService(Context context, Class<?> serverClazz, String metaDataName) {

        // 声明组件名
        ComponentName cn = new ComponentName(context, serverClazz);
        // A service with no meta-data block gives null, as a missing key does.
        String msg;
        try {
            // Bundle.getString returns null when the stored value is not a String, so a numeric
            // meta-data value reads as null here.
            ServiceInfo info = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
            msg = info.metaData == null ? null : info.metaData.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return msg;
    }

    /**
     * 在广播中读取meta-data数据的工具方法
     *
     * @param receiverClazz receiver类
     * @param metaDataName  配置的名称
     */
    public static String getMetaDataInReceiver(Context context, Class<?> receiverClazz, String metaDataName) {

        String msg;
        ComponentName cn = new ComponentName(context, receiverClazz);
        try {
            // The framework describes receivers with ActivityInfo, which is why getReceiverInfo
            // returns that type.
            ActivityInfo info = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
            msg = info.metaData == null ? null : info.metaData.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return msg;
    }

}

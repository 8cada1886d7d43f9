/*
 * Reads meta-data values declared in the manifest for the application, the calling activity, a
 * given service or a given receiver, each through PackageManager with GET_META_DATA. Lookup
 * failures are printed and turned into a default: 0 for the application int reader, null for the
 * three string readers.
 */
package com.lanlevio.topsdk.ui.view.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

/**
 * 获取全局配置
 */

public class MetaDataUtil {

    static  String TAG = "TAG";

    /**
     * 获得在Application中META-DATA中的值
     * @param metaDataName 元数据名称
     */
    public static int getMetaDataInApplicaiton(Context context,String metaDataName) {
        // 0 is returned for an absent key, an empty name, missing meta-data or a failed lookup, so
        // a stored 0 cannot be told apart from these.
        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // An empty name skips the lookup; a key whose value is not an int also reads back as 0
            // through Bundle.getInt.
            if (appInfo.metaData != null && !TextUtils.isEmpty(metaDataName)) {
                value = appInfo.metaData.getInt(metaDataName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 获得在activity中META-DATA内容
     * @param metaDataName 元数据名称
     */
    public static String getMetaDataInActivity(Activity activity, String metaDataName) {
        //获取activityInfo对象的metaData属性值
        ActivityInfo info;
        try {
            // getComponentName identifies the activity passed in, so only that activity's own
            // meta-data is read.
            info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null when the lookup fails; an entry without meta-data or an absent key
            // also yields null.
            return null;
        }

        return info.metaData == null ? null : info.metaData.getString(metaDataName);
    }


    /**
     * 获得在service中META-DATA内容
     * @param metaDataName 元数据名称
     */
    public static String getMetaDataInService(Context context,Class<?> serverClazz,String metaDataName){
        // The component is formed from the caller's package and the class, so the service must be
        // declared in this app's manifest or getServiceInfo throws NameNotFoundException.
        ComponentName cn = new ComponentName(context, serverClazz);
        ServiceInfo info;
        try {
            info = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // getString gives null for a missing key or for a value not stored as a string, so integer
        // meta-data comes back null here.
        return info.metaData == null ? null : info.metaData.getString(metaDataName);
    }



    /**
     * 获得在receiver中META-DATA内容
     * @param metaDataName 元数据名称
     */
    public static String getMetaDataInReceiver(Context context,Class<?> receiverClazz,String metaDataName){
        ComponentName cn = new ComponentName(context, receiverClazz);
        ActivityInfo info;
        try {
            // Receivers are described by ActivityInfo, which is why this reader uses the same info
            // type as the activity reader.
            info = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return info.metaData == null ? null : info.metaData.getString(metaDataName);
    }
}

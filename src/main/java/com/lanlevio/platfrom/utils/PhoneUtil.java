/*
 * Reads phone facts used as request parameters: identifiers, MAC address, screen size, model,
 * brand, Android release and local IPv4 address. Each no-argument method gets its Context from
 * YZXSDK's current activity and calls the Context overload, so an activity must be set first. The
 * IMEI, IMSI and MAC lookups turn missing values and exceptions into "", never null.
 */
package com.lanlevio.platfrom.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanlevio.platfrom.core.YZXSDK;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the phone for the platform's common parameters; the methods without a Context read
 * them through the SDK's current activity.
 */
public class PhoneUtil {

    private static PhoneUtil instance = new PhoneUtil();

    public static PhoneUtil getInstance() {
        return instance;
    }

    /**
     * Returns the activity YZXSDK holds at call time; if none is set, the no-argument methods fail
     * when they use it.
     */
    private Context context() {
        return YZXSDK.getInstance().getActivity();
    }

    public String getPackageName() {
        return context().getPackageName();
    }

    public String getIMEI() {
        return getIMEI(context());
    }

    /**
     * "" when the phone state may not be read, as for apps on Android 10 and later.
     */
    public String getIMEI(Context context) {
        try {
            // getDeviceId throws without phone-state permission, and the catch maps that to ""
            // just as a null id is.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getIMSI() {
        return getIMSI(context());
    }

    public String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public String getMacAddress() {
        return getMacAddress(context());
    }

    public String getMacAddress(Context context) {
        // SDKDeviceMark returns "" when the Wi-Fi data cannot be read.
        return SDKDeviceMark.getMacAddress(context);
    }

    public int getScreenWidth() {
        return getScreenWidth(context());
    }

    public int getScreenWidth(Context context) {
        // Width in pixels from the current display metrics, so it follows the orientation in use.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getScreenHeight(context());
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The first IPv4 address that is not the loopback, or "" without a network.
     */
    public static String getIPAddress() {
        try {
            // Interfaces are walked in system order. An address of 4 bytes is IPv4, so IPv6
            // addresses are skipped.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure to list the interfaces falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}

package com.lanlevio.platfrom.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Marks of this device: its id, MAC address and screen density.
 */
public class SDKDeviceMark {

    /**
     * The Android id, or "" when the system has none.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The Wi-Fi MAC address, or "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing Wi-Fi service, missing connection info or a denied read all end in ""
            // through the catch, as does a null address.
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getScreenDpi(Context context) {
        // densityDpi as text, for example "480".
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}

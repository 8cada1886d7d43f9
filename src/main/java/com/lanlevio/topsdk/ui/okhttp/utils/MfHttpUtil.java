package com.lanlevio.topsdk.ui.okhttp.utils;

import com.renberen.yzx.gg.BuildConfig;

/**
 * Holds the HTTP debug switch of the top SDK (request logging in HttpUtils).
 */
public class MfHttpUtil {
    private static final MfHttpUtil instance = new MfHttpUtil();
    /**
     * Follows the build type: true in debug builds only.
     */
    private boolean debug = BuildConfig.DEBUG;

    public static MfHttpUtil getInstances() {
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }
}

package com.lanlevio.platfrom.utils;

import java.util.Date;

/**
 * Time conversions for request parameters.
 */
public class SDKTimeUtil {

    /**
     * Milliseconds since the epoch.
     */
    public static long date2Millis(Date date) {
        // A null date throws NullPointerException.
        return date.getTime();
    }
}

package com.lanlevio.platfrom.net.http;

/**
 * Base URLs and SDK version id of the platform API. The host can be overridden with the
 * "yzx.api.host" system property.
 */
public class URLConstant {
    /**
     * Read once at class load, so setting the property later has no effect.
     */
    private static final String HOST = System.getProperty("yzx.api.host", "https://sdkapi.example");
    /** Release base URL; API paths are appended without a leading "/". */
    public static String ZSBASE_URL = HOST + "/1/";
    /** Base URL used when YZXGameSDK.DEBUG is set (same backend). */
    public static String TESTBASE_URL = HOST + "/1/";
    /**
     * A string, sent as text.
     */
    public static String SDKVERID = "1";
}

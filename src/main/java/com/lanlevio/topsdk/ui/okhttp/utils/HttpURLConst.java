package com.lanlevio.topsdk.ui.okhttp.utils;

/**
 * Base URL and keys of the top SDK API. The host can be overridden with the "yzx.api.host"
 * system property.
 */
public class HttpURLConst {
    /** API paths starting with "/" are appended to this. */
    public static String BASEURL = System.getProperty("yzx.api.host", "https://sdkapi.example") + "/top";
    /** Secret appended to the signed text by GenerateSign. */
    public static final String SIGNKEY = "yzxTopSignKey2024";
    /** 16-byte AES key of the request bodies (AesUtil). */
    public static final String AESKEY = "yzxTopAesKey2024";
}

/*
 * Holds the keys under which shared-preference values are stored and read; TopGetToken reads
 * USERINFO, INITINFO and ISAUTH_PAY through these.
 */
package com.lanlevio.topsdk.ui.view.util;

/**
 * @ClassName SPUtileName
 * @Description sp取值常量
 */

public class SPUtileName {

    public static final String PHONEUSER = "PHONEUSER";
    public static final String USER_DATA = "User_Data";
    public static final String REGISTER_PRO = "REGISTER_PRO";
    public static final String LOGINNISITOR = "LOGINNISITOR";
    public static final String USERINFO = "userinfo";
    public static final String INITINFO = "INITINFO";
    /**
     * The stored key is "AUTH", not the constant's name, so match stored data by the string value.
     */
    public static final String ISAUTH = "AUTH";
    public static final String ISAUTH_PAY = "AUTH_PAY";
    public static final String ISAGREEPRI = "PRIVACY";
    public static final String LOGINMETHOD = "LOGINMETHOD";
    public static final String PRIVACYURL = "PRIVACYURL";
    public static final String CHECH_AUTH = "CHECH_AUTH";
    public static final String RESET_FLAG = "RESET_FLAG";


}

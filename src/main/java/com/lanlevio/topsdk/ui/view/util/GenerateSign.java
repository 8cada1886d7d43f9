/*
 * Builds a request signature by joining packetid, timestamp, uuid, sdkverid and
 * HttpURLConst.SIGNKEY with "|" in that fixed order, then hashing the text with
 * MD5.getStringMD5String.
 */
package com.lanlevio.topsdk.ui.view.util;

import android.app.Activity;

import com.lanlevio.platfrom.utils.MD5;
import com.lanlevio.topsdk.ui.okhttp.utils.HttpURLConst;

/**
 * @ClassName GenerateSign
 * @Description 生成签名
 */

public class GenerateSign {

    public static String getSign(Activity mContext,long timestamp,String sdkverid,String packetid, String uuid) {
        // 签名原文：packetid|timestamp|uuid|sdkverid|signkey
        String sign = packetid + "|" + timestamp + "|" + uuid + "|" + sdkverid + "|" + HttpURLConst.SIGNKEY;

        try {
            return MD5.getStringMD5String(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception from hashing is swallowed, so callers get an empty string instead of a
        // signature.
        return "";
    }

}

/*
 * Reads cached login and init responses from shared preferences and pulls single fields out of
 * them. Token, openid, regtype and isbindphone come from the "data" object of the USERINFO JSON;
 * version status and notice presence come from "data" in INITINFO; the auth flag is read directly
 * from ISAUTH_PAY. Each reader re-parses the stored string on every call and falls back to a
 * default when the entry is empty, the JSON is malformed or a key is absent.
 */
package com.lanlevio.topsdk.ui.view.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName TopGetToken
 * @Description 获取token openid
 */

public class TopGetToken {

    public static String getToken(Activity mContext) {
        String token = "";
        // The stored USERINFO value must be a String for this cast to succeed.
        String json =  (String)SharedPreferencesUtil.readObject(mContext, SPUtileName.USERINFO);
        try {
            if(!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.optJSONObject("data");

                if(data!=null) {
                    // optString returns "" for a missing token, so an empty result can mean no
                    // cached login or no token field.
                    token = data.optString("token");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return token;
    }

    public static String getOpenid(Activity mContext) {
        String openid = "";
        String json =  (String)SharedPreferencesUtil.readObject(mContext, SPUtileName.USERINFO);
        try {
            if(!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.optJSONObject("data");

                if(data!=null) {
                    openid = data.optString("openid");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return openid;
    }

    public static int getVersionStaues(Activity mContext) {
        int status = 0;
        String json =  (String)SharedPreferencesUtil.readObject(mContext, SPUtileName.INITINFO);
        if(TextUtils.isEmpty(json)){
            return status;
        }
        try{
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("data");

            if(data!=null) {
                JSONObject  version =  data.optJSONObject("version");
                if(version != null) {
                    // optInt yields 0 for a missing or non-numeric status, the same value returned
                    // when nothing is cached.
                    status = version.optInt("status");
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }

    public static boolean isNotice(Activity mContext) {
        boolean isNotice = false;
        String json =  (String)SharedPreferencesUtil.readObject(mContext, SPUtileName.INITINFO);
        if(TextUtils.isEmpty(json)){
            return isNotice;
        }
        try{
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("data");

            if(data!=null) {
                JSONObject  notice =  data.optJSONObject("notice");
                // Any non-empty notice object counts as a notice; an empty {} or a missing key
                // leaves false.
                if(notice != null && notice.length() > 0) {
                    isNotice = true;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return isNotice;
    }

    public static int getAuth(Activity mContext) {
        int auth = 0;
        // The value is read twice: a null first read returns 0, and the second read must hold an
        // Integer for the unboxing cast.
        if(SharedPreferencesUtil.readObject(mContext, SPUtileName.ISAUTH_PAY) == null){
            return auth;
        }
        auth = (Integer) SharedPreferencesUtil.readObject(mContext, SPUtileName.ISAUTH_PAY);

        return auth;
    }

    public static int getRegtype(Activity mContext) {
        // Starts at 3, but once a data object exists optInt replaces it, giving 0 when regtype is
        // missing; 3 survives only when nothing is cached, parsing fails or data is absent.
        int regtype = 3;
        String json =  (String)SharedPreferencesUtil.readObject(mContext, SPUtileName.USERINFO);
        try {
            if(!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.optJSONObject("data");

                if(data!=null) {
                    regtype = data.optInt("regtype");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return regtype;
    }

    public static int getisbindphone(Activity mContext) {
        int isbindphone = 0;
        String json =  (String)SharedPreferencesUtil.readObject(mContext, SPUtileName.USERINFO);
        try {
            if(!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.optJSONObject("data");

                if(data!=null) {
                    // A missing or non-numeric isbindphone gives 0, matching the default for no
                    // cached login.
                    isbindphone = data.optInt("isbindphone");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isbindphone;
    }
}

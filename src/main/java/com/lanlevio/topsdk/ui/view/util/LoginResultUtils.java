package com.lanlevio.topsdk.ui.view.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName LoginResultUtils
 * @Description 登录成功的返回值信息
 */

public class LoginResultUtils {

    /**
     * Copies ten login fields into a new object and returns it as a string; missing keys become ""
     * for strings and 0 for the two int fields.
     */
    public static String getLoginData(JSONObject jsonObject) {
        String data = "";
        // A null or empty input skips the copy entirely.
        if(jsonObject != null && jsonObject.length()>0) {
            JSONObject loginData = new JSONObject();
            try {
                loginData.put("isbindphone",jsonObject.optInt("isbindphone"));     //0：未绑定手机号，1已绑定手机号
                loginData.put("openid",jsonObject.optString("openid"));      //用户游戏平台唯一标识(openid)
                loginData.put("nickname",jsonObject.optString("nickname"));
                loginData.put("headimgurl",jsonObject.optString("headimgurl"));   //为指定应用头像
                loginData.put("sign",jsonObject.optString("sign"));          //数据的签名值
                loginData.put("userid",jsonObject.optString("userid"));       //用户yzx平台的userid
                loginData.put("username",jsonObject.optString("username"));     //用户昵称
                loginData.put("timestamp",jsonObject.optString("timestamp"));   //时间戳
                loginData.put("token",jsonObject.optString("token"));       //登录成功之后返回的用于校验的token值
                loginData.put("isauth",jsonObject.optInt("isauth"));       // 是否实名认证
                data = loginData.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

}

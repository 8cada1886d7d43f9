package com.lanlevio.platfrom.core.itf;

import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.List;

/**
 * Callback set for SDK results; onSwitchAccount has two overloads, and the one with a String is
 * for channels that send back data.
 */
public interface YZXSDKListener {

    /**
     * SDK结果回调
     * @param type 类型
     * @param data 数据
     */
    void onResult(int type, String data);

    /**
     * 登錄回調
     * @param token
     */
    void onLoginResult(NTToken token);

    /**
     * 切换账号回掉
     */
    void onSwitchAccount();

    /**
     * 切换账号回掉（某些渠道需要返回），没有这个选择性忽略
     * @param data
     */
    void onSwitchAccount(String data);

    /**
     * 登出回掉
     */
    void onLogout();

    /**
     * 支付回调
     * @param action
     * @param msg
     */
    void onPayResult(int action, String msg);

    /**
     * 用户实名认证回调
     * @param token
     */
    void onAuthResult(NTToken token);

    /**
     * PlayStore商品信息通知
     * @param result
     */
    void onProductQueryResult(List<NTProductQueryResult> result);
}

/*
 * Implements YZXUserPlugin by forwarding to the game.SDKUtils singleton. Constructing the plugin
 * runs SDKUtils.init, so channel setup happens when the plugin is created. login, switchLogin,
 * logout, submitExtraData and exit each call the matching SDKUtils method. isSupportMethod and
 * showAccountCenter return false, and the other overrides have empty bodies.
 */
package com.lanlevio.game;

import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.user.YZXUserPlugin;

public class ChannelGameUser implements YZXUserPlugin {

    /**
     * 渠道用户初始化方法注册在构造器中
     */
    public ChannelGameUser(){
        // Each construction calls init on the shared singleton again, which registers another
        // activity proxy and sets the listeners again.
        SDKUtils.getInstance().init();
    }
    /**
     * 判断是否支持当前调用的接口
     * @param method 调用的接口名称
     * @return 是否支持接口
     */
    @Override
    public boolean isSupportMethod(String method) {
        // Returns false for any name, so no optional method is reported as supported.
        return false;
    }

    /**
     * 用户登录
     */
    @Override
    public void login() {
        SDKUtils.getInstance().login();
    }

    /**
     * 登录时传递自定义参数给渠道
     * @param customParams 自定义参数
     */
    @Override
    public void loginCustom(String customParams) {

    }

    /**
     * 切换账号
     */
    @Override
    public void switchLogin() {
        SDKUtils.getInstance().switchAccount();
    }

    /**
     * 调用渠道用户中心
     * @return 渠道支持用户中心，返回true，反之false。
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    /**
     * 用户登出
     */
    @Override
    public void logout() {
        // Logout goes straight to the helper; any resulting state change reaches YZXSDK only
        // through listeners registered in init.
        SDKUtils.getInstance().logout();
    }

    /**
     * 上报角色扩展信息
     * @param data 角色信息
     */
    @Override
    public void submitExtraData(YZXAnalyticsParams data) {
        // Role data is reported to both YZXSDK and the channel helper by SDKUtils.submit.
        SDKUtils.getInstance().submit(data);
    }

    /**
     * 获取渠道产品信息接口
     */
    @Override
    public void queryProducts() {
    }

    /**
     * 实名注册
     */
    @Override
    public void realNameRegister() {
    }

    /**
     * 防沉迷查询
     */
    @Override
    public void queryAntiAddiction() {
    }

    /**
     * 提交礼包码
     * @param code 礼包码
     */
    @Override
    public void postGiftCode(String code) {
    }

    /**
     * 切换语言
     * @param languageCode 语言代码
     */
    @Override
    public void changeLanguage(String languageCode) {
    }

    /**
     * 退出
     */
    @Override
    public void exit() {
        SDKUtils.getInstance().exit();
    }
}

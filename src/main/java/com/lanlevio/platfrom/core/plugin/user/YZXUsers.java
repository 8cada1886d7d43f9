/*
 * Forwards account actions (login, switch, logout, exit, account center, gift codes, language,
 * extra data) to a user plugin. init gets that plugin from YZXPluginFactory type 1, with
 * DefaultUser as the fallback. Until init runs, every method does nothing and isSupport returns
 * false; after init the plugin is non-null.
 */
package com.lanlevio.platfrom.core.plugin.user;

import com.lanlevio.platfrom.core.plugin.YZXPluginFactory;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.imlp.user.DefaultUser;
import com.lanlevio.platfrom.log.YZXSDKLogger;

public class YZXUsers {

    public static YZXUsers instance;
    private YZXUserPlugin userPlugin;

    public static YZXUsers getInstance() {
        if (instance == null){
            instance = new YZXUsers();
        }
        return instance;
    }

    public void init() {
        // If the loaded class does not implement YZXUserPlugin, this cast throws
        // ClassCastException out of init.
        userPlugin = (YZXUserPlugin) YZXPluginFactory.getInstance().factoryCreated(1);
        if (userPlugin == null){
            YZXSDKLogger.d("userPlugin= new DefaultUser()");
            userPlugin = new DefaultUser();
        }
    }

    /**
     * After init, the answer comes entirely from the plugin's isSupportMethod.
     */
    public boolean isSupport(String method) {
        if (userPlugin == null){
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin == null){
            return;
        }
        userPlugin.login();
    }


    public void changeLanguage(String languageString) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.changeLanguage(languageString);
    }

    /**
     * This overload takes custom data and goes to loginCustom, not to the plugin's login.
     */
    public void login(String customData) {
        if (userPlugin == null){
            return;
        }
        userPlugin.loginCustom(customData);
    }

    public void switchLogin() {
        if (userPlugin == null){
            return;
        }
        userPlugin.switchLogin();
    }

    public void showAccountCenter() {
        if (userPlugin == null){
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void logout() {
        if (userPlugin == null){
            return;
        }
        userPlugin.logout();
    }

    public void exit() {
        if (userPlugin == null){
            return;
        }
        userPlugin.exit();
    }

    public void postGiftCode(String data) {
        if (userPlugin == null){
            return;
        }
        userPlugin.postGiftCode(data);
    }

    /**
     * extraData is passed through as given, with no null check.
     */
    public void submitExtraData(YZXAnalyticsParams extraData) {
        if (userPlugin == null){
            return;
        }
        userPlugin.submitExtraData(extraData);
    }
}

/*
 * Account operations of a channel plugin. Only isSupportMethod and showAccountCenter return a
 * value, a boolean; the other calls report no outcome to their caller.
 */
package com.lanlevio.platfrom.core.plugin.user;

import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;

/**
 * A channel's user plugin, loaded by YZXPluginFactory.
 */
public interface YZXUserPlugin {
    boolean isSupportMethod(String method);

    void login();

    void loginCustom(String customParams);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(YZXAnalyticsParams data);

    void queryProducts();

    void realNameRegister();

    void queryAntiAddiction();

    void postGiftCode(String code);

    void changeLanguage(String languageCode);

    void exit();
}

/*
 * Forwards pay requests to a plugin that init gets from YZXPluginFactory type 2, falling back to
 * DefaultPay. pay does nothing until init has run.
 */
package com.lanlevio.platfrom.core.plugin.pay;

import com.lanlevio.platfrom.core.plugin.YZXPluginFactory;
import com.lanlevio.platfrom.imlp.pay.DefaultPay;
import com.lanlevio.platfrom.log.YZXSDKLogger;

public class YZXPay {

    public static YZXPay instance;
    private YZXPayPlugin mPayPlugin;

    public static YZXPay getInstance() {
        if (instance == null){
            instance = new YZXPay();
        }
        return instance;
    }

    public void init() {
        mPayPlugin = (YZXPayPlugin) YZXPluginFactory.getInstance().factoryCreated(2);
        if (mPayPlugin == null){
            mPayPlugin = new DefaultPay();
        }
    }

    public void pay(YZXPayParams data) {
        if (mPayPlugin == null){
            return;
        }
        // A null data throws here before the request reaches the plugin.
        YZXSDKLogger.d("支付参数配置"+data.toString());
        mPayPlugin.pay(data);
    }
}

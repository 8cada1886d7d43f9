package com.lanlevio.game;

import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayPlugin;

/**
 * Pay plugin that hands every payment to SDKUtils while reporting no supported methods.
 */
public class ChannelGamePay implements YZXPayPlugin {

    /**
     * 判断是否支持当前调用的接口
     * @param method 调用的接口名称
     * @return 是否支持接口
     */
    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

    /**
     * 渠道支付接口
     * @param data 支付参数
     */
    @Override
    public void pay(YZXPayParams data){
        // The channel order flow starts here; the result arrives later through platform result
        // codes.
        SDKUtils.getInstance().pay(data);
    }
}

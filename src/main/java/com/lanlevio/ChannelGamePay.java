package com.lanlevio;

import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayPlugin;

/**
 * Pay plugin that reports no supported methods and does nothing on pay.
 */
public class ChannelGamePay implements YZXPayPlugin {

    /**
     * 判断是否支持当前调用的接口
     * @param method 调用的接口名称
     * @return 是否支持接口
     */
    @Override
    public boolean isSupportMethod(String method) {
        // Always false, so no method is claimed as supported.
        return false;
    }

    /**
     * 渠道支付接口
     * @param data 支付参数
     */
    @Override
    public void pay(YZXPayParams data){
    }
}

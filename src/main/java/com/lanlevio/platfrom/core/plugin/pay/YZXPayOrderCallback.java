package com.lanlevio.platfrom.core.plugin.pay;

/**
 * Receives the pay parameters once the platform has created the order.
 */
public interface YZXPayOrderCallback {
    /**
     * This interface has no failure method; only a created order is reported through it.
     */
    void order(YZXPayParams params);
}

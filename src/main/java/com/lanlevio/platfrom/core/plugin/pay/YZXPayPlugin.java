package com.lanlevio.platfrom.core.plugin.pay;

/**
 * A channel's pay plugin, loaded by YZXPluginFactory.
 */
public interface YZXPayPlugin {
    /**
     * Lets a caller check by name whether this channel implements a method.
     */
    boolean isSupportMethod(String method);

    void pay(YZXPayParams data);
}

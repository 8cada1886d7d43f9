package com.lanlevio.topsdk.helper.service;

/**
 * Result of a logout or account switch in the top SDK.
 */
public interface TopSwitchAccountListener {
    /**
     * Covers logout and account switch alike; the callbacks do not say which.
     */
    void onSwitchAccountSuc();

    void onSwitchAccountFail();
}

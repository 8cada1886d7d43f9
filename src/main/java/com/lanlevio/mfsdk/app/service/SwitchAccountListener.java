package com.lanlevio.mfsdk.app.service;

/**
 * Told when the account has been switched.
 */
public interface SwitchAccountListener {
    /**
     * Carries no data about the account switched to.
     */
    void onSucess();
}

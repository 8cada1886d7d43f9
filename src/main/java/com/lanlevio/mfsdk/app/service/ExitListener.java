package com.lanlevio.mfsdk.app.service;

/**
 * Told when the SDK reports that the game exits.
 */
public interface ExitListener {
    /**
     * Carries no data; the listener only learns that the exit happened.
     */
    void onSDKExit();
}

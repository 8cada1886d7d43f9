package com.lanlevio.mfsdk.app.service;

/**
 * Result of MfSdkHelper.init.
 */
public interface InitListener {
    /**
     * Neither callback carries data, so a failure gives no reason.
     */
    void initSuccess();

    void initFail();
}

/*
 * Three pay outcomes, each a callback; only cancel carries no text.
 */
package com.lanlevio.mfsdk.app.service;

/**
 * Result of MfSdkHelper.pay.
 */
public interface PayListener {
    void paySuccess(String msg);

    void payFail(String msg);

    void payCancel();
}

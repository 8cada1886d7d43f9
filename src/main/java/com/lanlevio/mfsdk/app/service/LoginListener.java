package com.lanlevio.mfsdk.app.service;

/**
 * Result of a login; success carries the platform login data as JSON text.
 */
public interface LoginListener {
    void loginSuccess(String result);

    /**
     * msg is a plain message; only success carries JSON text.
     */
    void loginFail(String msg);
}

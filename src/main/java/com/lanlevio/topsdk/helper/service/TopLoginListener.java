package com.lanlevio.topsdk.helper.service;

/**
 * Result of a top login; success carries the login data object as JSON text.
 */
public interface TopLoginListener {
    /**
     * result is JSON text for the receiver to parse.
     */
    void loginSucess(String result);

    void loginFail(String msg);
}

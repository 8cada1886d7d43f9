package com.lanlevio.topsdk.ui.okhttp.utils;

/**
 * Answer of a top API request: the response text, or error JSON with code "0" and msg.
 */
public interface TopHttpListener {
    void onHttpSuccess(String result);

    /**
     * error is JSON text, not an exception.
     */
    void onHttpError(String error);
}

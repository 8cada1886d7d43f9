package com.lanlevio.platfrom.net.http.callback;

/**
 * Receives the raw body of a platform API response on the main thread.
 */
public abstract class StringCallback {
    /**
     * The body as received, with no parsing.
     */
    public abstract void onSuccess(String result);

    public abstract void onFailure(Exception e);
}

package com.lanlevio.topsdk.ui.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result handler of a RequestCall. parseNetworkResponse runs on the worker thread; the other
 * methods run on the main thread.
 */
public abstract class Callback<T> {
    /** Turns a successful response into the result; a thrown exception goes to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * call is null when the request could not be built, such as for a URL okhttp cannot parse.
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * Never called when the status was not 2xx or parsing threw.
     */
    public abstract void onResponse(T response, int id);

    /** Download progress: progress is 0..1 of total bytes. Does nothing by default. */
    public void inProgress(float progress, long total, int id) {
    }
}

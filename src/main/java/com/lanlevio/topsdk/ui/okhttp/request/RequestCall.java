package com.lanlevio.topsdk.ui.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.lanlevio.topsdk.ui.okhttp.OkHttpUtils;
import com.lanlevio.topsdk.ui.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A built request. execute() runs it asynchronously: the callback parses the response on the
 * worker thread, and onResponse / onError (bad URL, I/O error, non-2xx status, parse failure)
 * run on the main thread. The id passed to the callback is always 0.
 */
public class RequestCall {
    private final String url;
    private final RequestBody body;

    /** A GET when body is null, else a POST of body. */
    public RequestCall(String url, RequestBody body) {
        this.url = url;
        this.body = body;
    }

    public void execute(Callback<?> callback) {
        enqueue(callback);
    }

    private <T> void enqueue(final Callback<T> callback) {
        // Callbacks are posted through this handler so they run on the main thread and not on
        // okhttp's worker.
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        // A URL okhttp cannot parse is reported through onError with a null call instead of being
        // thrown to the caller.
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            if (body != null) {
                builder.post(body);
            }
            request = builder.build();
        } catch (Exception e) {
            postError(main, callback, null, e);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(main, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx responses go to onError (for example "HTTP 404"), and their body is
                    // not parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the response is closed, so the result must not depend on
                            // the open body.
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    postError(main, callback, call, e);
                } finally {
                    // Closed whatever the outcome; parseNetworkResponse must read everything it
                    // needs before it returns.
                    response.close();
                }
            }
        });
    }

    private static void postError(Handler main, final Callback<?> callback, final Call call,
                                  final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}

/*
 * Turns a platform Request into an asynchronous OkHttp POST and hands the outcome back on the main
 * thread. The POST body is the request's params as JSON text. executeRequest builds and sends the
 * call. parse turns a successful body into the JosnCallback's type, or keeps it as text. deliver
 * posts either the result or the exception to whichever of the request's two callbacks are set.
 * Build errors, transport errors, non-2xx statuses and parse errors all reach deliver with a null
 * result.
 */
package com.lanlevio.platfrom.net.http.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanlevio.platfrom.net.http.callback.JosnCallback;
import com.lanlevio.topsdk.ui.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends platform Requests as asynchronous JSON POSTs. A non-2xx status, an I/O error or a body
 * that does not parse goes to onFailure; callbacks run on the main thread.
 */
public class RequestManager {
    /**
     * Every body is sent with this type, including the empty string used when params is null.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final RequestManager instance = new RequestManager();
    private final Gson gson = new Gson();

    public static RequestManager getInstance() {
        return instance;
    }

    public void executeRequest(final Request request) {
        okhttp3.Request httpRequest;
        try {
            // A bad url throws here on the caller's thread, and the catch delivers it like a
            // network failure instead of letting it escape executeRequest.
            httpRequest = new okhttp3.Request.Builder().url(request.url)
                    .post(RequestBody.create(JSON, request.params == null ? "" : request.params))
                    .build();
        } catch (Exception e) {
            deliver(request, null, e);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(request, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException with text such as "HTTP 404", so the
                    // body of an error response is never parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory, and any parse exception lands in
                    // the catch below.
                    deliver(request, parse(request, response.body().string()), null);
                } catch (Exception e) {
                    deliver(request, null, e);
                } finally {
                    // Closing in finally releases the response whether delivery ran, parsing
                    // failed or the status was rejected.
                    response.close();
                }
            }
        });
    }

    /** The body as the JosnCallback's type, or the raw text for String and StringCallback. */
    private Object parse(Request request, String body) {
        // With no JosnCallback only the string callback can receive the result, so the raw text is
        // kept.
        if (request.josnCallback == null || request.josnCallback.getType() == String.class) {
            return body;
        }
        Object result = gson.fromJson(body, request.josnCallback.getType());
        // Gson gives null for an empty body, so "" becomes a failure rather than a null success.
        if (result == null) {
            throw new JsonParseException("Empty response body");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Request request, final Object result, final Exception error) {
        // A Handler on the main looper moves both callbacks off OkHttp's worker thread, and both
        // see the same result or error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JosnCallback<Object> json = (JosnCallback<Object>) request.josnCallback;
                if (json != null) {
                    if (error != null) {
                        json.onFailure(error);
                    } else {
                        json.onSuccess(result);
                    }
                }
                if (request.stringCallback != null) {
                    if (error != null) {
                        request.stringCallback.onFailure(error);
                    } else {
                        // result is a String when parse kept the raw text, that is when the
                        // JosnCallback is absent or its type is String.
                        request.stringCallback.onSuccess((String) result);
                    }
                }
            }
        });
    }
}

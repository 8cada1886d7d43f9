package com.lanlevio.topsdk.ui.okhttp;

import com.lanlevio.topsdk.ui.okhttp.builder.GetBuilder;
import com.lanlevio.topsdk.ui.okhttp.builder.PostFormBuilder;
import com.lanlevio.topsdk.ui.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the small request-builder API of the top SDK: pick a builder, set it up,
 * build() a RequestCall and execute it with a Callback.
 */
public class OkHttpUtils {
    /**
     * One client for every request, so all requests share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** The client shared by every request. */
    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}

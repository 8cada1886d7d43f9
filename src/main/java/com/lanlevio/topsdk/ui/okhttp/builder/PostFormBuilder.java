/*
 * Collects a URL and a string map, then turns the map into a form-encoded body for a POST
 * RequestCall.
 */
package com.lanlevio.topsdk.ui.okhttp.builder;

import com.lanlevio.topsdk.ui.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

/**
 * Builds a form-encoded POST request.
 */
public class PostFormBuilder {
    private String url;
    private Map<String, String> params;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        // A null map still gives an empty form body, so the request stays a POST, not a GET.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(url, form.build());
    }
}

/*
 * Builds a GET RequestCall: only a URL is set, and the null body makes RequestCall send a GET.
 */
package com.lanlevio.topsdk.ui.okhttp.builder;

import com.lanlevio.topsdk.ui.okhttp.request.RequestCall;

/**
 * Builds a GET request.
 */
public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, null);
    }
}

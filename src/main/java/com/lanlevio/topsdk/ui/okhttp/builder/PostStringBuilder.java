package com.lanlevio.topsdk.ui.okhttp.builder;

import com.lanlevio.topsdk.ui.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds a POST request whose body is the given text with the given media type.
 */
public class PostStringBuilder {
    private String url;
    private MediaType mediaType;
    private String content;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        // The body is never null, so RequestCall always sends this as a POST.
        return new RequestCall(url, RequestBody.create(mediaType, content));
    }
}

package com.lanlevio.platfrom.net.http.core;

import android.content.Context;

import com.lanlevio.platfrom.net.http.callback.JosnCallback;
import com.lanlevio.platfrom.net.http.callback.StringCallback;

/**
 * A platform API call: URL, JSON body and the callback for the answer. Run it with
 * RequestManager.executeRequest.
 */
public class Request {
    /**
     * Package-private so classes in this package read the fields directly.
     */
    String url;
    String params;
    /**
     * Either callback may be set, and nothing here prevents setting both.
     */
    JosnCallback<?> josnCallback;
    StringCallback stringCallback;

    /**
     * Private, so instances come only from Builder.
     */
    private Request() {
    }

    /** HTTP method of a request; every platform call is a POST. */
    public enum RequestType {
        POST
    }

    /** Fluent builder for Request. */
    public static class Builder {
        /**
         * One Request per builder. builder() returns this same object, so calling a setter
         * afterwards changes a request already built.
         */
        private final Request request = new Request();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        /** Accepted for the callers; the transport needs no Context. */
        public Builder setContext(Context context) {
            return this;
        }

        /** The JSON text sent as the request body. */
        public Builder setParams(String json) {
            request.params = json;
            return this;
        }

        /** Accepted for the callers; POST is the only type. */
        public Builder setRequestType(RequestType type) {
            return this;
        }

        public Builder setCallback(JosnCallback<?> callback) {
            request.josnCallback = callback;
            return this;
        }

        public Builder setCallback(StringCallback callback) {
            request.stringCallback = callback;
            return this;
        }

        public Request builder() {
            return request;
        }
    }
}

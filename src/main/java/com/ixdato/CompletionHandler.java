package com.ixdato;

/**
 * Reply channel for an asynchronous bridge call: the value is delivered to the page's callback.
 */
public interface CompletionHandler<T> {

    /**
     * DWebView's handler sends String.valueOf(retValue) to the page as a quoted JS string, so a
     * null value arrives as "null".
     */
    void complete(T retValue);
}

package com.lanlevio.topsdk.helper.service;

/**
 * Result of the top SDK init.
 */
public interface TopInitListener {
    void initSuc();

    /**
     * No reason is given on failure.
     */
    void initFail();
}

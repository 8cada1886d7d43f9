package com.lanlevio.topsdk.helper.service;

/**
 * Result of a role report to the top API.
 */
public interface TopCallInfoListener {
    /**
     * Neither outcome carries a reason.
     */
    void callInfoSuc();

    void callInfoFail();
}

package com.lanlevio.topsdk.helper.service;

/**
 * Result of a top payment.
 */
public interface TopPayListener {
    void paySuc(String result);

    /**
     * A failure carries text too, just as a success does.
     */
    void payFail(String result);
}

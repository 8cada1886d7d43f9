/*
 * Callback pair that returns request or view outcomes as plain text.
 */
package com.lanlevio.topsdk.ui.view.net.common;

public interface TopResultlistener {
    void onSucces(String resultMsg);

    void onFail(String eMsg);
}

package com.lanlevio.platfrom.platform;

import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.List;

/**
 * The game's side of YZXGameSDK: every SDK result arrives here.
 */
public interface YZXInitCallback {
    /**
     * 1 init success, 2 init failure, 41 the game URL in msg.
     */
    void onInitResult(int code, String msg);

    /**
     * 4 success with the platform token, 5 failure with a null token.
     */
    void onLoginResult(int code, NTToken token);

    /**
     * Carries the token the SDK holds when the switch is reported.
     */
    void onSwitchAccount(NTToken token);

    void onLogout();

    /**
     * 10 success, 11 failure, 33 cancelled.
     */
    void onPayResult(int code, String msg);

    /**
     * Relayed unchanged from the SDK listener.
     */
    void onProductQueryResult(List<NTProductQueryResult> result);

    /**
     * 37 success, 38 failure.
     */
    void onSubmitExtraDataResult(int code);

    /**
     * Sent for SDK result code 40.
     */
    void onExit();
}

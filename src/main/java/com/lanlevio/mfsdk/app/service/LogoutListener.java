package com.lanlevio.mfsdk.app.service;

/**
 * Told when the user has logged out.
 */
public interface LogoutListener {
    /**
     * Carries no data, so which account logged out is not passed.
     */
    void logoutSucess();
}

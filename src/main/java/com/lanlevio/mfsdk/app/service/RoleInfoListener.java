package com.lanlevio.mfsdk.app.service;

/**
 * Result of a role report.
 */
public interface RoleInfoListener {
    /**
     * Neither callback carries data, so a failure gives no reason.
     */
    void roleSuccess();

    void roleFail();
}

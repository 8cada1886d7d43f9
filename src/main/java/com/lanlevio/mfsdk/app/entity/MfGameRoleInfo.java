/*
 * Holds one role report as six String fields, each null until its setter is called. Getters return
 * the stored value unchanged.
 */
package com.lanlevio.mfsdk.app.entity;

/**
 * Role data a game reports through MfSdkHelper.
 */
public class MfGameRoleInfo {
    /**
     * The names use capitalised ID forms, unlike the lowercase serverid and roleid in
     * YZXAnalyticsParams. Values must therefore be copied setter by setter rather than mapped by
     * field name.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String dataType;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}

/*
 * Plain holder of one role's id, name, level, server id, server name and report type, all as
 * strings, passed to mfResportRole. The setters do no checks, and any field left unset stays null.
 */
package com.lanlevio.topsdk.helper.entity;

/**
 * Role data sent to the top API's role report.
 */
public class TopRoleBean {
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String serverid;
    private String servername;
    private String type;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

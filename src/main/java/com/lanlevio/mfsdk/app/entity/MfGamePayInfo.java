/*
 * Holds a game's pay request as a plain mutable bean. Each of its twelve String fields has a
 * getter and a setter that store and return the value unchanged, with no checks. Every field is
 * therefore null until it is set.
 */
package com.lanlevio.mfsdk.app.entity;

/**
 * Pay request of a game using MfSdkHelper; amount, count and role level are whole numbers as text.
 */
public class MfGamePayInfo {
    private String warename;
    /**
     * Setters accept any text here, so a caller doing arithmetic must parse it itself and handle
     * empty or non-numeric values.
     */
    private String amount;
    private String count;
    private String extstr;
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    /**
     * This is text here, while YZXPayParams keeps its role level as an int, so copying between the
     * two needs a parse step.
     */
    private String rolelevel;
    private String vip;
    private String cpOrderId;
    /**
     * Stored and returned exactly as given; nothing in this class computes or checks it.
     */
    private String signature;

    public String getWarename() {
        return warename;
    }

    public void setWarename(String warename) {
        this.warename = warename;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getExtstr() {
        return extstr;
    }

    public void setExtstr(String extstr) {
        this.extstr = extstr;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

/*
 * Holds pay parameters as a mutable bean. The game-side fields have getters and setters. orderID
 * is read through onPayOrderID. Seven fields have setters only, so toString's Gson output is the
 * only way their values leave the object.
 */
package com.lanlevio.platfrom.core.plugin.pay;

import com.lanlevio.platfrom.crash.crashutils.GsonUtil;

/**
 * Pay parameters from the game, completed with the platform order fields.
 */
public class YZXPayParams {
    private String openid;
    private String productName;
    /**
     * An int that reads 0 until set; MfGamePayInfo carries amount as text, so filling this needs a
     * parse.
     */
    private int price;
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String extension1;
    /**
     * Set-only: no getter exists, so only toString exposes the value.
     */
    private String extension2;
    private String sign;
    private String time;
    private String orderID;
    private String payNotifyUrl;
    private String transid;
    private String ckey;
    private String corderid;
    private String paykey;
    /**
     * Set-only, like the order fields above it, and 0 until set.
     */
    private int gamemoney;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension1() {
        return extension1;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * This is the getter for orderID despite its name, and it returns null until setOrderID runs.
     */
    public String onPayOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public void setCorderid(String corderid) {
        this.corderid = corderid;
    }

    public void setPaykey(String paykey) {
        this.paykey = paykey;
    }

    public void setGamemoney(int gamemoney) {
        this.gamemoney = gamemoney;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default but always writes ints. After only setPrice(600),
        // the JSON holds price 600, buyNum, roleLevel and gamemoney as 0, and no key for any unset
        // String.
        return GsonUtil.GsonString(this);
    }
}

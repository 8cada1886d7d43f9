/*
 * Holds one role's profile as strings, some purchase fields and a list of FriendListBean entries,
 * with plain getters and setters. Every string field starts as an empty string, so a getter
 * returns that rather than null until a setter stores something else; the friend list alone starts
 * null. No method reads one field to compute another.
 */
package com.lanlevio.platfrom.model;

import java.util.List;

/**
 * <pre>
 * 角色模型
 * </pre>
 */
public class RoleModel {
    /**
     * FriendList : [{"roleid":"","intimacy":"","nexusid":"","nexusName":""}]
     * DataType :
     * ServerID :
     * ServerName :
     * RoleID :
     * RoleName :
     * RoleLevel :
     * RoleCombatVal :
     * MoneyNum :
     * RoleCreateTime :
     * RoleUpgradeTime :
     * Gender :
     * ProfessionID :
     * Profession :
     * Vip :
     * PartyID :
     * PartyName :
     * PartyRoleID :
     * PartyRoleName :
     * OpenID ：
     * Bill
     * WareName
     * Count
     * ExtStr
     */
    private String DataType = "";
    /**
     * ServerID through PartyRoleName match the keys listed in the comment above, one field per
     * key, each a string even where the name suggests a number or a time.
     */
    private String ServerID = "";
    private String ServerName = "";
    private String RoleID = "";
    private String RoleName = "";
    private String RoleLevel = "";
    private String RoleCombatVal = "";
    private String MoneyNum = "";
    private String RoleCreateTime = "";
    private String RoleUpgradeTime = "";
    private String Gender = "";
    private String ProfessionID = "";
    private String Profession = "";
    private String Vip = "";
    private String PartyID = "";
    private String PartyName = "";
    private String PartyRoleID = "";
    private String PartyRoleName = "";
    /**
     * OpenID, Bill, WareName, Count and ExtStr share their names with fields in PayJSModel,
     * letting one role object carry purchase values alongside role data.
     */
    private String OpenID = "";
    private String Bill = "";
    private String WareName = "";
    private String Count = "";
    private String ExtStr = "";
    /**
     * paybill is not among the keys listed above and is a separate field from Bill, with its own
     * accessors.
     */
    private String paybill = "";

    public String getPaybill() {
        return paybill;
    }

    /**
     * Setters store whatever they receive, null included, so after a null set the matching getter
     * returns null despite the empty-string default.
     */
    public void setPaybill(String paybill) {
        this.paybill = paybill;
    }

    public String getOpenID() {
        return OpenID;
    }

    /**
     * The parameter is openID with a lower-case o, so the bare OpenID here names the field; the
     * bill, wareName, count and extStr setters follow the same pattern.
     */
    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getBill() {
        return Bill;
    }

    public void setBill(String bill) {
        Bill = bill;
    }

    public String getWareName() {
        return WareName;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getExtStr() {
        return ExtStr;
    }

    public void setExtStr(String extStr) {
        ExtStr = extStr;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String DataType) {
        this.DataType = DataType;
    }

    public String getServerID() {
        return ServerID;
    }

    public void setServerID(String ServerID) {
        this.ServerID = ServerID;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String ServerName) {
        this.ServerName = ServerName;
    }

    public String getRoleID() {
        return RoleID;
    }

    public void setRoleID(String RoleID) {
        this.RoleID = RoleID;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getRoleLevel() {
        return RoleLevel;
    }

    public void setRoleLevel(String RoleLevel) {
        this.RoleLevel = RoleLevel;
    }

    public String getRoleCombatVal() {
        return RoleCombatVal;
    }

    public void setRoleCombatVal(String RoleCombatVal) {
        this.RoleCombatVal = RoleCombatVal;
    }

    public String getMoneyNum() {
        return MoneyNum;
    }

    public void setMoneyNum(String MoneyNum) {
        this.MoneyNum = MoneyNum;
    }

    public String getRoleCreateTime() {
        return RoleCreateTime;
    }

    public void setRoleCreateTime(String RoleCreateTime) {
        this.RoleCreateTime = RoleCreateTime;
    }

    public String getRoleUpgradeTime() {
        return RoleUpgradeTime;
    }

    public void setRoleUpgradeTime(String RoleUpgradeTime) {
        this.RoleUpgradeTime = RoleUpgradeTime;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getProfessionID() {
        return ProfessionID;
    }

    public void setProfessionID(String ProfessionID) {
        this.ProfessionID = ProfessionID;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String Profession) {
        this.Profession = Profession;
    }

    public String getVip() {
        return Vip;
    }

    public void setVip(String Vip) {
        this.Vip = Vip;
    }

    public String getPartyID() {
        return PartyID;
    }

    public void setPartyID(String PartyID) {
        this.PartyID = PartyID;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String PartyName) {
        this.PartyName = PartyName;
    }

    public String getPartyRoleID() {
        return PartyRoleID;
    }

    public void setPartyRoleID(String PartyRoleID) {
        this.PartyRoleID = PartyRoleID;
    }

    public String getPartyRoleName() {
        return PartyRoleName;
    }

    public void setPartyRoleName(String PartyRoleName) {
        this.PartyRoleName = PartyRoleName;
    }

    /**
     * Unlike the string getters, this returns null until setFriendList runs, so callers iterating
     * it must check for null first.
     */
    public List<FriendListBean> getFriendList() {
        return FriendList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getFriendList.
     */
    public void setFriendList(List<FriendListBean> FriendList) {
        this.FriendList = FriendList;
    }

    /**
     * Declared after its accessors, which Java allows; it is the only field here with no
     * initializer.
     */
    private List<FriendListBean> FriendList;

    /**
     * Static nested class, so entries can be created without an outer RoleModel and are linked
     * only by placing them in the list passed to setFriendList.
     */
    public static class FriendListBean {
        /**
         * roleid :
         * intimacy :
         * nexusid :
         * nexusName :
         */

        private String roleid = "";
        /**
         * Like the outer string fields, these default to an empty string, so a new entry never
         * returns null until a setter stores one.
         */
        private String intimacy = "";
        private String nexusid = "";
        private String nexusName = "";

        public String getRoleid() {
            return roleid;
        }

        public void setRoleid(String roleid) {
            this.roleid = roleid;
        }

        public String getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(String intimacy) {
            this.intimacy = intimacy;
        }

        public String getNexusid() {
            return nexusid;
        }

        public void setNexusid(String nexusid) {
            this.nexusid = nexusid;
        }

        public String getNexusName() {
            return nexusName;
        }

        public void setNexusName(String nexusName) {
            this.nexusName = nexusName;
        }
    }
}

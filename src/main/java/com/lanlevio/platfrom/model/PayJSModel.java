/*
 * Holds the fields of a payment request as plain strings with no validation; each starts null and
 * changes only through its setter.
 */
package com.lanlevio.platfrom.model;

public class PayJSModel {

	private String OpenID;
	private String Bill;
	private String ServerID;
	private String ServerName;
	private String RoleID;
	private String RoleName;
	private String RoleLevel;
	private String WareName;
	/**
	 * Count is text, not a number, so a caller needing arithmetic must parse it.
	 */
	private String Count;
	private String ExtStr;
	/**
	 * Signature is stored as given; nothing here computes or verifies it.
	 */
	private String Signature;

	public String getOpenID() {
		return OpenID;
	}

	public void setOpenID(String OpenID) {
		this.OpenID = OpenID;
	}

	public String getBill() {
		return Bill;
	}

	public void setBill(String Bill) {
		this.Bill = Bill;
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

	public String getWareName() {
		return WareName;
	}

	public void setWareName(String WareName) {
		this.WareName = WareName;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String Count) {
		this.Count = Count;
	}

	public String getExtStr() {
		return ExtStr;
	}

	/**
	 * The parameter is lower-case extStr, so the bare name ExtStr on the next line is the field;
	 * renaming the parameter to ExtStr would turn it into a self-assignment and leave the field
	 * unchanged.
	 */
	public void setExtStr(String extStr) {
		ExtStr = extStr;
	}
	
	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}
}

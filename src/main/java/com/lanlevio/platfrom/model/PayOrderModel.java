/*
 * Holds an integer code, a message string and a nested DataBean of order details, with plain
 * getters and setters and no checks. Unset ints read 0 and unset strings and the DataBean read
 * null, so callers must check getData before using it.
 */
package com.lanlevio.platfrom.model;

public class PayOrderModel {

	/**
	 * Stays 0 until setCode runs, so a stored 0 cannot be told apart from an unset code here.
	 */
	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it can be built without a PayOrderModel instance and is attached
	 * only through setData.
	 */
	public static class DataBean {

		/**
		 * gamemoney, pay_change and pay_limit are ints and read 0 when never set; the other fields
		 * are strings and read null.
		 */
		private int gamemoney;
		private String paykey;
		/**
		 * A string field named data inside DataBean, separate from PayOrderModel's data field that
		 * holds the DataBean itself.
		 */
		private String data;
		private String time;
		private String sign;
		private String notifyurl;
		private String tradecode;
		private String orderid;
		private String corderid;
		private String url;
		private String ckey;
		private int pay_change;
		private String tip_msg;
		private int pay_limit;
		private String transid;
		private String yzxroleid;

		public int getGamemoney() {
			return gamemoney;
		}

		public void setGamemoney(int gamemoney) {
			this.gamemoney = gamemoney;
		}

		public String getPaykey() {
			return paykey;
		}

		public void setPaykey(String paykey) {
			this.paykey = paykey;
		}

		public String getCorderid() {
			return corderid;
		}

		public void setCorderid(String corderid) {
			this.corderid = corderid;
		}

		public String getCkey() {
			return ckey;
		}

		public void setCkey(String ckey) {
			this.ckey = ckey;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getPay_change() {
			return pay_change;
		}

		public void setPay_change(int pay_change) {
			this.pay_change = pay_change;
		}

		public String getTip_msg() {
			return tip_msg;
		}

		public void setTip_msg(String tip_msg) {
			this.tip_msg = tip_msg;
		}

		public int getPay_limit() {
			return pay_limit;
		}

		public void setPay_limit(int pay_limit) {
			this.pay_limit = pay_limit;
		}

		public String getTransid() {
			return transid;
		}

		public void setTransid(String transid) {
			this.transid = transid;
		}

		public String getYzxroleid() {
			return yzxroleid;
		}

		public void setYzxroleid(String yzxroleid) {
			this.yzxroleid = yzxroleid;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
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

		public String getNotifyurl() {
			return notifyurl;
		}

		public void setNotifyurl(String notifyurl) {
			this.notifyurl = notifyurl;
		}

		public String getTradecode() {
			return tradecode;
		}

		public void setTradecode(String tradecode) {
			this.tradecode = tradecode;
		}

		/**
		 * The getter for orderid is named onPayOrderid rather than getOrderid, so code reading the
		 * order id must call it by this name; setOrderid is its setter.
		 */
		public String onPayOrderid() {
			return orderid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
	}
}

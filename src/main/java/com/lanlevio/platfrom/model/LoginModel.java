/*
 * Holds the platform's login reply. It has no setters or constructor, so its private fields are
 * filled only by reflection such as Gson's.
 */
package com.lanlevio.platfrom.model;

/**
 * Platform login reply: the platform openid with its sign, or a registration limit notice.
 */
public class LoginModel {

	private int code;
	/**
	 * No getter exists, so this value is not reachable through the class.
	 */
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String openid;
		private String channelid;
		private String sign;
		private String ts;
		/**
		 * This is an int and reads 0 when the reply has no such key.
		 */
		private int reg_limit;
		private String tip_msg;

		public String getOpenid() {
			return openid;
		}

		public String getChannelid() {
			return channelid;
		}

		public String getSign() {
			return sign;
		}

		public String getTs() {
			return ts;
		}

		public int getReg_limit() {
			return reg_limit;
		}

		public String getTip_msg() {
			return tip_msg;
		}
	}
}

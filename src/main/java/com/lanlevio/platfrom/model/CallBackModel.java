package com.lanlevio.platfrom.model;

/**
 * Answer to the H5 page: status, its text and, after a login, the platform login data.
 */
public class CallBackModel {

	/**
	 * Write-only here: the fields are set and never read in this class.
	 */
	private int status;
	private String statusText;
	/**
	 * Left null when the answer does not follow a login.
	 */
	private DataBean data;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Platform login data the page needs to check the login with its server.
	 */
	public static class DataBean {
		private String openid;
		private String timestamp;
		private String sign;
		private String channelid;

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public void setChannelid(String channelid) {
			this.channelid = channelid;
		}
	}
}

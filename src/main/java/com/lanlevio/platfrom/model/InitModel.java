package com.lanlevio.platfrom.model;

/**
 * Platform init reply: the game URL and an optional notice.
 */
public class InitModel {

	/**
	 * Filled from the reply JSON; msg has no getter.
	 */
	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	/**
	 * Null when the reply JSON has no data field.
	 */
	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String gameurl;
		/**
		 * Null when the platform has no notice.
		 */
		private NoticeBean notice;

		public String getGameurl() {
			return gameurl;
		}

		public NoticeBean getNotice() {
			return notice;
		}

		/**
		 * Shown by MfNoticeView, which reads title, content and isclose from its JSON.
		 */
		public static class NoticeBean {
			private String title;
			private String content;
			private int isclose;

			public String getContent() {
				return content;
			}
		}
	}
}

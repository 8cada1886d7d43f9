package com.lanlevio.platfrom.core.config;

/**
 * Reply to a role report; only whether it arrived matters.
 */
public class InfoBean {

	/**
	 * Set only through reflection; the class has no accessors.
	 */
	private int code;
	private String msg;
}

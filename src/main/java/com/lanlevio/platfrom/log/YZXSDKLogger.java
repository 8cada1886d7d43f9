/*
 * Logging wrapper that drops every message unless the static isDebug flag is true. The flag is
 * false by default, so no output appears until it is set.
 */
package com.lanlevio.platfrom.log;

import android.util.Log;

public class YZXSDKLogger {
	private static final String TAG = "YZX_1.1.0";
	public static boolean isDebug = false;

	public static void e(String msg) {
		if (isDebug) {
			// Concatenating with an empty string turns a null message into the text null before it
			// reaches Log.
			Log.e(TAG, "" + msg);
		}
	}

	public static void i(String msg) {
		if (isDebug) {
			Log.i(TAG, "" + msg);
		}
	}

	public static void w(String msg) {
		if (isDebug) {
			Log.w(TAG, "" + msg);
		}
	}

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, "" + msg);
		}
	}

	public static void d(String tag,String msg) {
		if (isDebug) {
			Log.d(tag, "" + msg);
		}
	}

	public static void println(String msg) {
		if (isDebug) {
			System.out.println(msg);
		}
	}

}

/*
 * Writes through Log.println under a single tag.
 */
package com.ky.com.usdk.tool;

import android.util.Log;

/**
 * The SDK's log, tag "usdk"; silent when BUG is false.
 */
public class Logger {

	/**
	 * Public and mutable; setting it to false silences every later call.
	 */
	public static boolean BUG = true;

	public static void msg(String msg) {
		msg(msg, Log.DEBUG);
	}

	/**
	 * level is an android.util.Log priority (e.g. 4 = INFO).
	 */
	public static void msg(String msg, int level) {
		if (BUG) {
			// valueOf turns a null message into the text null.
			Log.println(level, "usdk", String.valueOf(msg));
		}
	}
}

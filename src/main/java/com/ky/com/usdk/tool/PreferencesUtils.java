/*
 * String values and the is_inited flag share one private preferences file. Every write uses apply,
 * so it returns before the disk write finishes.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

/**
 * The SDK's stored values, in the SharedPreferences file "usdk_prefs".
 */
public class PreferencesUtils {

	public static String getString(Context ctx, String key, String def) {
		return ctx.getSharedPreferences("usdk_prefs", Context.MODE_PRIVATE).getString(key, def);
	}

	/**
	 * The parameter order differs from getString: key, value, then context.
	 */
	public static void saveString(String key, String value, Context ctx) {
		ctx.getSharedPreferences("usdk_prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static void saveInitedStatus(boolean inited, Context ctx) {
		ctx.getSharedPreferences("usdk_prefs", Context.MODE_PRIVATE).edit().putBoolean("is_inited", inited).apply();
	}
}

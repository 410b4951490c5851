/*
 * Reads and writes boolean flags in one private preferences file, with a default for unset keys;
 * writes go through apply, so they change memory at once and reach the disk in the background.
 */
package com.calberen.dialog;

import android.content.Context;

/**
 * The launch screens' stored flags, in the SharedPreferences file "privacy_prefs".
 */
public class SharePreferenceUtils {

	public static boolean getBoolean(Context context, String key, boolean def) {
		return context.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE).getBoolean(key, def);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}

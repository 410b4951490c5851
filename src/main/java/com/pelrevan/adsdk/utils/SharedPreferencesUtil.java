/*
 * Writes a string under key into a private preferences file with apply, which returns before the
 * disk write.
 */
package com.pelrevan.adsdk.utils;

import android.content.Context;

/**
 * Stores ad values in the preferences file "ad_prefs".
 */
public class SharedPreferencesUtil {
    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

/*
 * Loads a properties asset into a plain map of its keys and values.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets.
 */
public class SDKTools {

	/**
	 * Read as UTF-8; an unreadable file gives an empty map.
	 */
	public static Map<String, String> getAssetPropConfig(Context ctx, String path) {
		Map<String, String> map = new HashMap<String, String>();
		// Try-with-resources closes the asset stream even when loading fails part way.
		try (InputStream is = ctx.getAssets().open(path)) {
			Properties p = new Properties();
			p.load(new InputStreamReader(is, "UTF-8"));
			// Copying the values into a HashMap makes the result independent of the Properties
			// object.
			for (String key : p.stringPropertyNames()) {
				map.put(key, p.getProperty(key));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
}

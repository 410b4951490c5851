/*
 * Looks up names at run time, so a misspelled name yields 0 instead of a compile error.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

/**
 * Finds resource ids by type and name in the app's package; 0 when missing.
 */
public class MResource {

	public static int getIdByName(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}

/*
 * Prefixes the action with the package name: com.game and usdk_pay give com.game.usdk_pay.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

/**
 * Builds the app-specific broadcast action names shared by senders and receivers.
 */
public class GetActionUtil {

	public static String getBroadcastAction(Context ctx, String action) {
		return ctx.getPackageName() + "." + action;
	}
}

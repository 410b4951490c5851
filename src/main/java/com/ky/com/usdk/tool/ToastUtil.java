/*
 * Wraps Toast.makeText with LENGTH_SHORT; it has to be called from a thread with a Looper.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class ToastUtil {

	public static void show(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}

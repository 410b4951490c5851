/*
 * Keeps only the last shown dialog in a static field; showDialog replaces that reference, so
 * dismissDialog closes just the newest one.
 */
package com.ky.com.usdk.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time, shown while a server request runs.
 */
public class DialogUtil {

	private static ProgressDialog dialog;

	public static void showDialog(Context ctx) {
		dialog = ProgressDialog.show(ctx, null, "Loading...", true, false);
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

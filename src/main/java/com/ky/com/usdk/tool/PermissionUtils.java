/*
 * Narrows the requested permissions down to those not yet granted. It then either calls back at
 * once or starts one system request for the missing ones. cb is not called after the user answers;
 * the activity's result handler has to carry on from there.
 */
package com.ky.com.usdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions not yet granted; the answer goes to the activity's onRequestPermissionsResult.
 */
public class PermissionUtils {

	public interface PermissionRequestSuccessCallBack {
		void onHasPermission();
	}

	/**
	 * Calls cb at once when all are granted; otherwise context must be an Activity.
	 */
	public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode,
			PermissionRequestSuccessCallBack cb) {
		List<String> missing = new ArrayList<String>();
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		if (missing.isEmpty()) {
			cb.onHasPermission();
		} else {
			// Only the missing permissions are requested: if phone state is granted and storage is
			// not, the request lists storage alone.
			ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
		}
	}
}

/*
 * Fire-and-forget post of an event type and the role's JSON; with no callback, failures go
 * unnoticed.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.HttpUtil;

/**
 * Reports game events (4 exit, 6 resume, 7 pause) with the role to the server (report/data).
 */
public class DataReportUtil {
	public static void report(Context ctx, RoleParams role, int type) {
		// A null role leaves the role key out of the body.
		HttpUtil.post("report/data", HttpUtil.body(ctx, "type", type, "role", role == null ? null : role.toJson()), null);
	}
}

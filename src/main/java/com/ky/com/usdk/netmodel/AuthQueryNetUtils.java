/*
 * Posts only the common body (game_id and player_id) to auth/query; cb may be null and hears only
 * success or failure, never the answer's data.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.net.HttpUtil;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;

/**
 * Asks the server whether the logged-in player is real-name verified (auth/query).
 */
public class AuthQueryNetUtils {
	public void dowork(Context ctx, NetCallBack<NetResultCode, NetResultCode> cb) {
		HttpUtil.post("auth/query", HttpUtil.body(ctx), HttpUtil.result(cb));
	}
}

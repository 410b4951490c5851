package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.net.HttpUtil;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;

import org.json.JSONObject;

/**
 * Asks the server whether the logged-in player is real-name verified (auth/query).
 */
public class AuthQueryNetUtils {
	public void dowork(Context ctx, final NetCallBack<NetResultCode, NetResultCode> cb) {
		HttpUtil.post("auth/query", HttpUtil.body(ctx), new NetCallBack<JSONObject, NetResultCode>() {
			@Override
			public void onSuccess(JSONObject result) {
				cb.onSuccess(new NetResultCode(0, "ok"));
			}

			@Override
			public void onInitFail(NetResultCode result) {
				cb.onInitFail(result);
			}
		});
	}
}

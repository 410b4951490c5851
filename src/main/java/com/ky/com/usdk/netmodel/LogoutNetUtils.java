package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.net.HttpUtil;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;

import org.json.JSONObject;

/**
 * Tells the server that a player logged out (user/logout).
 */
public class LogoutNetUtils {
	private MemInfo info;

	public LogoutNetUtils setModle(MemInfo info) {
		this.info = info;
		return this;
	}

	/** cb may be null. */
	public void dowork(Context ctx, final NetCallBack<NetResultCode, NetResultCode> cb) {
		HttpUtil.post("user/logout", HttpUtil.body(ctx, "player_id", info.getPlayer_id()), cb == null ? null : new NetCallBack<JSONObject, NetResultCode>() {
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

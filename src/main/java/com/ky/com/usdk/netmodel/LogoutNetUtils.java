/*
 * Posts the player's id to user/logout. setModle must be given a MemInfo before dowork, which
 * reads its player id.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.net.HttpUtil;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;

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
	public void dowork(Context ctx, NetCallBack<NetResultCode, NetResultCode> cb) {
		// This player_id replaces the logged-in id that body added first.
		HttpUtil.post("user/logout", HttpUtil.body(ctx, "player_id", info.getPlayer_id()), HttpUtil.result(cb));
	}
}

/*
 * setModle stores the channel's login data. dowork then shows the loading dialog and posts that
 * data with the device description. On success it copies two server flags into the SDK preferences
 * and hands a new MemInfo to cb, which must not be null.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.net.HttpUtil;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.PreferencesUtils;

import org.json.JSONObject;

/**
 * Checks the channel login with the server (user/login) and builds the MemInfo from its answer.
 */
public class LoginNetUtils {
	private JSONObject data;

	public LoginNetUtils setModle(JSONObject data) {
		this.data = data;
		return this;
	}

	public void dowork(final Context ctx, final NetCallBack<MemInfo, NetResultCode> cb) {
		// The dialog is created on the caller's thread, so dowork must be called from the main
		// thread; this class never dismisses it.
		DialogUtil.showDialog(UsdkManager.manager().activity);
		JSONObject body = HttpUtil.body(ctx, "data", data, "device", DeviceModel.deviceModel.toJson());
		HttpUtil.post("user/login", body, new NetCallBack<JSONObject, NetResultCode>() {
			@Override
			public void onSuccess(JSONObject result) {
				// Only keys present in the answer are saved, so an earlier stored value survives
				// when the server leaves a key out.
				for (String key : new String[]{"is_auth_check", "channel_pid"}) {
					if (result.has(key)) {
						PreferencesUtils.saveString(key, result.optString(key), ctx);
					}
				}
				cb.onSuccess(new MemInfo(result));
			}

			@Override
			public void onInitFail(NetResultCode result) {
				cb.onInitFail(result);
			}
		});
	}
}

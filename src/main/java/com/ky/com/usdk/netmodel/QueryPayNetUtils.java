/*
 * Sends the JSON order set by setModle under the key order to pay/query; without setModle the key
 * is absent, because put with null removes it.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.net.HttpUtil;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;

import org.json.JSONObject;

/**
 * Asks the server whether an order is paid (pay/query).
 */
public class QueryPayNetUtils {
	private JSONObject order;

	public QueryPayNetUtils setModle(JSONObject order) {
		this.order = order;
		return this;
	}

	public void dowork(Context ctx, NetCallBack<NetResultCode, NetResultCode> cb) {
		HttpUtil.post("pay/query", HttpUtil.body(ctx, "order", order), HttpUtil.result(cb));
	}
}

/*
 * request is the blocking primitive: one connection, 10-second connect and read timeouts, a UTF-8
 * JSON body out and the whole response read back. post runs request on a new thread and unwraps
 * the server's envelope, where code 0 means success with its data object. It then delivers
 * onSuccess or onInitFail on the main thread through a Handler. result adapts a callback that
 * wants only success or failure, and body builds the common payload that every endpoint receives.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.tool.SDKTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK server's HTTP: the host, a plain request, and JSON posts answered on the main thread.
 */
public class HttpUtil {
	public static final String HOST = "http://global.cdn.sdk-api.example/index.php/api/";

	/** POSTs body as JSON when it is not null, else GETs; returns the response text. */
	public static String request(String url, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		if (body != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// Closing the stream finishes the request body before getInputStream waits for the
			// answer.
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// For HTTP error statuses getInputStream throws an IOException, so error responses reach
		// the caller as exceptions, not as text.
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				text.write(buf, 0, n);
			}
		}
		// The bytes are decoded all at once at the end, so a multibyte character split across two
		// reads stays whole.
		return text.toString("UTF-8");
	}

	/** Posts body to HOST + api off the main thread; cb (may be null) hears on the main thread. */
	public static void post(final String api, final JSONObject body, final NetCallBack<JSONObject, NetResultCode> cb) {
		new Thread() {
			@Override
			public void run() {
				JSONObject data = null;
				NetResultCode fail = null;
				try {
					JSONObject answer = new JSONObject(request(HOST + api, body.toString()));
					// Envelope {code, msg, data}: for example {"code":0} gives an empty data
					// object, and {"code":3,"msg":"x"} gives the failure 3:x.
					if (answer.getInt("code") == 0) {
						data = answer.optJSONObject("data");
						data = data == null ? new JSONObject() : data;
					} else {
						fail = new NetResultCode(answer.getInt("code"), answer.optString("msg"));
					}
				} catch (IOException | JSONException e) {
					fail = new NetResultCode(-1, e.getMessage());
				}
				// Copied into final locals so that the anonymous Runnable can capture them.
				final JSONObject d = data;
				final NetResultCode f = fail;
				if (cb != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (f == null) {
								cb.onSuccess(d);
							} else {
								cb.onInitFail(f);
							}
						}
					});
				}
			}
		}.start();
	}

	/** Hands a plain success or failure of the server on to cb; a null cb stays null. */
	public static NetCallBack<JSONObject, NetResultCode> result(final NetCallBack<NetResultCode, NetResultCode> cb) {
		// The server's data is dropped; on success the wrapped callback sees a fixed 0:ok.
		return cb == null ? null : new NetCallBack<JSONObject, NetResultCode>() {
			@Override
			public void onSuccess(JSONObject data) {
				cb.onSuccess(new NetResultCode(0, "ok"));
			}

			@Override
			public void onInitFail(NetResultCode result) {
				cb.onInitFail(result);
			}
		};
	}

	/** The common request body: game_id, player_id (when logged in) and the given key/value pairs. */
	public static JSONObject body(Context ctx, Object... pairs) {
		JSONObject body = new JSONObject();
		try {
			// The config asset is read on every call; if the asset or its game_id key is missing,
			// get returns null and game_id is left out.
			body.put("game_id", SDKTools.getAssetPropConfig(ctx, "usdk/UsdkConfig.properties").get("game_id"));
			// When no one is logged in, put with null removes the key, so the body has no
			// player_id.
			body.put("player_id", MemInfo.info == null ? null : MemInfo.info.getPlayer_id());
			// pairs alternate key and value, and keys must be Strings; a later pair with the same
			// key replaces an earlier one, including player_id.
			for (int i = 0; i < pairs.length; i += 2) {
				body.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}

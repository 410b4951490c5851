/*
 * Each send method packs its payload into an Intent and routes it through send, which takes its
 * context from UsdkManager's activity. Pay results travel as a Bundle under the extra key data,
 * and login results as a string under that same key.
 */
package com.ky.com.usdk.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.GetActionUtil;

import org.json.JSONObject;

/**
 * Sends the channel results as broadcasts within the app; AgentCallBack's receivers turn them into the game's callbacks.
 */
public class SendBroadcastTool {

	/**
	 * These are suffixes only: receivers must match the full name from GetActionUtil, for example
	 * package com.game gives com.game.usdk_init.
	 */
	public static final String ACTION_INIT = "usdk_init";
	public static final String ACTION_LOGIN = "usdk_login";
	public static final String ACTION_PAY = "usdk_pay";
	public static final String ACTION_SDK_SWITCH_ACCOUNT = "usdk_sdk_switch_account";
	public static final String ACTION_GAME_LOGOUT_SDK = "usdk_game_logout_sdk";
	public static final String ACTION_EXIT_GAME = "usdk_exit_game";

	/**
	 * The action name comes from GetActionUtil, as the receivers' filters do; setPackage keeps it in this app.
	 */
	private static void send(String action, Intent intent) {
		// Requires UsdkManager.init to have stored an activity; with none, the next line throws.
		Context context = UsdkManager.manager().activity;
		intent.setAction(GetActionUtil.getBroadcastAction(context, action));
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public static void sendAgentInitSuccessBroadcast() {
		send(ACTION_INIT, new Intent());
	}

	public static void sendAgentLoginSuccessBroadcast(String data) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		send(ACTION_LOGIN, intent);
	}

	public static void sendAgentPayBroadcast(boolean success, PayParams game_order, JSONObject usdk_order, String msg) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", success);
		bundle.putSerializable("game_order", game_order);
		// The SDK order goes as its JSON text, or null when there is none; the game order goes as
		// the Serializable object itself.
		bundle.putString("usdk_order", usdk_order == null ? null : usdk_order.toString());
		bundle.putString("msg", msg);
		Intent intent = new Intent();
		intent.putExtra("data", bundle);
		send(ACTION_PAY, intent);
	}

	public static void sendLogoutFromGameBroadcast() {
		send(ACTION_GAME_LOGOUT_SDK, new Intent());
	}

	public static void sendAccountFromSdkBroadcast() {
		send(ACTION_SDK_SWITCH_ACCOUNT, new Intent());
	}

	public static void sendExitGamekBroadcast() {
		send(ACTION_EXIT_GAME, new Intent());
	}
}

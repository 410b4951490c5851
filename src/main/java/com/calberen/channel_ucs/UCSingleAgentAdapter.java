/*
 * Connects UCGameSdk to the AgentAdapter contract. initAgentSdk builds game parameters from agent
 * config, starts the SDK and registers an event receiver. The receiver's annotated handlers turn
 * SDK events into SendBroadcastTool broadcasts. pay stores the game order and the usdk order in
 * fields that the pay success and failure handlers read later, so a payment callback reports
 * whichever order pay last set. Init failure events, login exceptions and logout failure events
 * are retried on timers instead of being reported.
 */
package com.calberen.channel_ucs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSingleAgentAdapter extends AgentAdapter {

	/**
	 * The last order passed to pay, read by the pay handlers and replaced on each pay call;
	 * orderJson holds the matching usdk order.
	 */
	private PayParams params;
	private JSONObject orderJson;

	@Override
	public void initAgentSdk() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ParamInfo gameParamInfo = new ParamInfo();
				// Integer.parseInt throws NumberFormatException for a non-numeric ali_game_id.
				gameParamInfo.setGameId(Integer
						.parseInt(getAgentParam("ali_game_id")));
				// Only the exact, case-sensitive value "landscape" selects landscape; anything
				// else gives portrait.
				if (getAgentParam("screenOrientation").equals("landscape"))
					gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
				else
					gameParamInfo.setOrientation(UCOrientation.PORTRAIT);

				SDKParams gameParams = new SDKParams();
				gameParams.put("gameParams", gameParamInfo);
				try {
					Logger.msg("准备执行初始化");
					UCGameSdk.defaultSdk().initSdk(getActivity(),
							gameParams);
					Logger.msg("执行初始化");
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
				// Registration runs even when initSdk threw AliLackActivityException, since that
				// exception is only printed.
				UCGameSdk.defaultSdk().registerSDKEventReceiver(new SAliSDKEventReceiver(getContext()));// 注册消息接收器
			}
		});
	}

	private class SAliSDKEventReceiver extends SDKEventReceiver {

		private Context aContext;

		public SAliSDKEventReceiver(Context context) {
			aContext = context;
		}

		@Subscribe(event = 1)
		private void onInitSucc() {
			SendBroadcastTool.sendAgentInitSuccessBroadcast();
		}

		/**
		 * Shows a short toast and calls initAgentSdk again after 5000 ms on a Timer thread.
		 */
		@Subscribe(event = 2)
		private void onInitFailed(String message) {
			Toast.makeText(aContext, "初始化失败，请稍后重试...", Toast.LENGTH_SHORT).show();
			// Each failure creates a new Timer. Cancelling it inside run ends the Timer's thread
			// after its single retry. The retry can safely start from this thread because
			// initAgentSdk posts its work to the UI thread.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					initAgentSdk();
				}
			}, 5000);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Logger.msg("Ali渠道登录成功");
			// 一般会回传sid给应用服务器由服务器作sid校验
			JSONObject usdk_loginInfo = new JSONObject();
			// The broadcast payload is a JSON string with channel_id and sid, for example
			// {"channel_id":"x","sid":"y"}.
			try {
				usdk_loginInfo.put("channel_id", getAgentParam("channel_id"));
				usdk_loginInfo.put("sid", sid);
				SendBroadcastTool
						.sendAgentLoginSuccessBroadcast(usdk_loginInfo
								.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			Logger.msg("登录失败:" + desc);
			// Uses the adapter's context, not the aContext stored in this receiver.
			Toast.makeText(UCSingleAgentAdapter.this
					.getContext(), "登录失败，请稍后重试...", Toast.LENGTH_SHORT).show();
		}

		@Subscribe(event = 23)
		private void onAccountSwitchRequest(String sid) {
			switchAccount(); // 开发者接收到此消息之后的完成登出逻辑，然后让用户进入重新登录的逻辑
		}

		@Subscribe(event = 7)
		private void onPaySucc(final Bundle data) {
			// 如果业务逻辑不会放到回调内做，这个可以不注册
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Reads only "response"; the "result" key added below may or may not be
					// present by the time this runs.
					Log.i("alisdk", "此处为支付成功回调: callback data = " + data.getString("response"));
					SendBroadcastTool.sendAgentPayBroadcast(true, params, orderJson, "支付成功");
				}
			});

			// 应用根据自己的支付状态进行业务处理, 这里只进行简单业务处理
			data.putString("result", "00");
			Log.i("alisdk", "pay succ" + data);
		}

		@Subscribe(event = 8)
		private void onPayFail(String title) {
			// 如果业务逻辑不会放到回调内做，这个可以不注册
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Logger.msg("支付失败");
					SendBroadcastTool.sendAgentPayBroadcast(false, params, orderJson, "支付失败");
				}
			});

			Log.i("alisdk", "pay exit");
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Logger.msg("Ali渠道注销成功");
			SendBroadcastTool.sendLogoutFromGameBroadcast();
		}

		/**
		 * A failed logout starts logout() again after 1000 ms.
		 */
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			// Each failure event schedules another logout on the main thread, and no retry count
			// is kept.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					logout();
				}
			}, 1000);
		}

		@Subscribe(event = 15)
		private void onExit(String arg0) {
			SendBroadcastTool.sendExitGamekBroadcast();
		}

		/**
		 * Cancelling exit is deliberately ignored.
		 */
		@Subscribe(event = 16)
		private void onExitCanceled(String arg0) {
		}

	}

	@Override
	public void loginAgentSdk() {
		try {
			UCGameSdk.defaultSdk().login(getActivity(), null);
		} catch (AliLackActivityException | AliNotInitException e) {
			// Either exception makes login run again after 1000 ms.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the main looper and repeats with no limit for as long as login keeps
					// throwing.
					loginAgentSdk();
				}
			}, 1000);
		}
	}

	@Override
	public void pay(PayParams game_orderInfo, JSONObject usdk_orderInfo) {
		// Both orders are stored before calling the SDK, so the async callbacks and the catch
		// branch below report the same order.
		this.params = game_orderInfo;
		this.orderJson = usdk_orderInfo;

		SDKParams sdkParams = new SDKParams();
		sdkParams.put("app_name", getAgentParam("game_name"));
		sdkParams.put("product_name", params.getCurrency_name());
		// optString returns an empty string when amount or order_id is missing, so no exception is
		// raised here.
		sdkParams.put("order_amount", usdk_orderInfo.optString("amount"));
		sdkParams.put("notify_url", "");
		// The usdk order id is sent both as attach_info and as cp_order_id.
		sdkParams.put("attach_info", usdk_orderInfo.optString("order_id"));
		sdkParams.put("cp_order_id", usdk_orderInfo.optString("order_id"));

		try {
			UCGameSdk.defaultSdk().pay(getActivity(), sdkParams);
			System.out.println("支付参数============="+sdkParams.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("pay", "charge failed - Exception: " + e.toString() + "\n");
			SendBroadcastTool.sendAgentPayBroadcast(false, params, orderJson, "支付失败");
		}
	}
	
	@Override
	public void logout() {
		// Exceptions are only printed; no broadcast and no retry follow.
		try {
			UCGameSdk.defaultSdk().logout(getActivity(), null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void exitGame() {
		try {
			UCGameSdk.defaultSdk().exit(getActivity(), null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Turns the broadcasts the channel layer sends into calls on the game's callbacks held by
 * UsdkManager. resetCallBack registers six receivers on the application context: init, login, pay,
 * account switch, logout and exit game. Login data is checked by LoginNetUtils before the game is
 * told. A successful pay broadcast is confirmed through QueryPayNetUtils before the pay callback
 * runs. The login receiver fills the shared MemInfo.info, and the logout and switch receivers
 * clear it. UsdkManager.manager().activity must be set before resetCallBack runs, because every
 * action name and the application context are taken from it.
 */
package com.ky.com.usdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.AuthQueryNetUtils;
import com.ky.com.usdk.netmodel.LoginNetUtils;
import com.ky.com.usdk.netmodel.LogoutNetUtils;
import com.ky.com.usdk.netmodel.QueryPayNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.GetActionUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.ToastUtil;
import com.ky.com.usdk.view.AuthActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentCallBack {
	
	/**
	 * Single shared instance. Its receiver fields are the exact objects that resetCallBack
	 * unregisters and registers again.
	 */
	public static AgentCallBack agentCallBack = new AgentCallBack();
	private AgentCallBack(){
		
	}
	
	/**
	 * Registers on the application context, so a receiver outlives any one Activity and onReceive
	 * gets that context.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter){
		Context appContext = UsdkManager.manager().activity.getApplicationContext();
		// From Android 13 the exported flag can be passed. RECEIVER_NOT_EXPORTED limits delivery
		// to broadcasts from this app. Apps targeting Android 14 must give a flag for such
		// receivers.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, filter);
		}
	}
	/**
	 * 释放渠道以及游戏的回调
	 */
	public void resetCallBack(){
		// Unregistering before registering keeps each receiver registered only once when this is
		// called again. The catch absorbs the exception Android throws for a receiver that is not
		// registered, as on the first call.
		try{
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(initBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(loginBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(payBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(switchAccountBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(gameLogoutSdkBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(exitGameBroadcastReceiver);
		} catch(Exception e){
			Logger.msg("error broadcast");
		}
		
		//初始化
		IntentFilter initfilter = new IntentFilter();
		// Each action string is built from the current activity together with a SendBroadcastTool
		// constant, so the filter matches only what getBroadcastAction produces for that activity.
		initfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity,SendBroadcastTool.ACTION_INIT));
		registerAppReceiver(initBroadcastReceiver, initfilter);
		//登陆
		IntentFilter loginfilter = new IntentFilter();
		loginfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity,SendBroadcastTool.ACTION_LOGIN));
		registerAppReceiver(loginBroadcastReceiver, loginfilter);
		
		//支付
		IntentFilter payfilter = new IntentFilter();
		payfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity,SendBroadcastTool.ACTION_PAY));
		registerAppReceiver(payBroadcastReceiver, payfilter);
		
		//切换账号
		IntentFilter exitSdkfilter = new IntentFilter();
		exitSdkfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity,SendBroadcastTool.ACTION_SDK_SWITCH_ACCOUNT));
		registerAppReceiver(switchAccountBroadcastReceiver, exitSdkfilter);
		
		//游戏通知退出
		IntentFilter logoutFromGamefilter = new IntentFilter();
		logoutFromGamefilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity,SendBroadcastTool.ACTION_GAME_LOGOUT_SDK));
		registerAppReceiver(gameLogoutSdkBroadcastReceiver, logoutFromGamefilter);
		
		IntentFilter exitGamefilter = new IntentFilter();
		exitGamefilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity,SendBroadcastTool.ACTION_EXIT_GAME));
		registerAppReceiver(exitGameBroadcastReceiver, exitGamefilter);
	}
	
	BroadcastReceiver initBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.msg("lhq:jh初始化结果"+ true);
			// The flag is set before the game's init callback runs, so code in that callback
			// already sees the SDK as initialized.
			UsdkManager.manager().bInit = true;
			UsdkManager.manager().getInitCallback().callback();
			
		}
		
	};
	
	BroadcastReceiver loginBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(final Context context, Intent intent) {
			try {
				// The "data" extra must be a JSON object string. A parse failure falls through to
				// the catch below, which starts login again.
				final JSONObject data = new JSONObject(intent.getStringExtra("data"));
				Logger.msg("登录成功:" + data.toString());
				// optString returns an empty string when "uid" is missing, and then the crash
				// report records player id "0".
				YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(data.optString("uid").isEmpty()?"0":data.optString("uid"));
				System.out.println("test1接收登录成功:" + data.toString());
				LoginNetUtils lm = new LoginNetUtils();
				NetCallBack<MemInfo, NetResultCode> loginCallBack = new NetCallBack<MemInfo, NetResultCode>(){
					public void onSuccess(MemInfo result) {
						try{
							DialogUtil.dismissDialog();
						}catch(Exception e){
							e.printStackTrace();
						}
						if(YFCrashHandler.getInstance().getCrashContext() == null){
							Logger.msg("发现接入问题，未继承UsdkApplication");
						}
						result.setAgent(AgentAdapter.manager().getGameParam("agent"));
						// A "channel_pid" saved in preferences wins over the channel_id from the
						// agent config. The config value is only the default.
						result.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
						// Stored globally before the login callback runs. The logout and switch
						// receivers later read and clear it.
						MemInfo.info = result;
						
						ToastUtil.show(context, context.getString(MResource.getIdByName(context, "string", "ky_login_confirm")) + result.getPlayer_id());
						Logger.msg("test1登录验证成功");
						UsdkManager.manager().getLoginCallback().callbck(result);
						UsdkManager.manager().loginResult(result.getIs_reg());
						System.out.println("[game_sdk]sfxzc:" + result.getIs_reg());
						UsdkManager.manager().showFloatView();
						System.out.println("USDKKKKK"+PreferencesUtils.getString(context, "is_auth_check", "0"));
						// The real-name query runs only when the saved "is_auth_check" value is
						// exactly "1". A missing value defaults to "0".
						if(PreferencesUtils.getString(context, "is_auth_check", "0").equals("1")){
							
							AuthQueryNetUtils au = new AuthQueryNetUtils();
							au.dowork(context, new NetCallBack<NetResultCode, NetResultCode>(){

							@Override
							public void onSuccess(NetResultCode result) {
								Logger.msg("实名认证查询成功:" + result);
							}

							@Override
							public void onInitFail(
									NetResultCode result) {
								Logger.msg("实名认证查询失败:" + result);
								// The activity is started only when the auth query fails.
								// FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context
								// is the application context, not an Activity.
								Intent intent=new Intent(context,AuthActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}    	
    					});}
						
						
					}
					
					public void onInitFail(NetResultCode result) {
						try{
							DialogUtil.dismissDialog();
						}catch(Exception e){
							e.printStackTrace();
						}
						// Code 455 gets an extra configuration-error toast. The general failure
						// messages below are still shown after it.
						if(result.code == 455){
							ToastUtil.show(context, "登录错误" + result.code + ":" + context.getString(MResource.getIdByName(context, "string", "ky_config_error")));
						}
						Logger.msg("test1登录失败");
						if(!Logger.BUG)
							Toast.makeText(context, "登录失败：" + result.msg, Toast.LENGTH_SHORT).show();
						ToastUtil.show(context, context.getString(MResource.getIdByName(context, "string", "ky_login_fail")) + result.msg);
						UsdkManager.manager().hideFloatView();
					};
				};
				// The parsed channel data becomes the request model. The server's answer arrives
				// in loginCallBack.
				lm.setModle(data).dowork(context, loginCallBack);						
			} catch (JSONException e) { 
				//登录数据解析失败，重新登录
				UsdkManager.manager().login();
				
			}
			
			
		}
		
		
	};
	
	BroadcastReceiver payBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "data" bundle carries the success flag, the game order as a Serializable
			// PayParams, and the SDK order as a JSON string.
			Bundle bun = intent.getBundleExtra("data");
			final boolean success = bun.getBoolean("success");
			if(success){
				try {
					final PayParams payParams = (PayParams) bun.getSerializable("game_order");
					final String usdk_order = bun.getString("usdk_order");
					Logger.msg("msg:" + bun.getString("msg"));
					// The retry counter lives in this JSON object, so it travels with the order
					// when the order is broadcast again.
					final JSONObject usdk_order_json = new JSONObject(usdk_order);
					QueryPayNetUtils qpay = new QueryPayNetUtils();
					NetCallBack<NetResultCode, NetResultCode> netCallBack = new NetCallBack<NetResultCode, NetResultCode>() {
						@Override
						public void onSuccess(NetResultCode result) {
							Logger.msg("支付验单请求结果:" + result);
							// The game's pay callback is called only after server verification
							// succeeds, with the game's own order id.
							UsdkManager.manager().getPayCallback().callback(true, payParams.getCpOrderId());
						}

						@Override
						public void onInitFail(NetResultCode result) {
							Logger.msg("支付验单请求失败:" + result);
							// A missing "count" reads as 0. Trace: the first failure sees 0,
							// waits, stores count 1 and broadcasts the order again as successful.
							// A failure on an order whose count is already 1 or more broadcasts a
							// failed result instead.
							if(usdk_order_json.optInt("count", 0) < 1){ //如果返回第一次，那么重新获取一次
								// The one-second wait runs on a worker thread so the UI thread is
								// not blocked. The broadcast itself is sent back on the UI thread.
								new Thread(){
									public void run() {
										try {
											sleep(1000);
											UsdkManager.manager().activity.runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													int count = usdk_order_json.optInt("count", 0);
													try {
														usdk_order_json.put("count", count + 1);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													Logger.msg("count:" + count);
													SendBroadcastTool.sendAgentPayBroadcast(true, payParams, usdk_order_json,"支付验单失败");
												}
											});
											
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									};
								}.start();
							}else{
								SendBroadcastTool.sendAgentPayBroadcast(false, payParams, usdk_order_json,"支付验单失败");
							}
						};
					};
					qpay.setModle(usdk_order_json).dowork(context, netCallBack);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Logger.msg("取消支付");
			}
		}
		
	};
	/**
	 * 登出sdk
	 */
	BroadcastReceiver gameLogoutSdkBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets the saved init status whenever a context is present, even when no one is
			// logged in.
			if(context!=null){
				PreferencesUtils.saveInitedStatus(false,context);
			}
			// The rest runs only while a login is held. A second logout broadcast with no member
			// does nothing further.
			if(MemInfo.info != null){
				MemInfo temp = MemInfo.info;
				MemInfo.info = null;
				LogoutNetUtils ln = new LogoutNetUtils();
				// The logout request gets a null callback, so its result is never reported. The
				// game is notified at once.
				ln.setModle(temp).dowork(context, null);
				UsdkManager.manager().role = null;
				// The game gets the member it just lost, with channel_id refreshed the same way as
				// at login.
				temp.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
				UsdkManager.manager().getLogoutCallback().callbck(temp);
			}
		}
	};
	
	/**
	 * 渠道通知切换账号
	 */
	BroadcastReceiver switchAccountBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same reset as logout, but the game is told through the switch-account callback.
			if(context!=null){
				PreferencesUtils.saveInitedStatus(false,context);
			}
			if(MemInfo.info != null){
				UsdkManager.manager().role = null;
				MemInfo temp = MemInfo.info;
				LogoutNetUtils ln = new LogoutNetUtils();
				ln.setModle(temp).dowork(context, null);
				// Here the member is cleared after the logout request is started; in the logout
				// receiver it is cleared before.
				MemInfo.info = null;
				temp.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
				UsdkManager.manager().getSwitchAccountCallback().callback(temp);
			}
		}
	};
	
	/**
	 * 通知退出游戏，但是sdk还是登录状态
	 */
	BroadcastReceiver exitGameBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only forwards to the game's exit callback. No SDK state is changed here.
			UsdkManager.manager().getExitGameCallback().callback();
		}
	};
	
}

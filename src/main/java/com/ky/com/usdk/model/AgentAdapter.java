/*
 * Provides default, overridable hooks for a channel SDK and loads the configured subclass through
 * reflection. manager() keeps one shared instance. While that instance reports "base", manager()
 * reads adapter_class from the agent properties asset, instantiates it with UsdkManager's activity
 * as context, and loads both property maps. By default, init answers with a success broadcast, pay
 * answers with a failure broadcast, and account switch and logout become SendBroadcastTool
 * broadcasts.
 */
package com.ky.com.usdk.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.DataReportUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.view.CommonTipsDialog;

import java.util.Map;

import org.json.JSONObject;

public class AgentAdapter {
	protected Context context;

	/**
	 * Casts the stored context, so it works only when that context is an Activity.
	 */
	public Activity getActivity(){
		return (Activity) context;
	}

	public Context getContext(){
		return context;
	}

	private static AgentAdapter adapter = new AgentAdapter();
	/**
	 * Loads the class named by adapter_class on first call. While the held adapter still reports
	 * "base", every later call tries again. Any load error falls back to a fresh base adapter on
	 * the same context.
	 */
	public static AgentAdapter manager(){
		synchronized (adapter){
			if(adapter.agentName().equals("base")){
				Map<String,String> map = SDKTools.getAssetPropConfig(UsdkManager.manager().activity,"usdk/usdk_agent_config.properties");
				String adapter_class = map.get("adapter_class");
				try {
					@SuppressWarnings("unchecked")
					Class<AgentAdapter> clazz = (Class<AgentAdapter>) Class.forName(adapter_class);
					// newInstance needs an accessible no-argument constructor. The context is set
					// before loadParams, which reads the assets through it.
					adapter = clazz.newInstance();
					adapter.context = UsdkManager.manager().activity;
					adapter.loadParams();
				} catch (Exception e) {
					Logger.msg(e.getLocalizedMessage(), Log.INFO);
					adapter = new AgentAdapter();
					adapter.context = UsdkManager.manager().activity;
				}
			}
			return adapter;
		}
	}

	/**
	 * Reports "base" until loadParams has filled game_params. After that it returns the "agent"
	 * entry, which is null when the key is missing.
	 */
	protected String agentName(){
		return game_params == null ? "base" : game_params.get("agent");
	}

	private void loadParams(){
		// Both maps come from assets under usdk/; the agent file is the same one manager() reads
		// adapter_class from.
		game_params = SDKTools.getAssetPropConfig(context, "usdk/UsdkConfig.properties");
		agent_params = SDKTools.getAssetPropConfig(context, "usdk/usdk_agent_config.properties");
	}

	Map<String,String> game_params = null;
	Map<String,String> agent_params = null;
	public void initAgentSdk(){
		//默认回调初始化成功
		SendBroadcastTool.sendAgentInitSuccessBroadcast();
	}

	public void initAgentSdkWithData(JSONObject data){
		System.out.println("[USDKKK]" + data);
	}

	public void loginAgentSdk(){
	}

	public void reLoginAgentSdk(){
		loginAgentSdk();
	}

	public void pay(PayParams game_orderInfo, final JSONObject usdk_orderInfo){
		SendBroadcastTool.sendAgentPayBroadcast(false, game_orderInfo, usdk_orderInfo, "此渠道不支持支付功能");
	}

	/**
	 * These getters are usable only after loadParams has filled the maps, which happens on an
	 * adapter loaded by manager(); a fallback base adapter never gets them.
	 */
	public String getGameParam(String key){
		return game_params.get(key);
	}

	public String getAgentParam(String key){
		return agent_params.get(key);
	}

	public void showFloatView(){};

	public void loginResult(String is_reg){};

	/**
	 * Runs the overridable showFloatView hook but always reports false.
	 */
	public boolean showFloatBall() {
		showFloatView();
		return false;
	};

	public void hideFloatView(){};

	/**
	 * Shows a confirm dialog with the ky_confirm_quit string resource. Confirming reports code 4
	 * for UsdkManager's current role through DataReportUtil, finishes UsdkManager's activity, and
	 * exits the process. Cancelling only dismisses the dialog.
	 */
	public void exitGame() {
		final CommonTipsDialog exitDialog = new CommonTipsDialog(getContext());
		System.out.println("llllll:"+ getContext().toString());
		String tips = getActivity().getString(MResource.getIdByName(getActivity(), "string", "ky_confirm_quit"));
		exitDialog.show(tips);
		exitDialog.btnGoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				DataReportUtil.report(context, UsdkManager.manager().role,4);
				UsdkManager.manager().activity.finish();
				System.exit(0);
			}
		});
		exitDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitDialog.dismiss();
			}
		});
	}

	public void switchAccount(){
		SendBroadcastTool.sendAccountFromSdkBroadcast();
	}

	public void logout(){
		SendBroadcastTool.sendLogoutFromGameBroadcast();
	}

	public void uploadRoleInfo(RoleParams roleParams){
	}

	public  boolean beforeUdr(RoleParams roleParams) {
		return false;
	}

	/**
	 * By default, the pay query parameters are the order's own JSON form.
	 */
	public JSONObject getQueryPayparam(PayParams payParams) {
		return payParams.toPayJson();
	}
}

/*
 * Receives the game Activity's lifecycle calls. A static instance is replaced once by the channel
 * class named in the asset config. This base version requests phone-state and storage permissions
 * on create. On resume and pause it shows or hides the channel's floating view and sends a data
 * report. A second back press within two seconds exits through the channel adapter. The other
 * hooks are empty here and can be overridden by the loaded channel class.
 */
package com.ky.com.usdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.tool.DataReportUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PermissionUtils;
import com.ky.com.usdk.tool.SDKTools;

import java.util.Map;

/**
 * <b>功能描述：</b>关于所有的 activity 都是 UsdkActivity 生命周期的同步<br>
 */
public class UsdkActivity {
	public static boolean isIdsAvalid=false;//是否允许拾取ids权限
	/**
	 * 属性：当前游戏 Activity
	 */
	private Activity context;
	/**
	 * Shared by every caller of manager(). It stays a plain base instance until a channel class
	 * has been loaded.
	 */
	private static UsdkActivity activity = new UsdkActivity();
	/**
	 * "base" marks an instance that manager() has not yet replaced.
	 */
	private String agentName = "base";

	public void setContext(Activity context) {
		this.context = context;
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * 按配置中的 activity_class 创建渠道对应的实例
	 */
	public static UsdkActivity manager(Activity context) {
		// While the agent is still "base", the class named by activity_class is loaded and
		// replaces the singleton. It needs a public no-argument constructor. If loading fails, the
		// fallback is a fresh base instance on the same context, so the next call tries again.
		synchronized (activity) {
			// 检查是否已创建渠道实例
			if (activity.agentName().equals("base")) {
				// 读取 Config 文件获取
				Map<String, String> usdkConfig = SDKTools.getAssetPropConfig(
						context, "usdk/UsdkConfig.properties");
				// usdkConfig supplies the agent name given to the new instance. agentConfig
				// supplies the class to load.
				Map<String, String> agentConfig = SDKTools.getAssetPropConfig(
						context, "usdk/usdk_agent_config.properties");
				// A missing key gives null, and Class.forName(null) then throws the
				// NullPointerException handled below.
				String activity_class = agentConfig.get("activity_class");
				try {
					Class<UsdkActivity> clazz = (Class<UsdkActivity>) Class
							.forName(activity_class);

					activity = clazz.newInstance();
					activity.agentName = usdkConfig.get("agent");
					activity.setContext(context);
					return activity;
				} catch (ClassNotFoundException | NullPointerException e) {
					Logger.msg(e.getLocalizedMessage(), Log.INFO);
					activity = new UsdkActivity();
				} catch (IllegalAccessException e) {
					Logger.msg(e.getLocalizedMessage(), Log.INFO);
					activity = new UsdkActivity();
				} catch (InstantiationException e) {
					Logger.msg(e.getLocalizedMessage(), Log.INFO);
					activity = new UsdkActivity();
				}
				activity.setContext(context);
			}
			return activity;
		}

	}
//******************收集的一些手机权限***********************************	
	private String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
//***************************************************************	


	protected String agentName() {
		return agentName;
	}

	public void onCreate(Bundle savedInstanceState) {
		//****收集一些手机权限*****
		PermissionUtils.checkAndRequestMorePermissions(context, PERMISSIONS, 1001, new PermissionUtils.PermissionRequestSuccessCallBack() {
			@Override
			public void onHasPermission() {
			}
		});

	}
	//返回权限信息
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		System.out.println("USDKKKKK onRequestPermissionsResult");
		if (requestCode == 1001) {
			// Logs each permission named in the result. The grant results are not read.
			for (int i = 0; i < permissions.length; i++) {
				System.out.println("申请的权限为" + permissions[i]);
				if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
				}
			}
		}
	}

	public void attachBaseContext(Context newBase) {

	}

	public void onRestart() {

	}

	public void onStart() {

	}

	public void onResume() {
		if (AgentAdapter.manager() != null)
			AgentAdapter.manager().showFloatBall();
        // Reports the current role with code 6 on resume. onPause sends code 7.
        DataReportUtil.report(context, UsdkManager.manager().role, 6);

	}

	public void onStop() {

	}

	public void onPause() {
		// 渠道部分
		if (AgentAdapter.manager() != null)
			AgentAdapter.manager().hideFloatView();
        DataReportUtil.report(context, UsdkManager.manager().role, 7);
	}

	public void onDestroy() {
		if (AgentAdapter.manager() != null) {
			Logger.msg("销毁引用");
		}
	}

	public void finish() {

	}

	private long exitTime = 0;

	public void onBackPressed() {
		// Trace: exitTime starts at 0, so the first press only shows the hint and stores the time.
		// At 10000 ms, a press at 11500 ms differs by 1500 ms and exits, while one at 13000 ms
		// shows the hint again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(context,
					getContext().getString(MResource.getIdByName(getContext(), "string", "ky_plus_one_quit")),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			AgentAdapter.manager().exitGame();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onNewIntent(Intent intent) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean intercept = false;
		// Only the back key's down event is handled, and it returns true so the caller treats it
		// as consumed. Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			intercept = true;
		}
		return intercept;

	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	private RoleParams roleParams;

}

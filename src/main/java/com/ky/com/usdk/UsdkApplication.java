/*
 * Installs the crash handler before the parent's onCreate runs, and loads the channel config into
 * Util.channelConfigMap as soon as the base context is attached.
 */
package com.ky.com.usdk;

import android.content.Context;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.tool.Util;

public class UsdkApplication extends KyBaseApplication {

	@Override
	public void onCreate() {

		YFCrashHandler.getInstance().init(getApplicationContext());
		super.onCreate();
	}

	@Override
	protected void attachBaseContext(Context base) {
		
		super.attachBaseContext(base);
		Util.channelConfigMap = SDKTools.getAssetPropConfig(this, "usdk/usdk_agent_config.properties");
	}
	
	
}

/*
 * A base activity with helpers for its subclasses. They read values from property and text files
 * packed under the assets "usdk" folder, start the next activity whose class name is configured
 * there, and resolve the app label. Each property lookup opens and parses its file again. An IO
 * failure is printed and yields null, or an empty string for getAssetsTxt.
 */
package com.calberen.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class BaseActivyt extends Activity {
	/**
	 * Returns the value for key from usdk/privacy.properties, or null if the key is absent or the
	 * file cannot be read.
	 */
	public String getConfig(String key) {
		String  value=null;
		try (InputStream is = getAssets().open("usdk/privacy.properties")) {
			Properties pp = new Properties();
			pp.load(is);
			value = pp.getProperty(key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * The configured value must be a fully qualified class name. On any failure, including a null
	 * name, the exception is printed and this activity stays open. On success, finish removes this
	 * activity from the back stack.
	 */
	public void toNextActivity(String activityClassKey){
		String activityName= getConfig(activityClassKey);
		try {
			Class<?> mainClass = Class.forName(activityName);
			Intent intent= new Intent(this, mainClass);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAppName(){
		PackageManager pm=getPackageManager();
		String nameString="本APP";
		try {
			PackageInfo packInfo=pm.getPackageInfo(getPackageName(), 0);  
			int labelRes=packInfo.applicationInfo.labelRes;
			nameString=getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return nameString;
	}

	/**
	 * Takes a Context so it can read config through any context; channel_id comes from
	 * usdk_agent_config.properties.
	 */
	public String getChannelId(Context context) {
		String channelId=null;
		try (InputStream is = context.getAssets().open("usdk/usdk_agent_config.properties")) {
			Properties pp = new Properties();
			pp.load(is);
			channelId = pp.getProperty("channel_id");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return channelId;
	}
	/**
	 * Reads game_id from UsdkConfig.properties.
	 */
	public String getGameId(Context context) {
		String gameId=null;
		try (InputStream is = context.getAssets().open("usdk/UsdkConfig.properties")) {
			Properties pp = new Properties();
			pp.load(is);
			gameId = pp.getProperty("game_id");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return gameId;
	}


	/**
	 * With no callback, every line is kept and followed by "\r\n", so lines "a","b" give
	 * "a\r\nb\r\n". With a callback, its result is appended without any line break, and a null
	 * result drops the line. If an IOException happens partway through, the method returns "" and
	 * not the partial text.
	 */
	public String getAssetsTxt(String filePath,lineCallback lCallback){
		/** 结果集 */
		String res = "";
		BufferedReader mReader = null;
		try {
			AssetManager mngr = getAssets();
			InputStream input = mngr.open(filePath);
			mReader = new BufferedReader(new InputStreamReader(input, "utf-8"));
			StringBuffer sbf = new StringBuffer();
			String tempStr = "";
			while ((tempStr = mReader.readLine()) != null) {
				if(lCallback!=null){
					String lineResult=lCallback.callback(tempStr);
					if(lineResult!=null) sbf.append(lineResult);
				}else{
					sbf.append(tempStr + "\r\n");
				}
			}
			mReader.close();
			res = sbf.toString();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mReader != null) {
				try {
					// Closing a BufferedReader that is already closed has no effect, so the close
					// in the try is harmless.
					mReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	interface lineCallback{
		/**
		 * @return 如果这行需要接收就返回，否则返回为空
		 */
		 String callback(String line);
	}
}

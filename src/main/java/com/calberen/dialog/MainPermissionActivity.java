/*
 * A full-screen step that shows the privacy dialog first. After the user agrees, it either
 * requests the permissions listed in usdk/permission.txt or goes straight to the activity
 * configured under "game_activity". The permission result is passed to UsdkActivity's manager
 * before moving on, so the game starts whatever the user granted.
 */
package com.calberen.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;

import com.ky.com.usdk.UsdkActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainPermissionActivity extends BaseActivyt {

	/**
	 * A config key that toNextActivity resolves to a class name, not a class name itself.
	 */
	private static final String NEXT_ACTIVITY="game_activity";
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PrivacyDialogUtil pdu = new PrivacyDialogUtil(this);
		pdu.show(new AgreeCallback() {
			@Override
			public void clickOK() {
				try {
					// A missing "needpermission" key makes getConfig return null and equals throw.
					// The catch turns that, and any error from the request, into going straight to
					// the next activity.
					if (getConfig("needpermission").equals("true")) {
						ActivityCompat.requestPermissions(MainPermissionActivity.this, getPermissionList(), 1);
					} else {
						nextActivity();
					}
				}catch (Exception e) {
					nextActivity();
				}
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		System.out.println("MainPermissionAction onRequestPermissionsResult");
		//调用管理器后的回调
		UsdkActivity.manager(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Moves on regardless of grantResults or requestCode.
		nextActivity();
	}

	private void nextActivity(){
		toNextActivity(NEXT_ACTIVITY);
	}
	/**
	 * Lines that start with "#" after trimming are skipped. Other lines are kept untrimmed, blank
	 * ones included. Returns null if the file can't be read.
	 */
	public String[] getPermissionList(){
		try {
			String[] result=null;
			List<String> dataList=new ArrayList<String>();
			InputStream is = getAssets().open("usdk/permission.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String str="";
			while ((str = reader.readLine()) != null){
				if(str.trim().startsWith("#"))continue;
				dataList.add(str);
			}
			reader.close();
			is.close();
			result=new String[dataList.size()];
			int j=0;
			for(String d:dataList){
				result[j++]=d;
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

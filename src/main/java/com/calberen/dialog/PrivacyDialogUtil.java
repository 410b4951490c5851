/*
 * Shows the privacy agreement only while the stored "is_First_load" flag reads true. In that case
 * it loads HTML text from assets, fills in placeholders and shows a dialog that can't be
 * cancelled. Agreeing clears the flag and runs the callback; refusing kills the process. Once the
 * flag is cleared, show calls the callback directly.
 */
package com.calberen.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class PrivacyDialogUtil {

	/**
	 * Assigned when the dialog is built and dismissed by the agree button.
	 */
	private AlertDialog alert;
	private BaseActivyt activty;

	public PrivacyDialogUtil(BaseActivyt context) {
		this.activty = context;
	}



	public void show(final AgreeCallback callback) {
		if(SharePreferenceUtils.getBoolean(this.activty,"is_First_load",true)){
			// Lines get "\r\n" appended, but Html.fromHtml treats line breaks as spaces, so the
			// layout has to come from HTML tags.
			String contentText=this.activty.getAssetsTxt("usdk/content.txt",null);
			// Each placeholder is replaced only when the text contains it, by the value as plain
			// text; a missing value shows as "null".
			if(contentText.contains("__CHANNEL_ID__")){
				String channelId= this.activty.getChannelId(this.activty);
				contentText=contentText.replace("__CHANNEL_ID__",String.valueOf(channelId));
			}
			if(contentText.contains("__GAME_ID__")){
				String gameId=this.activty.getGameId(this.activty);
				contentText=contentText.replace("__GAME_ID__",String.valueOf(gameId));
			}
			if(contentText.contains("__APP_NAME__")){
				String appName=this.activty.getAppName();
				contentText=contentText.replace("__APP_NAME__",appName);
			}
			TextView messageTextView = new TextView(this.activty);
			messageTextView.setPadding(50,15, 50, 5);
			messageTextView.setText(Html.fromHtml(contentText));
			// Makes links in the HTML text clickable.
			messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

			AlertDialog.Builder builder = new AlertDialog.Builder(this.activty);
			builder.setTitle("用户隐私协议");
			builder.setView(messageTextView);
			// The back key and taps outside can't dismiss the dialog, so the user must pick a
			// button.
			builder.setCancelable(false);
			builder.setPositiveButton("同意", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.out.println("game_sdk_lhq hzmdddd: 点击了确定按钮");
					// The flag is saved before the callback runs, so the dialog stays off even if
					// the callback throws.
					SharePreferenceUtils.saveBoolean(activty,"is_First_load",false);
					if (callback != null) {
						callback.clickOK();
					}
					alert.dismiss();
				}

			});

			builder.setNeutralButton("拒绝并退出游戏", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.out.println("game_sdk_lhq hzmdddd: 拒绝并退出游戏");
					// System.exit is reached only if the process is still alive after killProcess.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			alert = builder.create();
			alert.show();
		}else {
			// Already agreed earlier: the game continues at once.
			callback.clickOK();
		}
	}

}

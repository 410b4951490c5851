/*
 * Builds a title-less dialog from a layout found by name and exposes its two buttons as public
 * fields. show(tips) sets the text view before showing, so the text is already in place when the
 * dialog appears.
 */
package com.ky.com.usdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;

/**
 * A confirm dialog with a tip text and two buttons; the caller sets the buttons' listeners.
 */
public class CommonTipsDialog extends Dialog {

	public Button btnGoin;
	public Button btnCancel;

	public CommonTipsDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(context, "layout", "layout_common_tips_dialog_yfjh"));
		btnGoin = findViewById(MResource.getIdByName(context, "id", "btn_tips_goin_yfjh"));
		btnCancel = findViewById(MResource.getIdByName(context, "id", "btn_tips_cancel_yfjh"));
	}

	public void show(String tips) {
		((TextView) findViewById(MResource.getIdByName(getContext(), "id", "tv_tips_content_yfjh"))).setText(tips);
		show();
	}
}

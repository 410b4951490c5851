/*
 * Finds its layout and views by name through MResource, checks that both fields are filled, then
 * posts them with the common body. On success it shows a toast and closes the screen. On failure
 * it shows the server's or the network's message and stays open for another try.
 */
package com.ky.com.usdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ky.com.usdk.net.HttpUtil;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.ToastUtil;

import org.json.JSONObject;

/**
 * Real-name screen: takes a name and an ID card number and submits them (auth/submit).
 */
public class AuthActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout", "auth_self_realname_wuji"));
		final EditText name = findViewById(MResource.getIdByName(this, "id", "name"));
		final EditText idCard = findViewById(MResource.getIdByName(this, "id", "id_card_number"));
		findViewById(MResource.getIdByName(this, "id", "btn_use_yfjh")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String n = name.getText().toString();
				String c = idCard.getText().toString();
				// The name is checked first: if both fields are empty, only the name tip is shown.
				if (n.isEmpty() || c.isEmpty()) {
					String tip = n.isEmpty() ? "auth_account_edit_real_name" : "auth_account_edit_id_card";
					ToastUtil.show(AuthActivity.this, getString(MResource.getIdByName(AuthActivity.this, "string", tip)));
					return;
				}
				// HttpUtil.post answers on the main thread, so the callbacks can show toasts and
				// call finish directly.
				HttpUtil.post("auth/submit", HttpUtil.body(AuthActivity.this, "name", n, "id_card", c), new NetCallBack<JSONObject, NetResultCode>() {
					@Override
					public void onSuccess(JSONObject result) {
						ToastUtil.show(AuthActivity.this, "实名认证成功");
						finish();
					}

					@Override
					public void onInitFail(NetResultCode result) {
						ToastUtil.show(AuthActivity.this, result.msg);
					}
				});
			}
		});
	}
}

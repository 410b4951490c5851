/*
 * An activity that adds no behavior of its own; onCreate only defers to UsdkActivity.
 */
package com.calberen.channel_ucs;

import android.os.Bundle;

import com.ky.com.usdk.UsdkActivity;

public class UCSingleAgentActivity extends UsdkActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

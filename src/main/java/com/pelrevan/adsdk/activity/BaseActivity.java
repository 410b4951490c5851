/*
 * Subclasses hook in by overriding the two empty methods: onBeforeRequestPermission runs inside
 * onCreate before the check, and onRequestPermissionSuccess runs after it.
 */
package com.pelrevan.adsdk.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.ky.com.usdk.tool.PermissionUtils;

/**
 * Asks for the phone and storage permissions on create; onRequestPermissionSuccess runs when they
 * are held or once the user has answered.
 */
public class BaseActivity extends Activity {
    protected static final String TAG = "game_sdk_ad";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeRequestPermission(savedInstanceState);
        // Request code 100 ties this request to the check in onRequestPermissionsResult.
        PermissionUtils.checkAndRequestMorePermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100, new PermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                onRequestPermissionSuccess();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any answer with code 100 counts, whether granted or denied: grantResults is not read, so
        // the subclass has to check the permissions itself.
        if (requestCode == 100) onRequestPermissionSuccess();
    }

    protected void onBeforeRequestPermission(Bundle savedInstanceState) {
    }

    protected void onRequestPermissionSuccess() {
    }
}

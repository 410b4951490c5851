/*
 * Collects device identity and environment details once, when the class loads, into the static
 * deviceModel built from UsdkManager's activity. The constructor fills the user agent, the Android
 * version string and ANDROID_ID, then resolves androidId. A cached id in preferences wins;
 * otherwise a telephony IMEI or device id is read by API level. ANDROID_ID is used when that
 * result is empty or when any step throws. The final androidId is written back to the cache, so
 * later runs reuse it, and toJson packages the fields for requests.
 */
package com.ky.com.usdk.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModel {

    private static final String TAG = "hzmddd";

    public String imeil = "undefined";
    public String deviceinfo = "undefined";
    public String userip = "0.0.0.0";
    public String userua = "aa";
    public int widthPixels;
    public int heightPixels;
    public String localOAID;
    public String androidId;

    /**
     * Built in the static initializer, so UsdkManager's activity must already be set when this
     * class is first touched; the values are then fixed for the life of the process.
     */
    public static DeviceModel deviceModel = new DeviceModel(UsdkManager.manager().activity);

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private DeviceModel(Context ctx) {
        try {
            userua = getUserUa(ctx);
                Logger.msg("[DeviceID] android_id:"+ Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
            userip = "0.0.0.0";
            Point p = new Point();
            UsdkManager.manager().activity.getWindowManager().getDefaultDisplay().getSize(p);
            deviceinfo = "android:" + Build.VERSION.RELEASE;
            // imeil holds ANDROID_ID, and toJson sends it as nsdk_imei.
            imeil = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

            /**
             * 获取设备ID
             * 如果本地缓存存在则采用本地的ID
             * 如果本地ID不存在则通过TelephonyManager获取
             */
                localOAID = PreferencesUtils.getString(ctx, "jhsdk_device_id_cache", "");
                // An empty string, the default when nothing is stored, means no cached id.
                if(!localOAID.equals("")){
                    androidId = localOAID;
                }else{
                    TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    // From O (API 26), slot 0's IMEI is read first, falling back to getDeviceId.
                    // From M to N, getDeviceId(0) is used, and older versions use the slotless
                    // getDeviceId. These calls need phone-state permission, and a
                    // SecurityException leads to the catch block.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        androidId = telephonyManager.getImei(0);
                        if (TextUtils.isEmpty(androidId)) {
                            androidId = telephonyManager.getDeviceId();
                            Log.d(TAG, "SDK_INT > 26: androidId=" + androidId);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        androidId = telephonyManager.getDeviceId(0);
                        Log.d(TAG, "23 < SDK_INT < 26: androidId=" + androidId);
                    } else {
                        androidId = telephonyManager.getDeviceId();
                    }

                    //这里可能手机的问题 获取的imei为空值 则采用android_id的值
                    if(TextUtils.isEmpty(androidId)){
                        androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                        Log.d(TAG, "Get imei error,imei is null,use ANDROID_ID:"+androidId);
                    }
                }
        } catch (Exception e) {
            //获取异常时采用android_id
            Log.d(TAG, "Get imei error,e=:" + e.getMessage());
            // This path also covers failures earlier in the try block, such as in getUserUa;
            // fields not reached keep their defaults, e.g. userua stays "aa".
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            e.printStackTrace();
        } finally {
            //无论是否异常都将androidId存入缓存中
            PreferencesUtils.saveString("jhsdk_device_id_cache",androidId,ctx);
        }
    }

    /**
     * "from" is always 1. On a JSONException, the object keeps only the keys put before the
     * failure.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nsdk_imei", imeil);
            jsonObject.put("deviceinfo", deviceinfo);
            jsonObject.put("ip", userip);
            jsonObject.put("userua", userua);
            jsonObject.put("device_id",androidId);
            jsonObject.put("from", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * 获取User-Agent
     */
    public  static String getUserUa(Context ctx){
        String ua = null;
        // Before KitKat (API 19), the agent string comes from a new WebView's settings, and a
        // WebView must be created on the UI thread. From KitKat on, getDefaultUserAgent needs no
        // view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            WebView webview = new WebView(ctx);
            WebSettings setting = webview.getSettings();
            ua = setting.getUserAgentString();

        }else{
            ua = WebSettings.getDefaultUserAgent(ctx);
        }
        return ua;
    }
}

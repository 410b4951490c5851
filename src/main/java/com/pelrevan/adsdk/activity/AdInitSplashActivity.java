/*
 * Splash screen that reads an asset properties file, fetches the ad configuration JSON, saves the
 * app id and the whole response in shared preferences, initialises the ad SDK and loads a welcome
 * ad. Any fetch, parse or init failure heads for the game activity, whose class name is the
 * "main_activity_yf" property. canCloseAd is shared by closeAd, onPause and onResume as a two-step
 * gate: a close request while it is false only sets it, and the screen is left on the next request
 * or on resume.
 */
package com.pelrevan.adsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.pelrevan.adsdk.impl.HttpCallbackListener;
import com.pelrevan.adsdk.utils.AdParamsUtil;
import com.pelrevan.adsdk.utils.Constants;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.SDKTools;
import com.pelrevan.adsdk.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInitSplashActivity extends BaseActivity {
    private ImageView splashHolder;//开屏广告显示界面
    private NGAWelcomeProperties properties;
    /**
     * True means the next closeAd or onResume leaves for the game; onPause resets it to false.
     */
    private boolean canCloseAd = false;
    private String uc_appId = "";
    private String uc_welcomeId = "";
    @Override
    protected void onBeforeRequestPermission(Bundle savedInstanceState) {
        super.onBeforeRequestPermission(savedInstanceState);
        final SplashAdTemplate template = new SplashAdTemplate(getApplicationContext());
        setContentView(template.getView());
        //template中有两个控件，splashHolder是主要用来显示广告的控件
        splashHolder = findViewById(MResource.getIdByName(this, "id", "game_splash_holder"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toGameActivity reads this map, so it must be loaded before any path reaches there.
        Constants.adConfigMap = SDKTools.getAssetPropConfig(this, "usdk/usdk_ad_config.properties");
    }

    @Override
    protected void onRequestPermissionSuccess() {
        super.onRequestPermissionSuccess();
        // Runs only once permissions are granted; the response is handled asynchronously.
        AdParamsUtil.getParams(AdInitSplashActivity.this, "http://global.cdn.sdk-api.example/index.php/api/adv/spacemap", new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                Log.e(TAG, "[AD_SDK] AdParamsUtil.getParams onFinish: " + response);
                /**解析数据**/
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //appid
                    uc_appId = jsonObject.optString("appId");
                    //ad
                    JSONObject ad_json  = jsonObject.getJSONObject("ad_map");
                    // optString yields an empty id when "ad_space_welcome" is absent, and initSdk
                    // then only logs.
                    uc_welcomeId = ad_json.optString("ad_space_welcome");
                    SharedPreferencesUtil.saveData(AdInitSplashActivity.this, "uc_appId", uc_appId);
                    // The whole response is stored, not just "ad_map".
                    SharedPreferencesUtil.saveData(AdInitSplashActivity.this, "uc_posIdsJson", response);
                    initAdSdk();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure skips the ad and goes straight to the game.
                    toGameActivity();
                }

            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "[AD_SDK] AdParamsUtil.getParams onError:" + e.getMessage());
                toGameActivity();
            }
        });
    }
    /**
     * On success the welcome ad is loaded; on failure canCloseAd is set first so closeAd leaves at
     * once.
     */
    protected void initAdSdk(){
        initSdk(AdInitSplashActivity.this, new NGASDK.InitCallback() {
            @Override
            public void success() {
                Log.e(TAG, "uc-ad init success");
                showAd(AdInitSplashActivity.this);
            }

            @Override
            public void fail(Throwable throwable) {
                canCloseAd = true;
                closeAd();
                Log.e(TAG, "game_sdk init fail:" + throwable.getMessage());
            }
        });
    }
    /**
     * @param activity 传入需要展示广告的Activity
     */
    private void showAd(Activity activity) {
        // 步骤2、设置广告信息（广告使用方信息以及广告位ID）及事件监听回调
        properties = new NGAWelcomeProperties(activity, this.uc_appId, this.uc_welcomeId, null);
        properties.setListener(mAdListener);
        // 步骤3、加载广告
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

    /**
     * @param activity 传入Activity对象
     * @param callback 初始化回调
     */
    protected void initSdk(final Activity activity, final NGASDK.InitCallback callback) {
        // Empty ids are only logged; init still proceeds.
        if (uc_appId.isEmpty() || uc_welcomeId.isEmpty()) {
            Log.e(TAG, "initSdk: uc_appId isEmpty or uc_welcomeId isEmpty");
        }
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> args = new HashMap<>();
        args.put("appId", uc_appId);
        // Init is posted to the UI thread, so it runs there whichever thread delivered onFinish.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ngasdk.init(activity, args, callback);
            }
        });
    }


    /**
     * 开屏广告回调函数
     */
    NGAWelcomeListener mAdListener = new NGAWelcomeListener() {
        @Override
        public void onClickAd() {
            Log.e(TAG, "onClickAd");
        }

        @Override
        public void onErrorAd(int errorCode, String errorMsg) {
            Log.e(TAG, "onErrorAd errorCode:" + errorCode + ", message:" + errorMsg);
            // Forcing the flag makes closeAd leave immediately instead of waiting for a second
            // request.
            canCloseAd = true;
            closeAd();
        }

        @Override
        public void onTimeTickAd(long leftTime) {
        }

        @Override
        public void onShowAd() {
            Log.e(TAG, "onShowAd");
            // The placeholder image is hidden once the ad is on screen.
            splashHolder.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onCloseAd() {
            Log.e(TAG, "onCloseAd");
            // Trace: after onResume set the flag, this close leaves at once; if a click paused the
            // activity, the flag is false, this call only sets it, and the following onResume
            // leaves.
            closeAd();
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            Log.e(TAG, "onReadyAd");
        }

        @Override
        public void onRequestAd() {
            Log.e(TAG, "onRequestAd");
        }
    };
    /**
     * With the flag false the first call only arms it, so the screen stays until a second closeAd
     * or an onResume.
     */
    protected void closeAd(){
        if(canCloseAd){
            toGameActivity();
            finish();
        }else{
            canCloseAd = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here means a close request that arrives while paused is held until onResume.
        canCloseAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is false, so nothing happens except arming it for the next
        // close.
        if(canCloseAd){
            toGameActivity();
            finish();
        }
        canCloseAd = true;
    }
    private void toGameActivity(){
        // Constants.adConfigMap must already be loaded, or toString throws NullPointerException
        // here.
        Log.e("adConfigMap","AdInitSplashActivity:"+Constants.adConfigMap.toString());
        String mainName = Constants.adConfigMap.get("main_activity_yf");
        Log.e("adConfigMap","mainName:"+mainName);
        try {
            // A null or unknown class name throws; the exception is printed and this screen is not
            // finished.
            Class<?> mainClass = Class.forName(mainName);
            Intent intent = new Intent(this, mainClass);
            startActivity(intent);
            finish();
        }catch (Exception exception) {
        exception.printStackTrace();
        }
    }
}

/*
 * Fetches an ad configuration as JSON, keeps its app id and a map from ad-space keys to position
 * ids, and initialises the ad SDK with that app id. loadRewardVideoAD picks the position id for
 * the caller's ad space, falling back to "ad_space_default", and asks the SDK to load a reward
 * video. The listener keeps the ready controller, which showRewardVideoAD then plays. The listener
 * reports completion, close and error to the stored callback with the ext string from the last
 * show, and after a close it loads the next ad for the same space. Loads only find position ids
 * after initADSDK's response has been parsed, and mContext must be an Activity for every SDK call.
 */
package com.pelrevan.adsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.pelrevan.adsdk.bean.ADUserInfo;
import com.pelrevan.adsdk.callback.RewardVideoCallBack;
import com.pelrevan.adsdk.impl.HttpCallbackListener;
import com.pelrevan.adsdk.utils.AdParamsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance that handles one reward-video ad. ad_count_map works as a per-space "load
 * pending" flag: 1 from the start of a load until an ad is shown or fails, 0 otherwise.
 */
public class ADSDKManager {
    /**
     * Created when the class loads, so getInstance hands out this object and the private
     * constructor keeps others from being made.
     */
    private static ADSDKManager manager = new ADSDKManager();
    private static final String TAG = "game_sdk_ucad";//打印log的标签
    RewardVideoCallBack rewardVideoCallBack;
    private Context mContext;//用来显示 广告

    /**
     * Replaced by extInfo on each type-1 show and passed back unchanged in every callback.
     */
    private String ext = "ext";
    /**
     * Set in onReadyAd and cleared in onCloseAd and onErrorAd, so null means no ad is ready to
     * show.
     */
    private NGAVideoController mController;//广告控制类
    private String uc_appId = "";
    private Map<String , String> posIds_map = new HashMap<>();//注意这个map中默认要有一个key 为 ad_space_default
    private Map<String, Integer> ad_count_map = new HashMap<>();
    /**
     * Last space number asked for; the listener reads it to pick which flags to clear and which
     * position to reload, and a load for another space overwrites it.
     */
    private int adSpace = 0;
    private ADSDKManager() {
    }
    public static ADSDKManager getInstance() {
        if (manager == null) {
            manager = new ADSDKManager();
        }
        return manager;
    }

    /**
     * The configuration arrives asynchronously, so both maps stay empty and the SDK uninitialised
     * until onFinish has parsed the response.
     */
    public void initADSDK(Context context) {
        mContext = context;
        //获取初始化信息
        AdParamsUtil.getParams(context, "http://global.cdn.sdk-api.example/index.php/api/adv/spacemap", new HttpCallbackListener() {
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
                    // Each key of "ad_map" is stored with its position id and a pending flag of 0;
                    // a later response overwrites keys that repeat.
                    Iterator<String> iterator = ad_json.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = ad_json.getString(key);
                        posIds_map.put(key,value);
                        ad_count_map.put(key,0);
                    }
                    // An empty app id is only logged; init still runs with it.
                    if (uc_appId.isEmpty()) {
                        Log.e(TAG, "initSdk: uc_appId isEmpty");
                    }
                    NGASDK ngasdk = NGASDKFactory.getNGASDK();
                    Map<String, Object> args = new HashMap<>();
                    args.put("appId", uc_appId);
                    // The cast throws ClassCastException if the stored context is not an Activity,
                    // and the catch below only handles JSONException.
                    ngasdk.init((Activity) mContext, args, new NGASDK.InitCallback() {
                        @Override
                        public void success() {
                            Log.e(TAG, "[AD_SDK] AdSDK init success: " + response);
                        }

                        @Override
                        public void fail(Throwable throwable) {
                        }
                    });
                } catch (JSONException e) {
                    // If "ad_map" is missing, getJSONObject throws, so appId may already be set
                    // but no position ids are stored and the SDK is not initialised.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "[AD_SDK] AdParamsUtil.getParams onError:" + e.getMessage());
            }
        });

    }

    //加载激励视频广告，同一广告位加载中时不重复加载
    public void loadRewardVideoAD(ADUserInfo user_info) {
        // For getAdSpace() returning 3 the key is "ad_space_3"; if that key has no flag (unknown
        // space, or configuration not yet loaded) the flag check uses "ad_space_default" instead.
        String ad_space_key = "ad_space_" + user_info.getAdSpace();
        adSpace = user_info.getAdSpace();
        if (ad_count_map.get(ad_space_key) == null) {
            ad_space_key = "ad_space_default";
        }
        // If even the default key is absent, get returns null, this check fails and the load goes
        // ahead.
        if (ad_count_map.get(ad_space_key) != null && ad_count_map.get(ad_space_key) >= 1) {
            System.out.println("game_sdk 重复加载了，return " + ad_space_key);
            return;
        }
        // The flag is set before loading so a second call for the same key returns early until
        // onShowAd or onErrorAd resets it.
        ad_count_map.put(ad_space_key,1);
        if (uc_appId.isEmpty()) {
            Log.e(TAG, "loadRewardVideoAD: uc_appId isEmpty");
        }
        // The position is chosen from posIds_map separately from the flag key; if neither the
        // space nor the default key exists, a null position id is passed on.
        if(posIds_map.get("ad_space_" + adSpace) == null){
            requestAndLoadAds(posIds_map.get("ad_space_default"));
        }else{
            requestAndLoadAds(posIds_map.get("ad_space_" + user_info.getAdSpace()));
        }

    }

    /**
     * 显示广告
     *
     * @param callBack 回调
     * @param extInfo 透传参数
     */
    public void showRewardVideoAD(Context context, int type, RewardVideoCallBack callBack, String extInfo) {
        mContext = context;
        // Only type 1 shows an ad; any other type just replaces mContext.
        if (type == 1) {
            setRewardVideoAdCallBck(callBack);
            this.ext = extInfo;
            if (mController != null) {
                mController.showAd();
            } else {
                // With no ready controller the failure is only logged and the callback is not
                // called.
                Log.e(TAG, "showRewardVideoAD: load失败了");
            }
        }
    }

    public void setRewardVideoAdCallBck(RewardVideoCallBack rewardVideoAdCallBck) {
        this.rewardVideoCallBack = rewardVideoAdCallBck;
    }

    public RewardVideoCallBack getRewardVideoCallBack() {
        return this.rewardVideoCallBack;
    }

    /**
     * Uses the current mContext and uc_appId; the outcome arrives only through mAdListener.
     */
    private void requestAndLoadAds(String posId) {
        // 步骤2、设置广告信息（广告使用方信息以及广告位ID）及事件监听回调
        NGAVideoProperties properties = new NGAVideoProperties((Activity) mContext, uc_appId, posId);
        properties.setListener(mAdListener);
        // 步骤3、加载广告
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

    NGAVideoListener mAdListener = new NGAVideoListener() {
        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // A newly ready ad replaces any controller already held.
            ADSDKManager.this.mController = (NGAVideoController) controller;//广告资料缓存完成，是否需要缓存完成后再弹出 自己控制
            Log.e(TAG, "uc_ad_video onReadyAd");
        }

        @Override
        public void onRequestAd() {
            Log.e(TAG, "uc_ad_video onRequestAd");
        }

        @Override
        public void onClickAd() {

            Log.e(TAG, "uc_ad_video onClickAd");
        }

        @Override
        public void onShowAd() {
            Log.e(TAG, "uc_ad_video onShowAd");
            try {
                // Both keys are cleared because the load may have used either. This put also adds
                // "ad_space_N" when the configuration lacked it, so the next load for N flags that
                // key while still loading the default position.
                ad_count_map.put("ad_space_" + adSpace,0);
                ad_count_map.put("ad_space_default",0);
            }catch (Exception exception) {
                exception.printStackTrace();
            }


        }

        @Override
        public void onCloseAd() {
            // Reports onCancel on every close, whether or not onCompletedAd ran first.
            if (getInstance().getRewardVideoCallBack() != null) {
                getInstance().getRewardVideoCallBack().onCancel(ADSDKManager.this.ext);
            }
            ADSDKManager.this.mController = null;
            Log.e(TAG, "uc_ad_video onCloseAd");
            // The next ad is requested at once for the same space, without setting its pending
            // flag.
            if (posIds_map.get("ad_space_" + adSpace) == null) {
                requestAndLoadAds(posIds_map.get("ad_space_default"));
            } else {
                requestAndLoadAds(posIds_map.get("ad_space_" + adSpace));
            }
        }

        @Override
        public void onErrorAd(int code, String message) {
            // Failure is reported with the ext of the last show, or the initial "ext" if nothing
            // was shown yet.
            if (getInstance().getRewardVideoCallBack() != null) {
                getInstance().getRewardVideoCallBack().onFailure(ADSDKManager.this.ext);
            }
            // After an error the controller is dropped, the pending flags are cleared as in
            // onShowAd, and no reload starts here.
            ADSDKManager.this.mController = null;
            ad_count_map.put("ad_space_" + adSpace,0);
            ad_count_map.put("ad_space_default",0);
            Log.e(TAG, String.format("onErrorAd code=%s, message=%s", code, message));
        }

        @Override
        public void onCompletedAd() {
            // The controller is kept here; it is only dropped when the ad closes.
            if (getInstance().getRewardVideoCallBack() != null) {
                getInstance().getRewardVideoCallBack().onSuccess(ADSDKManager.this.ext);
            }
            Log.e(TAG, "uc_ad_video onCompletedAd");
        }
    };
}

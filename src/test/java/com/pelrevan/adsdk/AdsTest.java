/*
 * Tests the ad SDK's splash activity and ADSDKManager's reward video, reusing SdkTestBase's
 * server, whose spacemap answer serves as the ad config. The splash tests check that the game
 * activity opens exactly once, whether or not ads can start. The reward tests reset the
 * ADSDKManager singleton, init it against the game and wait until ad_count_map holds three spaces
 * before loading or showing. mController is read by reflection to see whether a load made a
 * controller.
 */
package com.pelrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import com.ky.com.usdk.SdkTestBase;
import com.ky.com.usdk.tool.MResource;
import com.pelrevan.adsdk.activity.AdInitSplashActivity;
import com.pelrevan.adsdk.bean.ADUserInfo;
import com.pelrevan.adsdk.callback.RewardVideoCallBack;

import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The ad splash and the reward video. */
public class AdsTest extends SdkTestBase {

    @Test
    public void adSplashShowsTheWelcomeAdThenOpensTheGame() {
        AdInitSplashActivity splash = Robolectric.buildActivity(AdInitSplashActivity.class).setup().get();
        ImageView holder = splash.findViewById(MResource.getIdByName(splash, "id", "game_splash_holder"));
        // The holder stays visible until the permission result comes.
        assertEquals(View.VISIBLE, holder.getVisibility());
        // Pops whatever the splash started while being set up, so the later peek sees only the
        // game launch.
        shadowOf(splash).getNextStartedActivity();
        // An empty permission result is enough for the splash to go on.
        splash.onRequestPermissionsResult(100, new String[0], new int[0]);
        waitFor(() -> holder.getVisibility() == View.INVISIBLE);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("example.GameActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The app id from the config is stored in ad_prefs.
        assertEquals("1000001", splash.getSharedPreferences("ad_prefs", 0).getString("uc_appId", null));
    }

    @Test
    public void adSplashOpensTheGameOnceWhenTheAdsCannotStart() {
        // Granted up front so the splash never waits on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String port = System.getProperty("http.proxyPort");
        try {
            // Each answer must still open the game: an empty appId, a missing ad_map, a config
            // that won't parse, and no connection at all.
            for (String answer : List.of("{\"appId\":\"\",\"ad_map\":{}}", "{\"appId\":\"1\"}", "not json", "offline")) {
                server.spacemap = answer;
                // Port 1 makes the proxy unreachable, so the config request fails.
                if (answer.equals("offline")) System.setProperty("http.proxyPort", "1");
                AdInitSplashActivity splash = Robolectric.buildActivity(AdInitSplashActivity.class).setup().get();
                waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
                assertEquals("example.GameActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
                ShadowLooper.idleMainLooper();
                // After the looper idles, no second launch may appear; the message names the case
                // that failed.
                assertNull(answer, shadowOf(splash).getNextStartedActivity());
            }
        } finally {
            // Restored so later tests reach the server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    private ADSDKManager startAds() throws Exception {
        // Nulling the static field makes getInstance build a new manager.
        setStatic(ADSDKManager.class, "manager", null);
        ADSDKManager ads = ADSDKManager.getInstance();
        ads.initADSDK(game);
        Map<?, ?> spaces = (Map<?, ?>) read(ads, "ad_count_map");
        // The config load fills ad_count_map in the background; three entries means it is done.
        waitFor(() -> spaces.size() == 3);
        return ads;
    }

    private RewardVideoCallBack recorder() {
        return new RewardVideoCallBack() {
            public void onSuccess(String ext) {
                events.add("success " + ext);
            }

            public void onCancel(String ext) {
                events.add("cancel " + ext);
            }

            public void onFailure(String ext) {
                events.add("failure " + ext);
            }
        };
    }

    @Test
    public void rewardVideoPlaysAndAnswersWithTheExt() throws Exception {
        ADSDKManager ads = startAds();
        ads.loadRewardVideoAD(new ADUserInfo(1));
        ShadowLooper.idleMainLooper();
        ads.showRewardVideoAD(game, 1, recorder(), "ext");
        ShadowLooper.idleMainLooper();
        // Showing plays the video and answers success and then cancel, both with the ext passed
        // in.
        assertEquals(List.of("success ext", "cancel ext"), events);

        // An error after the show reaches the same callback, as a failure with the same ext.
        ads.mAdListener.onErrorAd(3, "no fill");
        assertEquals("failure ext", events.get(2));
    }

    @Test
    public void aLoadBeforeTheConfigOrAfterAnErrorIsNotLeftPending() throws Exception {
        setStatic(ADSDKManager.class, "manager", null);
        // A load before any config must not stay pending and fire later.
        ADSDKManager.getInstance().loadRewardVideoAD(new ADUserInfo(1));
        ShadowLooper.idleMainLooper();
        ADSDKManager ads = startAds();
        ads.loadRewardVideoAD(new ADUserInfo(1));
        ShadowLooper.idleMainLooper();
        ads.mAdListener.onErrorAd(3, "no fill");
        ads.loadRewardVideoAD(new ADUserInfo(1));
        ShadowLooper.idleMainLooper();
        // After the error, a new load still makes a controller.
        assertNotNull(read(ads, "mController"));
    }

    @Test
    public void unknownSpaceUsesTheDefaultAndAPendingLoadIsIgnored() throws Exception {
        ADSDKManager ads = startAds();
        // Space 9 is not in the config, so the default space is used.
        ads.loadRewardVideoAD(new ADUserInfo(9));
        ShadowLooper.idleMainLooper();
        Object ready = read(ads, "mController");
        assertNotNull(ready);
        ads.loadRewardVideoAD(new ADUserInfo(9));
        ShadowLooper.idleMainLooper();
        // A second load while a controller exists keeps the same controller.
        assertSame(ready, read(ads, "mController"));
    }
}

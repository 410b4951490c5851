/*
 * Robolectric tests drive the launch chain: the splash activity, then the agreement activity, then
 * the ad splash. Two subclasses each override getConfig for one key to cover the skipped-splash
 * and no-permission paths, while the other tests read the real config. next reads the intent an
 * activity last started. The main looper is idled by hand so that posted delays and dialog clicks
 * take effect.
 */
package com.calberen.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevan.adsdk.activity.AdInitSplashActivity;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The splash, then the privacy agreement and the permissions of permission.txt. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {

    /** The launch screens with one key of privacy.properties set to "false". */
    public static class NoSplash extends YFJHSplashActivity {
        @Override
        public String getConfig(String key) {
            // Only this key changes; every other key falls through to the real config.
            return key.equals("need_splash_activity") ? "false" : super.getConfig(key);
        }
    }

    public static class NoPermissions extends MainPermissionActivity {
        @Override
        public String getConfig(String key) {
            // Same pattern: only needpermission is forced to false.
            return key.equals("needpermission") ? "false" : super.getConfig(key);
        }
    }

    private static String next(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call on the same activity finds
        // nothing to return.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashFadesForItsDurationThenOpensTheAgreement() {
        ActivityController<YFJHSplashActivity> controller = Robolectric.buildActivity(YFJHSplashActivity.class).create();
        YFJHSplashActivity splash = controller.get();
        // The content view's first child is a frame whose first child is the image; the test
        // depends on exactly this hierarchy.
        ViewGroup frame = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) frame.getChildAt(0);
        // The fade is attached during create, before the activity is started.
        assertEquals(2000, image.getAnimation().getDuration());
        assertEquals(splash.getResources().getIdentifier("jh_sdk_splash_portrait", "drawable", splash.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        // Create alone starts nothing; the next screen waits for the timer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.start().resume().visible();
        // Advances the paused main looper by the full 2000 ms, which runs the delayed start of the
        // agreement activity.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(MainPermissionActivity.class.getName(), next(splash));
    }

    @Test
    public void splashIsSkippedWhenNotWanted() {
        // setup runs the whole lifecycle; with the splash disabled, the agreement activity is
        // started straight away.
        assertEquals(MainPermissionActivity.class.getName(), next(Robolectric.buildActivity(NoSplash.class).setup().get()));
    }

    @Test
    public void agreementIsShownOnceThenPermissionsThenTheAdSplash() {
        MainPermissionActivity first = Robolectric.buildActivity(MainPermissionActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) shadowOf(dialog).getView()).getText().toString();
        // Checks two expected fragments of the dialog text.
        assertTrue(text.contains("欢迎使用Security") && text.contains("游戏编号 1001，渠道 16"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the click run before the checks that follow.
        ShadowLooper.idleMainLooper();
        // The click stored is_First_load as false; reading back the default true would mean the
        // agreement was not recorded.
        assertFalse(SharePreferenceUtils.getBoolean(first, "is_First_load", true));
        PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Both are granted (0 is PERMISSION_GRANTED), and request code 1 matches the one the
        // activity used.
        first.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});
        assertEquals(AdInitSplashActivity.class.getName(), next(first));

        // A second launch after agreeing shows no new dialog, so the latest dialog is still the
        // first one, and it asks for permissions directly with code 1.
        MainPermissionActivity second = Robolectric.buildActivity(MainPermissionActivity.class).setup().get();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, shadowOf(second).getLastRequestedPermission().requestCode);
    }

    @Test
    public void agreementGoesStraightOnWithoutPermissionsWhenNoneAreNeeded() {
        NoPermissions activity = Robolectric.buildActivity(NoPermissions.class).setup().get();
        // Agreeing here leads straight to the ad splash with no permission request at all.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(AdInitSplashActivity.class.getName(), next(activity));
    }
}

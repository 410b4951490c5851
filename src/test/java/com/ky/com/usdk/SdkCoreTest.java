/*
 * Exercises UsdkManager and UsdkActivity through the channel adapter: init, lifecycle reports,
 * back-key exit, logout, account switch and the base adapter's fallbacks. Each test calls initSdk
 * from SdkTestBase, and login where a player is needed. It then drives the SDK and waits, with
 * waitFor, for game callbacks in events or for requests in serverCalls. The SDK answers through
 * the main looper or the network, so results come later and are polled for, not read at once.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calberen.channel_ucs.UCSingleAgentActivity;
import com.calberen.channel_ucs.UCSingleAgentAdapter;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.view.CommonTipsDialog;

import cn.uc.gamesdk.UCGameSdk;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Init, lifecycle, role, logout, account switch and exit. */
public class SdkCoreTest extends SdkTestBase {

    @Test
    public void initStartsTheChannelThenTellsTheGame() {
        initSdk();
        assertTrue(UsdkManager.manager().bInit);
        // The adapter class named in the channel config has replaced the base AgentAdapter that
        // SdkTestBase installs.
        assertTrue(AgentAdapter.manager() instanceof UCSingleAgentAdapter);
    }

    @Test
    public void lifecycleAsksPermissionsAndReportsTheRole() {
        initSdk();
        // Once init has run, UsdkActivity.manager hands back the channel's subclass.
        UsdkActivity usdk = UsdkActivity.manager(game);
        assertTrue(usdk instanceof UCSingleAgentActivity);
        usdk.onCreate(null);
        // onCreate asks for permissions with request code 1001.
        assertEquals(1001, shadowOf(game).getLastRequestedPermission().requestCode);
        // The role is set before pause so the second report can carry role_id r7.
        UsdkManager.manager().uploadRoleInfo(new RoleParams("1", "S1", "r7", "Hero", "10"));
        usdk.onResume();
        waitFor(() -> serverCalls("report/data").size() == 1);
        usdk.onPause();
        waitFor(() -> serverCalls("report/data").size() == 2);
        // Resume reports type 6 and pause type 7; only the pause report is checked for the role
        // id.
        assertTrue(serverCalls("report/data").get(0).contains("\"type\":6"));
        assertTrue(serverCalls("report/data").get(1).contains("\"type\":7"));
        assertTrue(serverCalls("report/data").get(1).contains("\"role_id\":\"r7\""));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        initSdk();
        UsdkActivity usdk = UsdkActivity.manager(game);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the one-more-to-quit toast; a second press
        // within two seconds raises the exit callback.
        assertTrue(usdk.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(game.getString(MResource.getIdByName(game, "string", "ky_plus_one_quit")),
                ShadowToast.getTextOfLatestToast());
        usdk.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitFor(() -> events.contains("exit"));
    }

    /** A game activity whose assets hold no channel config. */
    public static class Unconfigured extends Activity {
        /**
         * Handing back the system assets hides the app's own assets, so the channel config can't
         * be found.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void withoutTheChannelConfigBackTwiceStillAsksBeforeExit() {
        Activity bare = Robolectric.buildActivity(Unconfigured.class).setup().get();
        // Set directly because init never runs for this activity.
        UsdkManager.manager().activity = bare;
        UsdkActivity usdk = UsdkActivity.manager(bare);
        usdk.onBackPressed();
        usdk.onBackPressed();
        // Without a config, two presses end in a confirmation dialog rather than a direct exit.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceMoreThanTwoSecondsApartOnlyWarnsAgain() throws Exception {
        initSdk();
        UsdkActivity usdk = UsdkActivity.manager(game);
        usdk.onBackPressed();
        // Both the looper clock and the real clock move past two seconds, so the next press counts
        // as a first press again and only shows a second toast.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(2100);
        usdk.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(events.contains("exit"));
    }

    @Test
    public void logoutTellsTheServerAndTheGameAndClearsTheRole() {
        initSdk();
        login();
        String player = MemInfo.info.getPlayer_id();
        UsdkManager.manager().uploadRoleInfo(new RoleParams("1", "S1", "r7", "Hero", "10"));
        UsdkManager.manager().logout();
        waitFor(() -> events.contains("logout " + player));
        // By the time the game hears of the logout, the player and the role are both cleared.
        assertNull(MemInfo.info);
        assertNull(UsdkManager.manager().role);
        waitFor(() -> serverCalls("user/logout").size() == 1);
        assertTrue(serverCalls("user/logout").get(0).contains("\"player_id\":\"" + player + "\""));

        // A second logout with no player logged in must not send another logout callback.
        UsdkManager.manager().logout();
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.stream().filter(e -> e.startsWith("logout")).count());
    }

    @Test
    public void loginWithoutAnActivityIsTriedAgainLater() throws Exception {
        initSdk();
        // Clearing the adapter's context leaves login unable to run. Restoring it without calling
        // login again shows that the SDK tries once more by itself.
        Field context = AgentAdapter.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(AgentAdapter.manager(), null);
        UsdkManager.manager().login();
        context.set(AgentAdapter.manager(), game);
        waitFor(() -> MemInfo.info != null);
    }

    @Test
    public void channelAccountSwitchReachesTheGame() {
        initSdk();
        login();
        String player = MemInfo.info.getPlayer_id();
        // This channel event is expected to reach the game as a switch for the current player and
        // to clear that player.
        UCGameSdk.defaultSdk().deliver(23, "sid");
        waitFor(() -> events.contains("switch " + player));
        assertNull(MemInfo.info);
    }

    @Test
    public void baseAdapterRefusesPayAndAsksBeforeExit() throws Exception {
        initSdk();
        // A bare AgentAdapter outside the singleton; its context is set by reflection because no
        // init ran for it.
        AgentAdapter base = new AgentAdapter();
        Field context = AgentAdapter.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(base, game);
        // Pay on the base adapter queries no order and calls the game back with nothing.
        base.pay(new PayParams("cp-3", "6", "60 gems", "gems"), new org.json.JSONObject());
        ShadowLooper.idleMainLooper();
        assertTrue(serverCalls("pay/query").isEmpty());
        assertFalse(events.toString().contains("pay "));

        base.exitGame();
        CommonTipsDialog dialog = (CommonTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(MResource.getIdByName(game, "id", "tv_tips_content_yfjh"));
        assertEquals(game.getString(MResource.getIdByName(game, "string", "ky_confirm_quit")), tips.getText().toString());
        // Cancel only closes the dialog.
        dialog.btnCancel.performClick();
        assertFalse(dialog.isShowing());
    }
}

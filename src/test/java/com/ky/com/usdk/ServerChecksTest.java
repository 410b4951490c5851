/*
 * Checks the SDK's exchanges with the server: channel login, the config error for an unknown game,
 * real-name submission and query, order checks after payment, and the device block sent with
 * login. Tests build on SdkTestBase's initSdk and login, then read requests through serverCalls or
 * wait for callbacks in events. A test that changes the server's game list puts it back in
 * finally, so later tests see game 1001 again.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.EditText;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.AuthQueryNetUtils;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.view.AuthActivity;

import cn.uc.gamesdk.UCGameSdk;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login, real name, pay and device info checked with the server. */
public class ServerChecksTest extends SdkTestBase {

    @Test
    public void channelLoginIsCheckedWithTheServerAndAsksForRealName() {
        initSdk();
        login();
        // Agent and channel id come from the server's login answer.
        assertEquals("uc", MemInfo.info.getAgent());
        assertEquals("16", MemInfo.info.getChannel_id());
        assertTrue(events.contains("login " + MemInfo.info.getPlayer_id()));
        // The toast is the confirm text followed directly by the player id.
        assertTrue(ShadowToast.getTextOfLatestToast().equals(
                game.getString(MResource.getIdByName(game, "string", "ky_login_confirm")) + MemInfo.info.getPlayer_id()));
        // The real-name page opens some time after login, so the test waits for it before reading
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AuthActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownGameShowsTheConfigError() {
        server.games.remove("1001");
        try {
            initSdk();
            UsdkManager.manager().login();
            // Login fails as a toast made of a fixed prefix and the config error string, and no
            // player is stored.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertTrue(ShadowToast.showedToast("登录错误455:"
                    + game.getString(MResource.getIdByName(game, "string", "ky_config_error"))));
            assertEquals(null, MemInfo.info);
        } finally {
            server.games.add("1001");
        }
    }

    @Test
    public void malformedLoginDataStartsLoginAgain() {
        initSdk();
        // Unparsable login data is expected to start a new login, which then succeeds against the
        // server.
        SendBroadcastTool.sendAgentLoginSuccessBroadcast("not json");
        waitFor(() -> MemInfo.info != null);
    }

    @Test
    public void realNameIsSubmittedAndThenPassesTheQuery() {
        initSdk();
        login();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        EditText name = auth.findViewById(MResource.getIdByName(auth, "id", "name"));
        EditText idCard = auth.findViewById(MResource.getIdByName(auth, "id", "id_card_number"));
        // Clicking with empty fields only shows a toast and submits nothing.
        auth.findViewById(MResource.getIdByName(auth, "id", "btn_use_yfjh")).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        idCard.setText("11010519491231002X");
        auth.findViewById(MResource.getIdByName(auth, "id", "btn_use_yfjh")).performClick();
        // The page finishes once the server has accepted the submission.
        waitFor(auth::isFinishing);
        // A query straight after submitting must take the success path.
        new AuthQueryNetUtils().dowork(game, new NetCallBack<NetResultCode, NetResultCode>() {
            public void onSuccess(NetResultCode result) {
                events.add("verified");
            }

            public void onInitFail(NetResultCode result) {
                events.add("not verified");
            }
        });
        waitFor(() -> events.contains("verified"));
    }

    @Test
    public void paidOrderIsCheckedAndReachesTheGame() {
        initSdk();
        login();
        // With the channel reporting the payment as paid, the order check must succeed and call
        // the game back with the cp order id.
        UCGameSdk.defaultSdk().setPaid(true);
        UsdkManager.manager().pay(new PayParams("cp-1", "6", "60 gems", "gems"));
        waitFor(() -> events.contains("pay true cp-1"));
    }

    @Test
    public void failedOrderCheckIsTriedOnceMoreThenDropped() throws Exception {
        initSdk();
        login();
        UCGameSdk.defaultSdk().setPaid(true);
        // With amount "0" the check is expected to fail: one query, then one more with count 1,
        // then no more.
        UsdkManager.manager().pay(new PayParams("cp-2", "0", "60 gems", "gems"));
        waitFor(() -> serverCalls("pay/query").size() == 2);
        assertTrue(serverCalls("pay/query").get(1).contains("\"count\":1"));
        // Waiting 1.5 s and idling the looper gives a third query time to show up, which the next
        // assertion rules out.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, serverCalls("pay/query").size());
        assertFalse(events.toString().contains("pay "));
    }

    @Test
    public void deviceInfoGoesWithTheLogin() throws Exception {
        initSdk();
        login();
        // The body follows the path and a space, so that prefix is cut off before parsing.
        JSONObject device = new JSONObject(serverCalls("user/login").get(0).substring("user/login ".length()))
                .getJSONObject("device");
        assertEquals("android:" + Build.VERSION.RELEASE, device.getString("deviceinfo"));
        assertEquals(1, device.getInt("from"));
        assertEquals("0.0.0.0", device.getString("ip"));
    }
}

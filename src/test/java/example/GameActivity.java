/*
 * The game's own activity, which the splash tests expect to be opened. onCreate first passes the
 * creation to UsdkActivity, then inits UsdkManager with six callbacks; resume, pause, keys and
 * permission results are forwarded to UsdkActivity too. The login callback runs a whole session in
 * order: role, pay, then logout.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

/**
 * The game's part, as a game embeds the SDK: it forwards its lifecycle, keys and permission results
 * to UsdkActivity, calls UsdkManager and prints each callback. Login follows init; once logged in
 * it hands over its role, asks to buy an item and logs out; the pay callback only prints.
 */
public class GameActivity extends Activity {
    /** How many pay callbacks came; the start prints it. */
    static int payCallbacks;

    /** The channel adapter may report init more than once; the game logs in once. */
    private boolean loginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UsdkActivity gets onCreate before init starts.
        UsdkActivity.manager(this).onCreate(savedInstanceState);
        UsdkManager.manager().init(this, () -> {
            System.out.println("[game] init done");
            // loginStarted stops a repeated init callback from starting a second login.
            if (!loginStarted) {
                loginStarted = true;
                UsdkManager.manager().login();
            }
        }, (MemInfo info) -> {
            System.out.println("[game] login: " + info);
            UsdkManager.manager().uploadRoleInfo(new RoleParams("1", "S1", "r1", "Hero", "10"));
            // The current time makes each run's order id distinct.
            String cpOrderId = "cp-" + System.currentTimeMillis();
            System.out.println("[game] asks to pay 6 for 60 gems: " + cpOrderId);
            UsdkManager.manager().pay(new PayParams(cpOrderId, "6", "60 gems", "gems"));
            // Logout is asked for without waiting on the pay result.
            UsdkManager.manager().logout();
        }, (success, cpOrderId) -> {
            // Counted so the start can report how many pay answers came.
            payCallbacks++;
            System.out.println("[game] pay " + (success ? "paid" : "failed") + ": " + cpOrderId);
        }, info -> System.out.println("[game] logout: " + info),
                info -> System.out.println("[game] switch account: " + info),
                () -> System.out.println("[game] exit"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UsdkActivity.manager(this).onResume();
    }

    @Override
    protected void onPause() {
        // The SDK hears of the pause before super, the reverse of onResume, where it hears after
        // super.
        UsdkActivity.manager(this).onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK gets first say on each key; only keys it leaves go to the default handling.
        return UsdkActivity.manager(this).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called; the results go only to UsdkActivity.
        UsdkActivity.manager(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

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
 * it hands over its role and buys an item; once paid it logs out.
 */
public class GameActivity extends Activity {
    /** The channel adapter may report init more than once; the game logs in once. */
    private boolean loginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsdkActivity.manager(this).onCreate(savedInstanceState);
        UsdkManager.manager().init(this, () -> {
            System.out.println("[game] init done");
            if (!loginStarted) {
                loginStarted = true;
                UsdkManager.manager().login();
            }
        }, (MemInfo info) -> {
            System.out.println("[game] login: " + info);
            UsdkManager.manager().uploadRoleInfo(new RoleParams("1", "S1", "r1", "Hero", "10"));
            UsdkManager.manager().pay(new PayParams("cp-" + System.currentTimeMillis(), "6", "60 gems", "gems"));
        }, (success, cpOrderId) -> {
            System.out.println("[game] pay " + (success ? "paid" : "failed") + ": " + cpOrderId);
            UsdkManager.manager().logout();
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
        UsdkActivity.manager(this).onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return UsdkActivity.manager(this).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UsdkActivity.manager(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Drives one Robolectric run of the app's start-up path. open() builds each screen from an intent
 * that next() took off the Robolectric shadows, so control always moves from the screen just set
 * up to the one it started. The local SdkServer has to be started and the proxy properties set
 * before the launch intent is opened, or the app's HTTP calls could not reach it. idleMainLooper
 * runs work posted to the main thread, such as the stub SDKs' event deliveries, before its effects
 * are read. The server's recorded calls and GameActivity.payCallbacks are the shared state the
 * test prints and waits on.
 */
package example;

import static com.ky.com.usdk.SdkTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixroro.installlibrary.InstallUtil;
import com.ky.com.usdk.tool.MResource;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (mvn -q test -Dtest=Start): starts the SDK server stand-in, launches the launcher as
 * Android would, plays the user (agrees, grants, leaves the channel's pay screen unpaid, fills in
 * the real-name screen) and prints each screen and each callback that GameActivity gets.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The Robolectric application: activities started through the application context are recorded
     * on its shadow, not on any activity's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(Intent intent) throws Exception {
        // The target class comes from the intent's explicit component. asSubclass throws
        // ClassCastException if that class is not an Activity, and a null component would throw
        // here, which next() never returns.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + screen.getSimpleName());
        // setup() runs create, start, post-create, resume and visible, so the screen's own
        // start-up code has already run when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen started, passing over the system's permission screens. */
    private Intent next(Activity from) {
        // A screen may start the next one from itself or from the application context, so both
        // shadows are watched.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, unlike the peek calls above, so
        // each intent is handed out once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        intent = intent != null ? intent : shadowOf(app).getNextStartedActivity();
        // An intent without a component is dropped and the search repeats. Each call consumes one
        // intent, so the recursion moves on, and it ends only when an explicit intent turns up.
        return intent.getComponent() != null ? intent : next(from);
    }

    private void printToast() {
        // Prints the text of the latest toast shown so far. If no new toast appeared since the
        // last print, the same text is printed again, and null is printed if there has been none.
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void start() throws Exception {
        // Only game id "1001" is known to this server, so a request with any other game_id gets
        // code 455.
        sdkserver.SdkServer server = sdkserver.SdkServer.start("1001");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        // The package manager gives the intent for the manifest's MAIN/LAUNCHER activity, as a
        // home-screen launch would.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("[splash] the splash image fades in, then the next screen opens");

        Activity privacy = open(next(splash));
        // The dialog shown while the privacy screen was set up; getLatestAlertDialog returns null
        // if none was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[dialog] " + shadowOf(dialog).getTitle() + "\n"
                + ((TextView) shadowOf(dialog).getView()).getText().toString().trim());
        // The positive button's label is read from the dialog itself, so the printed text follows
        // the app's resources.
        System.out.println("[user] taps " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the click posted, so that a permission request made after
        // agreeing is recorded before it is read.
        ShadowLooper.idleMainLooper();
        // Null if the screen asked for no permissions, which would make the next line throw.
        PermissionsRequest asked = shadowOf(privacy).getLastRequestedPermission();
        System.out.println("[user] grants " + Arrays.toString(asked.requestedPermissions));
        // Granting on the application shadow makes later permission checks pass. The result
        // callback is not sent by this alone, hence the explicit call below.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        privacy.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        Activity ads = open(next(privacy));
        // The intent for the game screen is taken first. The ad preferences below are therefore
        // read only after the ad screen has moved on, showing what it stored by then or "(not
        // yet)".
        Intent gameIntent = next(ads);
        System.out.println("[ad splash] placeholder shown, ad ids fetched: appId "
                + ads.getSharedPreferences("ad_prefs", 0).getString("uc_appId", "(not yet)"));
        System.out.println("[ad splash] the welcome ad was shown and closed");

        Activity game = open(gameIntent);
        Activity auth = open(next(game));
        printToast();
        ((EditText) auth.findViewById(MResource.getIdByName(auth, "id", "name"))).setText("张三");
        ((EditText) auth.findViewById(MResource.getIdByName(auth, "id", "id_card_number"))).setText("11010519491231002X");
        // The ID is 17 digits followed by X, which the server stub's auth/submit pattern
        // \d{17}[\dX] accepts, together with a non-empty name.
        System.out.println("[user] submits name 张三 and ID 11010519491231002X");
        auth.findViewById(MResource.getIdByName(auth, "id", "btn_use_yfjh")).performClick();
        // The auth screen finishing is the sign that the submit step is done, so the toast read
        // next belongs to it.
        waitFor(auth::isFinishing);
        printToast();
        // Each recorded call reads "path body", so a prefix match on the path finds the logout
        // request, whatever its body is.
        waitFor(() -> server.calls.stream().anyMatch(call -> call.startsWith("user/logout")));
        // UCGameSdk stub events are posted to the main looper, so they have to run before
        // payCallbacks is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("[channel] the order was left unpaid (event 8): pay callbacks " + GameActivity.payCallbacks);

        System.out.println("== Unity's part");
        // Sets the static activity of the Unity host stub before the Unity-side calls below are
        // made.
        UnityPlayer.currentActivity = game;
        File apk = new File(game.getExternalFilesDir(null), "update.apk");
        // An empty file, so the install calls get an existing path. The boolean result is ignored,
        // so a file left from a prior run is reused.
        apk.createNewFile();
        InstallUtil install = new InstallUtil();
        install.installAPK(apk.getPath());
        // getNextStartedActivity is null if installAPK started no activity, which would make this
        // line throw.
        System.out.println("[unity] install opens " + shadowOf(game).getNextStartedActivity().getData());
        System.out.println("[unity] pmInstall: " + install.pmInstall(apk.getPath()));
        server.stop();
    }
}

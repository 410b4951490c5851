/*
 * Drives InstallUtil against a Robolectric activity that is set as UnityPlayer.currentActivity,
 * and captures System.out so the test can read the messages the helpers print. Before each test a
 * fresh empty game.apk is made in the activity's external files dir. Each test then calls an
 * install, restart or service helper and checks what the shadow activity, alarm manager or
 * application recorded. The console is swapped in @Before and put back in @After, so one test's
 * output never reaches the next.
 */
package com.ixroro.installlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.calberen.dialog.YFJHSplashActivity;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install and restart helpers that a Unity game calls. */
@RunWith(RobolectricTestRunner.class)
public class InstallUtilTest {
    /**
     * Holds everything printed during one test; the assertions only search it with contains, so
     * order and extra lines don't matter.
     */
    private final ByteArrayOutputStream unityMessages = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private final InstallUtil util = new InstallUtil();
    private Activity unity;
    private File apk;

    @Before
    public void startUnity() throws Exception {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helpers reach their activity through this static field, so it must be set before any
        // of them runs.
        UnityPlayer.currentActivity = unity;
        apk = new File(unity.getExternalFilesDir(null), "game.apk");
        // createNewFile returns false if the file is already there, so this asserts that the
        // install paths get a file that exists and was just made.
        assertTrue(apk.createNewFile());
        // Autoflush is on, so each println lands in unityMessages before an assertion reads it.
        System.setOut(new PrintStream(unityMessages, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    @Test
    public void installApkOffersTheFileThroughTheProvider() {
        util.installAPK(apk.getPath());
        // getNextStartedActivity pops the intent, so the later read gets the intent from
        // installApkNew and not this one.
        Intent install = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The URI is the provider authority, then the apk_external path name, then the file name,
        // so the file is offered as content rather than as a plain path.
        assertEquals("content://com.welbedex.aligames.fileprovider/apk_external/game.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(unityMessages.toString().contains("fileProvider:com.welbedex.aligames.fileprovider"));

        util.installApkNew(apk.getPath());
        // Both install entry points must give the same URI for the same file.
        assertEquals(install.getData(), shadowOf(unity).getNextStartedActivity().getData());
    }

    @Test
    public void missingApkIsReportedOrQuietlySkipped() {
        // installAPK reports a missing file in its output, while installApkNew only starts
        // nothing.
        util.installAPK(apk.getPath() + ".missing");
        assertTrue(unityMessages.toString().contains("apkFile not exists!"));
        util.installApkNew(apk.getPath() + ".missing");
        assertNull(shadowOf(unity).getNextStartedActivity());
    }

    @Test
    public void pmAndSilentInstallReportWhatThePlatformAnswers() {
        // pmInstall is expected to answer true for an existing file and false for a missing one.
        assertTrue(util.pmInstall(apk.getPath()));
        assertFalse(util.pmInstall(apk.getPath() + ".missing"));
        // silentInstall is expected to fail here, and to report the NoSuchMethodException in its
        // output instead of throwing it.
        assertFalse(util.silentInstall(apk.getPath()));
        assertTrue(unityMessages.toString().contains("NoSuchMethodException"));
    }

    @Test
    public void restartHelpersOpenTheLauncherNowOrByAlarm() {
        util.restartApplication();
        // restartApplication starts YFJHSplashActivity at once.
        assertEquals(YFJHSplashActivity.class.getName(), shadowOf(unity).getNextStartedActivity().getComponent().getClassName());
        // restartApp(500) schedules an alarm instead and finishes the activity.
        util.restartApp(500);
        AlarmManager alarms = (AlarmManager) unity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(unity.isFinishing());
    }

    @Test
    public void startServiceRunsInstallServiceInTheForeground() {
        util.startService();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The recorded intent is fed to a built service; startCommand(0, 1) runs onStartCommand,
        // which must post a foreground notification.
        InstallService service = Robolectric.buildService(InstallService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}

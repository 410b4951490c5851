/*
 * Checks what the application does at start: it loads the channel config and installs
 * YFCrashHandler as the default handler. The crash test puts a recording handler in place before
 * init, so YFCrashHandler can pass the error on, and it logs in so the report carries a player id.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.tool.Util;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The application loads the channel config and installs the crash handler. */
public class AppStartTest extends SdkTestBase {

    @Test
    public void applicationLoadsTheChannelConfigAndInstallsTheCrashHandler() {
        // Robolectric has already created the application, so the config it loads and the handler
        // it sets are in place before any test code runs.
        assertEquals("com.calberen.channel_ucs.UCSingleAgentAdapter", Util.channelConfigMap.get("adapter_class"));
        assertSame(YFCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertNotNull(YFCrashHandler.getInstance().getCrashContext());
    }

    @Test
    public void uncaughtExceptionReachesTheServerWithThePlayerThenIsHandedOn() {
        List<Throwable> handedOn = new ArrayList<>();
        // Set before init; the last assertion checks that the crash handler passes the same error
        // on to this recorder.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        YFCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        initSdk();
        login();
        RuntimeException boom = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        // The first report/crash call must carry both the logged-in player id and the exception's
        // text.
        String crash = serverCalls("report/crash").get(0);
        assertTrue(crash.contains("\"player_id\":\"" + MemInfo.info.getPlayer_id() + "\""));
        assertTrue(crash.contains("java.lang.RuntimeException: boom"));
        assertEquals(List.of(boom), handedOn);
    }
}

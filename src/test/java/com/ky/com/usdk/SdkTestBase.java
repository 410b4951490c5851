/*
 * Base for the SDK tests. It runs one local SdkServer per JVM, reached through the http.proxyHost
 * and http.proxyPort properties, and resets the SDK's singletons before each test. It also gives
 * helpers to init, log in, poll and read server calls. Subclasses call initSdk and then login;
 * each game callback lands in events as a short string such as "login <player>". Singletons are
 * reset by reflection because the SDK keeps them in static fields that would otherwise carry one
 * test's state into the next.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import cn.uc.gamesdk.UCGameSdk;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import sdkserver.SdkServer;

/**
 * Shared set-up: the SDK server stand-in behind the JVM's HTTP proxy setting, the SDK's singletons
 * fresh for each test, a game activity and the game's callbacks recorded in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static so the server and its port last across tests and classes; only its call log and
     * spacemap are reset.
     */
    protected static SdkServer server;
    /**
     * Copy-on-write because callbacks may add from other threads while a test iterates the list.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Activity game;

    @Before
    public void startSdkServer() throws Exception {
        // Started once, so one port serves the whole run; the proxy properties send all HTTP
        // traffic to it.
        if (server == null) {
            server = SdkServer.start("1001");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        server.calls.clear();
        // Clears any ad config answer an earlier test set.
        server.spacemap = null;
        // Fresh adapter, activity helper, player, role, init flag and paid flag, so nothing from
        // an earlier test's init, login or payment survives.
        setStatic(AgentAdapter.class, "adapter", new AgentAdapter());
        setStatic(UsdkActivity.class, "activity", new UsdkActivity());
        MemInfo.info = null;
        UsdkManager.manager().role = null;
        UsdkManager.manager().bInit = false;
        UCGameSdk.defaultSdk().setPaid(false);
        // A new game activity per test, after the singletons are reset.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Initialises the SDK for {@link #game}, recording each game callback. */
    protected void initSdk() {
        UsdkManager.manager().init(game, () -> events.add("init"),
                info -> events.add("login " + info.getPlayer_id()),
                (success, order) -> events.add("pay " + success + " " + order),
                info -> events.add("logout " + info.getPlayer_id()),
                info -> events.add("switch " + info.getPlayer_id()),
                () -> events.add("exit"));
        waitFor(() -> events.contains("init"));
    }

    protected void login() {
        UsdkManager.manager().login();
        waitFor(() -> MemInfo.info != null);
    }

    /** Runs the main looper (and its clock) until done holds, failing after about ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // 500 rounds of 20 ms make about ten seconds. Each round moves the looper clock and also
        // sleeps real time, since the SDK's work runs both on the main looper and on other
        // threads.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition still false after the last round fails as an
        // assertion.
        assertTrue(done.getAsBoolean());
    }

    /** The server calls to path, each as "path body". */
    protected static List<String> serverCalls(String path) {
        // Holds the list's monitor while the matching calls are copied out.
        synchronized (server.calls) {
            // The trailing space keeps a path from matching a longer one; "user/log" alone would
            // otherwise match "user/login ...".
            return server.calls.stream().filter(call -> call.startsWith(path + " ")).collect(Collectors.toList());
        }
    }

    protected static Object read(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

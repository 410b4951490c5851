// Stand-in for the UC game SDK (not available here): answers each call with its event on the main thread.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The channel SDK: init 1, login 4 (sid), pay 8 (unpaid) or 7 after setPaid(true), logout 13, exit 15,
 * delivered to the registered receiver's @Subscribe methods.
 */
public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private SDKEventReceiver receiver;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) throw new AliLackActivityException();
        deliver(1);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (activity == null) throw new AliLackActivityException();
        // Delivers a random sid at once and shows no screen, unlike the real channel SDK, whose
        // login lets the user sign in first.
        deliver(4, UUID.randomUUID().toString());
    }

    /** Test hook: whether pay answers as paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, SDKParams params) throws Exception {
        if (!paid) {
            deliver(8, "unpaid");
            return;
        }
        Bundle data = new Bundle();
        data.putString("response", new JSONObject().put("cp_order_id", params.get("cp_order_id"))
                .put("order_amount", params.get("order_amount")).toString());
        deliver(7, data);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        deliver(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        deliver(15, "exit");
    }

    /** Calls, on the main thread, each method of the receiver marked @Subscribe(event = event). */
    public void deliver(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Method m : receiver.getClass().getDeclaredMethods()) {
                    Subscribe s = m.getAnnotation(Subscribe.class);
                    if (s == null || s.event() != event) continue;
                    m.setAccessible(true);
                    try {
                        m.invoke(receiver, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}

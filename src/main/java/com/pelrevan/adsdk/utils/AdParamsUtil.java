/*
 * Runs a blocking GET through HttpUtil.request on its own thread, so a listener that touches views
 * has to post back to the main thread first.
 */
package com.pelrevan.adsdk.utils;

import android.content.Context;

import com.ky.com.usdk.net.HttpUtil;
import com.pelrevan.adsdk.impl.HttpCallbackListener;

import java.io.IOException;

/**
 * Fetches the ad parameters with a GET on a new thread; the listener is called on that thread.
 */
public class AdParamsUtil {
    public static void getParams(Context context, final String url, final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFinish(HttpUtil.request(url, null));
                } catch (IOException e) {
                    // Only IOException reaches onError; a runtime exception thrown inside onFinish
                    // ends the thread.
                    listener.onError(e);
                }
            }
        }).start();
    }
}

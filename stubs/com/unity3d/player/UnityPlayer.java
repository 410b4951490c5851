// Stand-in for Unity's UnityPlayer (not available here): holds the current activity and prints messages sent to Unity.
package com.unity3d.player;

import android.app.Activity;

/** The Unity host: its activity and the messages sent to its game objects. */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        // Only prints the message, whereas in Unity it calls the named method on the named
        // GameObject.
        System.out.println("UnitySendMessage " + obj + "." + method + ": " + msg);
    }
}

/*
 * Installs APK files and restarts the host app for a Unity game, reaching the Unity player only
 * through reflection. Every method gets its Activity from getActivity, which caches the player's
 * current activity in the single instance field once a lookup succeeds. Progress and errors go
 * back to the Unity object "Main" as OnMessage calls made through callUnity. The install methods
 * use, in turn, an ACTION_VIEW intent handled by an installer app, the pm install command, or the
 * hidden PackageManager.installPackage method. The restart methods either relaunch the launcher
 * intent at once or schedule it with AlarmManager and then kill the process.
 */
package com.ixroro.installlibrary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class InstallUtil
{
    /**
     * Cached Unity current activity; it stays null until a lookup succeeds, so a failed lookup is
     * tried again on the next call.
     */
    private Activity _unityActivity;

    public Activity getActivity()
    {
        // Reads the static UnityPlayer.currentActivity field; a static field ignores the receiver
        // passed to get. A failed lookup is not logged, and the method returns null.
        if(_unityActivity == null)
        {
            try {
                Class<?> c = Class.forName("com.unity3d.player.UnityPlayer");
                Field activity = c.getDeclaredField("currentActivity");
                _unityActivity = (Activity)activity.get(c);
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
            }
        }

        return _unityActivity;
    }

    /**
     * Invokes the static UnitySendMessage(gameObject, methodName, value) through reflection. It
     * returns true only when the call completes, and false on any reflection failure, including an
     * exception thrown inside the call.
     */
    boolean callUnity(String gameObject, String methodName, String value) {
        try {
            Class<?> c = Class.forName("com.unity3d.player.UnityPlayer");
            Method UnitySendMessage = c.getMethod("UnitySendMessage", String.class, String.class, String.class);
            UnitySendMessage.invoke(c, gameObject, methodName, value);
            return true;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return false;
    }

    /**
     * Starts InstallService with action "startService". From Android O (API 26) a background start
     * must go through startForegroundService, and that requires the started service to move to the
     * foreground soon after.
     */
    public void startService() {
        Intent myIntent = new Intent(getActivity(), InstallService.class);
        myIntent.setAction("startService");
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().startForegroundService(myIntent);
        } else {
            getActivity().startService(myIntent);
        }
    }

    /**
     * 安装apk
     */
    public void installAPK(String filePath) {
        // Any exception from here on, including the provider rejecting the file path, is sent to
        // Unity as its toString and printed, not thrown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            Log.v("android",filePath);
            callUnity("Main", "OnMessage", filePath);
            File file = new File(filePath);
            // A missing file is only reported to Unity; no intent is started.
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".fileprovider", e.g.
                    // "com.example.game.fileprovider". It must match a provider authority in the
                    // manifest, or getUriForFile throws.
                    String auth = getActivity().getPackageName() + ".fileprovider";
                    Log.v("android",auth);
				    callUnity("Main", "OnMessage", "fileProvider:" + auth);
                    data = InstallFileProvider.getUriForFile(getActivity(), auth, file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    data = Uri.fromFile(file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.v("android",file.getAbsolutePath());
				    callUnity("Main", "OnMessage", "getAbsolutePath:" + file.getAbsolutePath());
                }
                intent.setDataAndType(data, "application/vnd.android.package-archive");

                // Grants read and write access on the URI to the package of each activity that
                // resolves the install intent. This is in addition to the flag set on the intent
                // itself.
                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, data, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

				callUnity("Main", "OnMessage", "startActivity");
                getActivity().startActivity(intent);
            } else {
                callUnity("Main", "OnMessage", "apkFile not exists!");
            }
        } catch (Exception e) {
            callUnity("Main", "OnMessage", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds the same install intent as installAPK, with less reporting. A missing file returns
     * without notice, no per-package grants are made, and exceptions are only printed.
     */
    public void installApkNew(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) return;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String auth = getActivity().getPackageName() + ".fileprovider";
                data = InstallFileProvider.getUriForFile(getActivity(), auth, file);
            } else {
                data = Uri.fromFile(file);
            }
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
			callUnity("Main", "OnMessage", "startActivity");
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用pm命令静默安装
     */
    public boolean pmInstall(String filePath) {
        // Runs pm install with -r, which replaces an existing install, and -i naming this app's
        // package as the installer. Stdout and stderr lines are collected into two builders and
        // joined without separators.
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        try {
            //静默安装需要root权限
            process = new ProcessBuilder("pm", "install", "-i", getActivity().getPackageName(), "-r", filePath).start();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String s;
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }
        } catch (Exception e) {
        } finally {
            // Closes both readers and destroys the process whether or not an exception occurred;
            // errors from close are ignored.
            try {
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (Exception e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        Log.e("result", errorMsg.toString() + "");
		callUnity("Main", "OnMessage", "startActivity");
        // The result is true only when the joined stdout equals "success", ignoring case. For
        // example, a single "Success" line gives true. Empty output, a failure line, or an
        // exception before any output was read gives false.
        return successMsg.toString().equalsIgnoreCase("success");
    }

    /**
    * 只对系统应用有效
    * AndroidManifest.xml：android:sharedUserId="android.uid.system" （系统ROM、Android.mk、Android.bp）
    */
    public boolean silentInstall(String filename) {
        // Calls the hidden PackageManager.installPackage(Uri, PackageInstallObserver, int, String)
        // through reflection. It returns true as soon as invoke returns without throwing. Any
        // lookup, access or permission error is sent to Unity and gives false.
        File file = new File(filename);
        PackageManager pm = getActivity().getPackageManager();
        Class<?> pmClass = pm.getClass();
        try {
            //1.安装监听
            Class<?> packageCls = Class.forName("android.app.PackageInstallObserver");
            Constructor<?> packageCon = packageCls.getDeclaredConstructor();
            packageCon.setAccessible(true);
            Object packObject = packageCon.newInstance();

            //2.获取安装的方法
            //第一参数代表方法名称，第二.。。:代表参数类型对应上面方法参数
            Method method = pmClass.getDeclaredMethod("installPackage", Uri.class, packageCls, int.class, String.class);
            method.setAccessible(true);

            //3.invoke反射调用
            //参数含义：1.安装包路径  2.安装监听对象3，安装方式4.安装包名
            method.invoke(pm, Uri.fromFile(file), packObject, 2, null);
			callUnity("Main", "OnMessage", "startActivity");
            return true;
        } catch (Exception e) {
            callUnity("Main", "OnMessage", e.toString());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 重启应用APP
     */
    public void restartApplication() {
        Log.d("android", "======== restartApplication");
        // Relaunches the app's launcher activity with CLEAR_TOP, so any activities above it in the
        // task are finished. The launch happens only when some activity resolves the intent.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * 重启应用APP
     */
    public void restartApp(int time) {
        // Schedules the launcher intent for time milliseconds from now on the wall clock; for
        // example, time 1500 fires 1.5 s later. It then finishes the activity and kills the
        // process, so the alarm starts a fresh process.
        Log.d("Unity", "========restart " + time);
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once; request code 0 identifies it.
        PendingIntent restartIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        //time毫秒后重启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上
            // From M (API 23), setExactAndAllowWhileIdle lets the alarm fire even while the device
            // idles; earlier versions use setExact.
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, restartIntent);
        } else {
            mgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, restartIntent);
        }
        // The alarm is held by the system, so it still fires after this process is killed.
        getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

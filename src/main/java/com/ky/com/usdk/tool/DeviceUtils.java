/*
 * Obtains the device OAID through the miitmdid SDK's MdidSdkHelper and reports the outcome to a
 * listener. getOaidFirst fails at once, each with its own code, when the API level is below 29 or
 * the phone model is flagged special. Otherwise it starts the SDK and races the OnSupport callback
 * against a 2-second timer. The two share an AtomicBoolean, so only the first one to claim it
 * calls the listener. specialPhoneModel sets the static isSpecialPhone flag by matching substrings
 * of the model name.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
* 设备相关信息码
*/
public class DeviceUtils {
   /**
    * Codes passed to onFail; each marks which check in getOaidFirst failed.
    */
   public static final int DEV_OAID_IDSUPPLIER_ISNULL = 0;
   public static final int DEV_OAID_NOT_SUPPORT = 1;
   public static final int DEV_OAID_GET_OVERTIME = 2;
   public static final int DEV_NOT_SUPPORT_SPECIAL_PHONE = 3;
   public static final int DEV_SDK_LESS_THAN29 = 4;

   /**
    * Only ever set to true, so once a match is found it stays true for the process.
    */
   private static boolean isSpecialPhone = false;//部分手机型号第一次获取oaid可能无法获取
   private static String TAG = "hzmddd";


   /**
    * 第一次获取OAID
    * api 29以下或特殊手机直接返回失败
    * 偶尔有几率获取失败
    */
   public static void getOaidFirst(Context context, final OnGetOaidFirstListener onGetOaidFirstListener){

      if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
         Log.e(TAG,"Get first oaid fail,api less than 29");
         onGetOaidFirstListener.onFail(DEV_SDK_LESS_THAN29);
         return;
      }
      if (getIsSpecialPhone()){
         Log.e(TAG,"Get first oaid fail,is special phone，not support");
         onGetOaidFirstListener.onFail(DEV_NOT_SUPPORT_SPECIAL_PHONE);
         return;
      }

      // One flag per call: whichever of the callback and the timer below comes first answers.
      final AtomicBoolean isAnswered = new AtomicBoolean();
      //这里到OnSupport方法中返回OAID
      MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
         @Override
         public void OnSupport(boolean isSupport, IdSupplier _supplier) {
            if (isAnswered.getAndSet(true)) return;
            if (_supplier == null) {
               Log.e(TAG, "Get first oaid error,idSupplier is null");
               onGetOaidFirstListener.onFail(DEV_OAID_IDSUPPLIER_ISNULL);
               return;
            }
            if (!_supplier.isSupported()) {
               Log.e(TAG, "Get first oaid fail, phone not support");
               onGetOaidFirstListener.onFail(DEV_OAID_NOT_SUPPORT);
               return;
            } else {
               String oaid = _supplier.getOAID();
               // An OAID containing this substring is reported with the same not-supported code as
               // isSupported being false.
               if (oaid.contains("-0000-0000-0000-")) {
                  Log.e(TAG, "Get first oaid fail,phone is overseas.oaid = " + oaid);
                  onGetOaidFirstListener.onFail(DEV_OAID_NOT_SUPPORT);
                  return;
               }
               Log.e(TAG, "Get first oaid ,oaid = " + oaid);
               onGetOaidFirstListener.onSuccess(oaid);
            }
         }
      });
      //如果2秒仍没有返回OAID，则执行并输出
      final Timer timer = new Timer();
      // After 2000 ms this reports a timeout if OnSupport has not run. A callback arriving later
      // is dropped, so the listener hears once.
      timer.schedule(new TimerTask() {
         @Override
         public void run() {
               // Cancelling from inside the task lets this run finish and then ends the timer's
               // thread.
               timer.cancel();
               if(!isAnswered.getAndSet(true)){
                  Log.e(TAG,"Get first oaid error, time over");
                  onGetOaidFirstListener.onFail(DEV_OAID_GET_OVERTIME);
               }
         }
      }, 2000);
   }

   /**
    * 判断是否是特殊手机 部分手机第一次调用获取OAID无法获取
    */
   public static boolean getIsSpecialPhone() {
      // Rescans Build.MODEL on every call before returning the flag.
      specialPhoneModel();
      return isSpecialPhone;
   }

   public static void specialPhoneModel(){
      String model= Build.MODEL;
      Log.d(TAG,"Phone model is "+model);
      String[] models={"rmx","RMX","Rmx"};//realme
      // Matching is a case-sensitive contains against three spellings, so a model containing "RMX"
      // matches while "rMX" does not.
      for (int i = 0; i < models.length; i++) {
         if(model.contains(models[i])){
            Log.d(TAG,model+" is special");
            isSpecialPhone=true;
         }
      }
   }


   /**
    * Receives the result of getOaidFirst. onFail gets one of the DEV_ codes above, and on timeout
    * it runs on the timer's background thread.
    */
   public interface OnGetOaidFirstListener {
      void onSuccess(String oaid);

      void onFail(int errorCode);
   }
}

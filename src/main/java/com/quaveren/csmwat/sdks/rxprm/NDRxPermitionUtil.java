/*
 * Wraps RxPermissions for permission requests and handles the system write-settings permission.
 * One RxPermissions instance is cached in a static field together with the activity it was built
 * for, and clear drops it so that the next getInstance builds a new one. canWirte checks for
 * write-settings access, and toWriteSet opens the system screen for the given package when access
 * is missing.
 */
package com.quaveren.csmwat.sdks.rxprm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tbruyelle.rxpermissions.RxPermissions;

public class NDRxPermitionUtil {


    public static RxPermissions rxPermissions = null;
    static boolean isShowWriteDialog = false;
    public static Activity lastActivity;

    public interface PermAction{
        void succ();
        void fail();
    }

    /**
     * Keeps a single RxPermissions and rebuilds it when the activity is another instance than the
     * last one, so a request always asks the activity that is showing.
     */
    public static RxPermissions getInstance(Activity activity) {
        try {
            // With a null argument or no remembered activity, the cached instance is kept.
            // lastActivity is still overwritten, so after a call with null the next call reuses
            // the cache whatever activity it passes.
            if (activity != null && lastActivity != null) {
                if (lastActivity != activity) {
                    rxPermissions = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Unity", "單利對比失敗");
            rxPermissions = null;
        }

        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
        }
        lastActivity = activity;
        return rxPermissions;
    }

    public static void clear(){
        rxPermissions = null;
    }


    /**
     * 判断是否有android.Manifest.permission.WRITE_SETTINGS权限
     * @param activity
     */

    public static boolean canWirte(Activity activity){
        // While this flag is true, the system is not asked and write access is reported as
        // granted.
        if(isShowWriteDialog ==true){
            return true;
        }
        boolean canWrite = true;
        // Settings.System.canWrite is only consulted from API 23; earlier releases report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(activity);
        }
        return canWrite;
    }


    /**
     * 跳转去设置界面
     * @param activity
     */
    public static void toWriteSet(Activity activity,String packageName){
        boolean canWrite = canWirte(activity);
        if(!canWrite) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            // Request code 17 identifies this screen's return in the activity's onActivityResult.
            activity.startActivityForResult(intent,17);
        }

    }

    public static boolean isPermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        Log.d("nd_unity", "sdkInt = " + sdkInt);
        // True from API 23 on, where permissions are granted at run time.
        if (sdkInt >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }
}

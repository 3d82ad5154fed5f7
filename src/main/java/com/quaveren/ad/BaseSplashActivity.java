/*
 * Shows a splash ad at launch and finishes once the ad is dismissed or fails. On API 23 and above,
 * doInit first checks three runtime permissions and requests any that are missing. The ad is built
 * and loaded once none are missing or READ_PHONE_STATE is granted; otherwise the user is sent to
 * the app's settings page. fetchSplashAd must run before loadAd, because loadAd builds its params
 * from the builder that fetchSplashAd leaves in a field. The canJump flag is cleared in onPause
 * and set in onResume, so a dismissal that arrives while the page is hidden finishes it only when
 * it comes back to the front.
 */
package com.quaveren.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的开屏广告展示页
 */
public class BaseSplashActivity extends BaseActivity {

    private static final String TAG = "NdAdTool_BaseActivity";

    /**
     * 是否可以跳转
     */
    public boolean canJump = false;

    /**
     * Activity已start的个数
     */
    private int mStartedCount = 0;

    /**
     * 权限动态请求的请求码
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * 待申请的权限列表
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    /**
     * Created in loadAd and closed in onNoAD; it stays null until the first load.
     */
    protected VivoSplashAd vivoSplashAd;
    /**
     * Filled by fetchSplashAd and read by loadAd, so it is still null if loadAd runs first.
     */
    protected SplashAdParams.Builder builder;

    @Override
    protected void doInit() {

        Log.e(TAG, "doInit");
        // Runtime permissions exist only above LOLLIPOP_MR1 (API 22), so older devices load the ad
        // straight away.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermissions();
        } else {
            //获取开屏广告数据
            fetchSplashAd(this);
            //加载广告
            loadAd(this, mSplashAdListener);
        }

    }

    /**
     * Adds each of the three permissions that is not yet granted to the list. With none missing it
     * loads the ad at once; otherwise it requests all missing ones together and waits for
     * onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (mNeedRequestPMSList.size() == 0) {
            //获取开屏广告数据
            fetchSplashAd(this);
            //加载广告
            loadAd(this, mSplashAdListener);
        } else {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Only READ_PHONE_STATE decides here, so the ad still loads if storage or location was
            // refused.
            if (hasNecessaryPMSGranted()) {
                //获取开屏广告数据
                fetchSplashAd(this);
                //加载广告
                loadAd(this, mSplashAdListener);
            } else {
                Toast.makeText(this, "应用缺少SDK运行必须的READ_PHONE_STATE权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                // Opens this app's details page in system settings so the user can grant the
                // permission, and the splash itself is finished.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        }
    }

    private boolean hasNecessaryPMSGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counts every start, including restarts after returning from another page; needStatistics
        // reads this count.
        mStartedCount++;
    }


    /**
     * 构建开屏广告请求参数
     */

    protected void fetchSplashAd(Activity activity) {

        // Uses the splash ID from Config, which NdAdTool.init must have set before this runs.
        builder = new SplashAdParams.Builder(Config.SPLASH_ID);
        builder.setFetchTimeout(3000);
        builder.setAppTitle("我爱冲锋");
        builder.setAppDesc("娱乐休闲首选游戏");
        builder.setSplashOrientation(2);
    }

    /**
     * 加载开屏广告
     */
    protected void loadAd(final Activity activity, SplashAdListener listener) {

        // Builds a new ad from the current builder on each call, and mSplashAdListener receives
        // its results.
        vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());
        vivoSplashAd.loadAd();

    }


    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            Log.e(TAG, "onADDismissed");
            VOpenLog.d(TAG, "onADDismissed");
            // Finishes now if the page is in front. If the ad was dismissed while the page was
            // paused, this only sets canJump, and onResume finishes the page instead.
            next();
        }

        @Override
        public void onNoAD(AdError error) {
            //开屏广告请求失败。
            Log.e(TAG, "onNoAD:" + error.getErrorMsg() + " || " + error.getErrorCode());
            VOpenLog.d(TAG, "onNoAD:" + error.getErrorMsg());
            if (vivoSplashAd != null) {
                vivoSplashAd.close();
            }
            // A failed request finishes the page at once, without waiting on canJump.
            toNextActivity();
        }

        @Override
        public void onADPresent() {
            Log.e(TAG, "onADPresent:");
            VOpenLog.d(TAG, "onADPresent");
        }

        @Override
        public void onADClicked() {
            Log.e(TAG, "onADClicked:");
            VOpenLog.d(TAG, "onADClicked");
        }
    };


    /**
     * Two-step gate. Dismissed while resumed (canJump true), the page finishes now. Dismissed
     * while paused (false), the flag is set to true; the next onResume then sees true, calls next
     * again and finishes.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    public void toNextActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page, for example after a click on the ad, blocks finishing until the page
        // resumes.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dismissal that arrived while the page was paused left canJump true, so coming back
        // finishes the page here.
        if (canJump) {
            next();
        }
        // Marks the page as in front for any dismissal that arrives later.
        canJump = true;
    }

    /**
     * 屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back and Home are consumed, so these keys do not leave the splash while it is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * 该方法标识了当前Activity是否需要上报统计数据
     */
    @Override
    public boolean needStatistics(boolean needCountTwo) {
        // With needCountTwo true, this reports only before the first onStart (count 0). With
        // false, it reports for counts 0 and 1. For example, after one start, true gives false and
        // false gives true.
        if (needCountTwo) {
            return mStartedCount < 1;
        }
        return mStartedCount < 2;
    }


}

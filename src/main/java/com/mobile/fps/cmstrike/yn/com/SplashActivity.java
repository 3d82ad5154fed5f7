/*
 * Runs the launch screen, which optionally asks for runtime permissions and then hands off to
 * UnityPlayerActivity. On API 23 and above, if READ_PHONE_STATE or WRITE_EXTERNAL_STORAGE is
 * missing, a dialog that cannot be cancelled offers to request four permissions. Otherwise
 * showSplashAd runs at once. Every path, whether grant, denial or the cancel button, ends in
 * toMainAct, which forwards the launch extras and finishes this activity. onResume and onPause
 * toggle canJump, and next() uses that flag to decide between arming and launching.
 */
package com.mobile.fps.cmstrike.yn.com;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.fps.cmstrike.yn.com.utils.L;
import com.quaveren.csmwat.sdks.rxprm.NDRxPermitionUtil;
import com.umeng.analytics.game.UMGameAgent;

import rx.functions.Action1;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class SplashActivity extends Activity {

    private static final String SKIP_TEXT = "点击跳过 %d";


    public ImageView iv_logo;
    private FrameLayout splash_container;
    private TextView skip_view;
    private long fetchSplashADTime = 0;

    public RelativeLayout layout_root;
    private int minSplashTimeWhenNoAD = 2000;

    private Handler handler = new Handler(Looper.getMainLooper());

    //一个判断条件，为true时直接闪屏结束
    public boolean canJump = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_ad);
        layout_root = findViewById(R.id.rl_root);
        iv_logo = findViewById(R.id.iv_icon);
        splash_container = findViewById(R.id.splash_container);
        skip_view = findViewById(R.id.skip_view);

        localLogic();
    }


    /**
     * The skip view is made visible before the permission check, so it shows even while the dialog
     * is up.
     */
    private void localLogic() {
        skip_view.setVisibility(View.VISIBLE);
        newLogic();
    }

    /**
     * Only the first two of the four requested permissions decide whether the dialog appears.
     * RECORD_AUDIO and MODIFY_AUDIO_SETTINGS are requested only when one of those two is missing.
     */
    private void newLogic() {
        //6.0的权限管理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            checkAndRequestPermission();
        } else {
            showSplashAd();
        }
    }
    //开屏广告

    public void showSplashAd() {

//        直接跳入游戏
        toMainAct();
    }


    /**
     * This method is only reached from newLogic after the SDK_INT >= M check, which the
     * checkSelfPermission calls inside it need.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {

        final String[] finalPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setMessage("请授权以下权限，您将在游戏中获得免费钻石");
        builder.setPositiveButton("授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The null check guards registerErrorHandler, which in RxJava 1 throws
                // IllegalStateException if a handler is already registered for the process.
                if (RxJavaPlugins.getInstance().getErrorHandler() == null) {
                    RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                        @Override
                        public void handleError(Throwable e) {
                            super.handleError(e);
                            e.printStackTrace();
                        }
                    });
                }

                NDRxPermitionUtil.getInstance(SplashActivity.this).request(finalPermissions)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // aBoolean is only logged, and the branch re-checks the two key
                                // permissions directly. Both branches currently reach toMainAct,
                                // because showSplashAd just calls it.
                                L.i("call() called with: aBoolean = [" + aBoolean + "]");
                                if (
                                        (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) &&
                                                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                    showSplashAd();
                                } else {
                                    toMainAct();
                                }
                            }
                        });

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                toMainAct();

            }
        });
        // The dialog cannot be cancelled, so the user must press a button; each button leads to
        // toMainAct, and dismissing without one would leave no path to the game.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * If canJump is false, this call only sets it true; if canJump is already true, it launches
     * the game.
     */
    private void next() {
        if (canJump) {
            toMainAct();
        } else {
            canJump = true;
        }
    }

    public void toMainAct() {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Copying the launch extras passes any data given to this splash screen on to
        // UnityPlayerActivity. A null Bundle is skipped.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            intent.putExtras(bd);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing Back in the game does not
        // return here.
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because onPause always clears canJump, the check in onResume can only pass if other code
        // set the public flag true after the pause.
        canJump = false;
        // Umeng game analytics needs matching onPause and onResume calls on each activity to track
        // sessions.
        UMGameAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // From here until the next onPause, canJump is true, so a call to next() in that window
        // launches the game.
        canJump = true;
        UMGameAgent.onResume(this);
    }
}

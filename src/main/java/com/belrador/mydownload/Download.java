/*
 * Drives a splash-screen update through MyService. The constructor starts the service, and the
 * owner must forward onStart, onStop, onDestroy and onActivityResult in that lifecycle order. Once
 * the binder connects, this class installs an OnStartActivityListener. Progress callbacks create,
 * update and close a DownloadProgressDialog. tryComplete finishes the activity, starts a download,
 * or hands off to OnActListener.startAct.
 */
package com.belrador.mydownload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belrador.mydownload.tools.MyDownloadUtils;
import com.belrador.mydownload.ui.DownloadProgressDialog;

/**
 * Description: 启动页下载更新
 * <p>
 * 1. 下载中显示进度对话框
 * 2. 点击跳转 tryComplete()
 */


public class Download {
    private Activity activity;
    private OnActListener listener;

    /**
     * onCreate runs from here, so the service is started as soon as the object exists.
     */
    public Download(Activity activity, OnActListener listener) {
        this.activity = activity;
        this.listener = listener;
        onCreate();
    }

    /**
     * Set while a download is in progress; a refused install permission resumes startup only when
     * it is set.
     */
    private boolean isStartMain;

    /**
     * 跳转启动方法
     */
    public void toMainAct() {
        Log.d("nd_SplashActivity", "toMainAct");
        startMain();
    }

    /**
     * 启动更新/跳转到下一个activity
     */
    private void startMain() {
        Log.d("nd_SplashActivity", "startMain");
        listener.tryUpdate();
        isStartMain = false;
    }

    /**
     * args must have at least one element. An empty first argument finishes the activity; exactly
     * two arguments are a URL and a title for the download; anything else goes to startAct.
     */
    public void tryComplete(String... args) {
        // 没有更新地址则关闭页面
        if (TextUtils.isEmpty(args[0])) {
            activity.finish();
        } else if (args.length == 2) {
            // getMyBinder returns null until onServiceConnected has run, so this branch needs the
            // service to be bound already.
            MyDownloadUtils.downloadApk(activity, mMyServiceTools.getMyBinder().
                    getAppDownloadManager(), args[0], args[1]);
            isStartMain = true;
        } else {
            listener.startAct();
        }
    }

    private MyServiceTools mMyServiceTools;// 服务工具
    private DownloadProgressDialog progressDialog;

    public void onCreate() {
        mMyServiceTools = new MyServiceTools(activity, new MyServiceTools.MyCallBack() {
            @Override
            public void onConnected() {
                Log.d("nd_SplashActivity", "onConnected");
                // 更新->等待授权期间需要设置回调
                mMyServiceTools.getMyBinder().getAppDownloadManager().setOnStartActivityListener(new AppDownloadManager.OnStartActivityListener() {
                    @Override
                    public void onStartAct(Intent intent) {
                        Log.d("nd_SplashActivity", "onStartAct");
                        if (intent != null) {
                            activity.startActivityForResult(intent, 0);
                        } else {
                            // A null intent means install permission was refused, and startup
                            // resumes only if a download was started.
                            if (isStartMain) {
                                startMain();
                            }
                        }
                    }
                });
            }

            @Override
            public void update(int pro, int max, String apk_name) {
                // For example, 512 of 1024 bytes gives 50. The enqueue call (0,-1) gives 0. With
                // max 0 the float division yields NaN, which casts to 0. The removal call (1,1)
                // gives 100.
                int progress = (int) ((pro * 1.0f / max) * 100);
                Log.d("nd_", String.valueOf(progress));

                // The first positive total only creates the dialog; the next update shows it, and
                // the updates after that set its progress.
                if (max > 0) {
                    if (progressDialog == null) {
                        createDialog(max);
                    } else if (progressDialog.isShowing()) {
                        progressDialog.setProgress(pro);
                    } else {
                        progressDialog.show();
                    }
                }

                if (progress == 100) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        });
        mMyServiceTools.startService();
    }

    public void onDestroy() {
        mMyServiceTools.stopService();
    }

    /**
     * Binds only; connecting later delivers onConnected through the callback.
     */
    public void onStart() {
        mMyServiceTools.btnBind();
    }

    public void onStop() {
        mMyServiceTools.btnUnbind();
    }

    private void createDialog(int max) {
        progressDialog = new DownloadProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载提示");
        progressDialog.setMessage("当前下载进度:");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(max);
        progressDialog.setProgress(0);
    }

    /**
     * 安装页面返回后继续启动流程
     */
    public void onActivityResult() {
        Log.d("nd_SplashActivity", "onActivityResult");
        startMain();
    }

    public interface OnActListener {
        void tryUpdate();

        void startAct();
    }
}

/*
 * A started and bound service that owns one AppDownloadManager, created the first time it is
 * bound. The service passes the manager's progress to whatever CallBack is set on its binder.
 * Clients reach the manager through MyBinder.
 */
package com.belrador.mydownload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class MyService extends Service {

    MyBinder binder = new MyBinder();
    /**
     * Bound to the main looper, so shotToast can be called from any thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return binder.init();
    }

    public class MyBinder extends Binder {
        private CallBack callBack;
        private AppDownloadManager manager;

        /**
         * The manager is built once with the application context, so it does not hold an Activity.
         * Its receivers are registered right away through bind().
         */
        private MyBinder init() {
            if (manager == null) {
                manager = new AppDownloadManager(getApplicationContext());
                manager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                    @Override
                    public void update(int progress, int total, String apk_name) {
                        // Updates are dropped while no callback is set, for example between an
                        // unbind and the next bind.
                        if (callBack != null) callBack.update(progress, total, apk_name);
                    }
                });
                manager.bind();
            }
            return this;
        }

        /**
         * Requires onBind to have run first, since manager is created there.
         */
        public void initMapId() {
            manager.initMapId();
        }

        public void bindUpdate() {
            if (manager != null) {
                manager.bind();
            }
        }

        public void unBindUpdate() {
            if (manager != null) {
                manager.unBind();
            }
        }

        public void setCallBack(CallBack callBack) {
            this.callBack = callBack;
        }

        public AppDownloadManager getAppDownloadManager() {
            return manager;
        }

    }


    public interface CallBack {
        void update(int pro, int max, String apk_name);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("onDestroy", "onDestroy");
        // stopService leads to onDestroy, where the manager's observer and receivers are
        // unregistered.
        if (binder != null) {
            // stopService(intent)会调用ondestroy
            binder.unBindUpdate();
        }
    }

    public void shotToast(final String string) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 应用程序上下文和主线程
                Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
            }
        });
    }

}

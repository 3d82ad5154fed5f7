/*
 * Starts, stops, binds and unbinds MyService for one Context. On connection it keeps the local
 * binder, passes its MyCallBack to the binder and then calls onConnected. serviceIntent is set
 * only by startService, so startService must come before btnBind and stopService. The two-argument
 * constructor does not call startService, and Download calls it itself.
 */
package com.belrador.mydownload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class MyServiceTools {

    private Context context;

    private MyCallBack callBack;

    public MyCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(MyCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * This constructor starts the service at once and leaves the callback null until setCallBack
     * is called.
     */
    public MyServiceTools(Context context) {
        this.context = context;
        startService();
    }

    MyServiceTools(Context context, MyCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    Intent serviceIntent;

    public void startService() {
        serviceIntent = new Intent(context, MyService.class);
        context.startService(serviceIntent);
    }

    public void stopService() {
        context.stopService(serviceIntent);
    }

    MyServiceConnection connection;

    /**
     * The connection object is reused until btnUnbind clears it.
     */
    public void btnBind() {
        if (connection == null) {
            connection = new MyServiceConnection();
        }
        // flag 标志位 Context.BIND_AUTO_CREATE系统自动创建Service
        context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The manager's listener and the binder callback are cleared first, so the service stops
     * calling back into this caller after unbinding.
     */
    public void btnUnbind() {
        if (connection != null) {
            if (myBinder != null) {
                // 这里只是解开回调
                myBinder.getAppDownloadManager().setOnStartActivityListener(null);
                myBinder.setCallBack(null);
            }
            context.unbindService(connection);
            connection = null;
            Log.i("MainActivity", "服务解绑成功");
        }
    }

    // 服务对象
    MyService.MyBinder myBinder;

    public MyService.MyBinder getMyBinder() {
        return myBinder;
    }


    public class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {// 服务绑定成功之后
            Log.i("MainActivity", "onServiceConnected 服务绑定成功，内存地址为：" + iBinder.toString());
            // The cast only works because the service runs in the same process and returns its own
            // Binder object.
            myBinder = (MyService.MyBinder) iBinder;
            if (callBack != null) {
                myBinder.setCallBack(callBack);
                callBack.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("MainActivity", "onServiceDisconnected 服务解绑成功");
        }
    }

    public interface MyCallBack extends MyService.CallBack {
        void onConnected();
    }
}

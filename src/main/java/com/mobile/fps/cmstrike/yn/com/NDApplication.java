/*
 * Sets up the whole process once, when the app starts. onCreate first calls
 * SystemUtil.closeAndroidPDialog, then initializes LoginTool with an "appid" read from string
 * resources, then configures Umeng analytics and its game agent. A single HttpProxyCacheServer for
 * video caching is also built lazily and shared through the static proxy field.
 */
package com.mobile.fps.cmstrike.yn.com;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.mobile.fps.cmstrike.yn.com.utils.SystemUtil;
import com.quaveren.base.api.util.ResUtil;
import com.quaveren.login.LoginTool;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONException;
import org.json.JSONObject;

public class NDApplication extends Application {
    public static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        SystemUtil.closeAndroidPDialog();

        JSONObject loginParam = new JSONObject();
        // If put throws, the error is only printed, and LoginTool.init still runs with a JSON
        // object that lacks "appid".
        try {
            loginParam.put("appid",
                    ResUtil.getString(this, "login_sdk_appId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginTool.init(this, loginParam);

        initUmeng();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void initUmeng() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(true);

        // getTestDeviceInfo can return null, so the null check is needed before reading element 0.
        String[] testInfo  = UMConfigure.getTestDeviceInfo(this);
        if (testInfo != null) {
            Log.e("jwh umeng", "device id == " + testInfo[0]);
        }
        UMGameAgent.init(this);
    }

    ////////////////////////////////////////////视频缓存//////////////////////////////////////////
    public static HttpProxyCacheServer getProxy(Context context) {
        // This cast requires the manifest to use NDApplication as the application class; any other
        // Application subclass throws ClassCastException here.
        NDApplication app = (NDApplication) context.getApplicationContext();
        // The first call builds the proxy and stores it in the static field. Every later call,
        // from any Context, returns that same instance.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }
}

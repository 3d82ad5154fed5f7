/*
 * Builds the update-check URL from package and version query parameters, then fetches it with a
 * 5-second timeout.
 */
package com.quaveren.base.api.http;

import android.content.Context;
import android.util.Log;

/**
 * 请求类，统一写请求的接口类方法，以及公共的请求用参数传递
 */
public class HttpRequest {

    /**
     * 热更接口
     */
    public static String getUpdate(Context context, String packageName, int version, String url) throws Exception {
        // For url u, package com.x and version 7 this gives u?package=com.x&version=7; values are
        // not URL-encoded.
        String strUrl = url + "?package=" + packageName + "&version=" + version;
        Log.e("jwh","Httprequest + getUpdate url == " + strUrl);
        return NDBaseHttpUtils.Http.getUpdate(context, strUrl, 5000);
    }

}

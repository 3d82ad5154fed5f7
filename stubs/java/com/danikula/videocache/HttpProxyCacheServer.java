/*
 * Stand-in for com.danikula.videocache.HttpProxyCacheServer (AndroidVideoCache; not the real library).
 * It caches nothing: getProxyUrl hands the URL back, so the player streams it directly, and no
 * cache ever becomes available to a registered listener.
 */
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        Log.i("HttpProxyCacheServer", "no cache for " + url);
    }
}

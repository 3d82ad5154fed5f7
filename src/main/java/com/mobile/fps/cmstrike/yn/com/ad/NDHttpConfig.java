/*
 * Constants shared by NDAPI and NDBaseHttpUtils through this interface: millisecond timeouts, the
 * success code, the platform name and scheme prefixes, plus a callback type and hostname verifier.
 */
package com.mobile.fps.cmstrike.yn.com.ad;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Http请求的配置
 */
public interface NDHttpConfig {

    int HTTP_TIME_OUT = 12000;
    int HTTP_TIME_OUT2 = 15000;
    int HTTP_OK = 200;
    String PLATFORM = "android";
    String HTTPS = "https";
    /**
     * Matched case-sensitively with the slashes, unlike HTTPS, which is compared against a
     * lower-cased URL.
     */
    String HTTP = "http://";

    interface HttpCallback {

        void timeOut(String msg);

        void unknowFail();

        void success(String result);

    }

    /**
     * Fetches HttpsURLConnection's default verifier on every call and leaves the decision to it.
     */
    HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
}

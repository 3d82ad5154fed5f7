/*
 * Shared HTTP constants, hostname verifier and callback shape, inherited by NDBaseHttpUtils
 * through implements.
 */
package com.quaveren.base.api.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public interface NDHttpConfig {
    String PLATFORM = "android";
    /**
     * Timeouts in milliseconds for a request; Http.getUpdate takes its own.
     */
    int HTTP_TIME_OUT = 12000;
    int HTTP_TIME_OUT2 = 15000;
    int HTTP_OK = 200;
    /**
     * Checked as a prefix of the lower-cased URL.
     */
    String HTTPS = "https";
    String HTTP = "http://";

    /**
     * Delegates to the platform default verifier, so HTTPS connections get the same host name
     * checks as with no verifier set.
     */
    HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Three outcome callbacks: success and timeOut carry a data string, unknowFail carries
     * nothing.
     */
    interface HttpCallback {
        void success(String sData);
        void timeOut(String sData);
        void unknowFail();
    }
}

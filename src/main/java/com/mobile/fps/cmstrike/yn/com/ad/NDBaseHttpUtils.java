/*
 * Runs the blocking HTTP GET and POST calls used by NDAPI over HttpURLConnection and returns each
 * response body as a string. Public entry points check CmswatConfig.dns. When it is true they use
 * the fixed timeouts from NDHttpConfig, treat a non-JSON or non-200 reply as a failure, and retry
 * once after swapping the URL's host for a value chosen by getIpByCountry. When it is false they
 * try once and exceptions become null. The private get and the four-argument post do the actual
 * exchange and throw on a non-JSON reply only when given a positive timeout.
 */
package com.mobile.fps.cmstrike.yn.com.ad;

import android.content.Context;

import com.mobile.fps.cmstrike.yn.com.utils.CmswatApi;
import com.mobile.fps.cmstrike.yn.com.utils.CmswatConfig;
import com.mobile.fps.cmstrike.yn.com.utils.L;
import com.quaveren.base.api.util.ResUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Http请求的Utils
 */
public class NDBaseHttpUtils implements NDHttpConfig {

    public static class Http {
        /**
         * The time argument is used only when dns is false; the dns branch uses HTTP_TIME_OUT
         * (12000 ms), then HTTP_TIME_OUT2 (15000 ms) for the retry on the rewritten host. Both
         * attempts failing, or the single attempt failing, gives null.
         */
        public static String getUpdate(Context mContext, String url, int time) {
            if (CmswatConfig.dns(mContext)) {
                try {
                    return get(mContext, url, HTTP_TIME_OUT);
                } catch (Exception e) {
                    try {
                        L.d("http_get-retry_" + e.getMessage());
                        return get(mContext, getIp(mContext, url), HTTP_TIME_OUT2);
                    } catch (Exception e1) {
                        return null;
                    }
                }
            } else {
                try {
                    return get(mContext, url, time);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Fixed 10000 ms, which takes effect only on the non-dns path.
         */
        public static String get(Context context, String url) {
            return getUpdate(context, url, 10000);
        }

        private static String get(Context mContext, String url, int time)
                throws Exception {

            // openConnection returns null when the URL cannot be opened, and the next call on conn
            // then throws, which callers handle like any other failure.
            HttpURLConnection conn = openConnection(url);

            // A zero or negative time keeps the connection's default timeouts.
            if (time > 0) {
                conn.setConnectTimeout(time);
                conn.setReadTimeout(time);
            }
            int code = conn.getResponseCode();// 网络连接码

            InputStream is = null;
            String result = "";

            // Any code other than 200 leaves the body empty, which then fails the JSON check.
            if (HTTP_OK == code) {
                is = conn.getInputStream();

                ByteArrayOutputStream arrayOS = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len = -1;

                while (-1 != (len = is.read(buffer))) {
                    arrayOS.write(buffer, 0, len);
                    arrayOS.flush();
                }
                // Bytes are gathered first and decoded once, so multi-byte UTF-8 characters split
                // across 1024-byte reads stay intact.
                result = arrayOS.toString("utf-8");
            }
            conn.disconnect();

            L.d("ur=>" + url + "/result=>" + result);
            // Only a body that parses as a JSON object counts as success; with a positive time
            // anything else throws, and that is what triggers the host-rewriting retry in
            // getUpdate. A JSON array body also fails here.
            try {
                new JSONObject(result);
            } catch (Exception e) {
                if (time > 0) {
                    throw new Exception(" 返回的数据并非json，判断为请求失败");
                }
            }

            return result;
        }

        public static HttpURLConnection openConnection(final String url) {
            try {

                URL parsedUrl = new URL(url);//建立连接的url+参数（post放到内部，get跟在url后面）

                HttpURLConnection conn = null;

                // The scheme test is case-insensitive; https connections get
                // DEFAULT_HOSTNAME_VERIFIER, anything else a plain HttpURLConnection.
                if (url.toLowerCase().startsWith(HTTPS)) {
                    HttpsURLConnection httpsConn = (HttpsURLConnection) parsedUrl.openConnection();
                    httpsConn.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                    conn = httpsConn;
                } else {
                    conn = (HttpURLConnection) parsedUrl.openConnection();
                }
                return conn;
            } catch (Exception e) {
                // Malformed URLs and open errors are swallowed here and reported as null.
                e.printStackTrace();
            }
            return null;
        }

        public static String post(Context mContext, String url, String message) {
            if (CmswatConfig.dns(mContext)) {
                try {
                    return post(mContext, url, message, HTTP_TIME_OUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        L.d("http_post-retry_" + e.getMessage());
                        if (url.startsWith(HTTP)) {
                            return post(mContext, getIp(mContext, url), message, HTTP_TIME_OUT);
                        } else {
                            return null;
                        }
                    } catch (Exception e1) {
                        return null;
                    }
                }
            } else {
                try {
                    return post(mContext, url, message, 0);
                } catch (Exception e) {
                    return null;
                }
            }
        }

        /**
         * The message is sent as raw bytes with an application/octet-stream type, and
         * Content-length is the byte count, not the character count.
         */
        public static String post(Context context, String url, String message, int time) throws Exception {
            HttpURLConnection conn = openConnection(url);

            conn.setDoOutput(true);// 使用 URL 连接进行输出   多数服务器会校验你的编码格式 需要写

            conn.setDoInput(true);// 使用 URL 连接进行输入

            conn.setUseCaches(false);// 忽略缓存

            conn.setRequestMethod("POST");

            if (time > 0) {
                conn.setConnectTimeout(time);
                conn.setReadTimeout(time);
            }

            // getBytes uses the platform default charset; Content-length below is taken from this
            // same array, so the two agree.
            byte[] data = message.getBytes();

            conn.setRequestProperty("Content-length", "" + data.length);

            conn.setRequestProperty("Content-Type", "application/octet-stream");

            conn.setRequestProperty("Connection", "Keep-Alive");

            conn.setRequestProperty("Charset", "UTF-8");

            // Opening the output stream sends the request headers, so every setRequestProperty
            // call must come before it.
            OutputStream outputStream = conn.getOutputStream();//OutputStream流 向服务器写

            outputStream.write(data);

            outputStream.close();

            // getResponseCode waits for the server's reply after the body has been written and
            // closed.
            int code = conn.getResponseCode();// 网络返回码

            String result = null;

            // A non-200 code leaves result null, which fails the JSON check below.
            if (HTTP_OK == code) {//访问成功

                StringBuffer buffer = new StringBuffer();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));//InputStream 服务器端返给app的流
                String line = null;

                // readLine drops line endings and each line is re-joined with \n, so a non-empty
                // body always ends with a newline.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                reader.close();

                result = buffer.toString();
            }

            // the request body may carry credentials, so it is not logged
            L.d("url=>" + url + "/result=>" + result);
            // Same JSON gate as get: a positive time turns a non-JSON or null result into an
            // exception.
            try {
                new JSONObject(result);
            } catch (Exception e) {
                if (time > 0) {
                    throw new Exception(" 返回的数据并非json，判断为请求失败");
                }
            }
            return result;

        }

        /**
         * For country EN or IR, hosts beginning with api map to IP_API and all others to
         * IP_ACCOUNT; any other country maps every host to IP_API.
         */
        public static String getIpByCountry(Context mContext, String host) {
            String country = ResUtil.getString(mContext, CmswatApi.APP_COUNTRY_TYPE);
            switch (country) {
                case "EN":
                case "IR":
                    return ResUtil.getString(mContext, host.startsWith("api") ? "IP_API" : "IP_ACCOUNT");
                default:
                    return ResUtil.getString(mContext, "IP_API");
            }
        }

        public static String getIp(Context mContext, String url) throws Exception {
            URL parsedUrl = new URL(url);
            String host = getIpByCountry(mContext, parsedUrl.getHost());

            // Only the first occurrence of the host text is replaced, so scheme, path and query
            // stay as they were.
            String newUrl = url.replaceFirst(parsedUrl.getHost(), host);
            L.d(" url=" + url + "---ipurl=" + newUrl);
            return newUrl;
        }
    }

}

/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and returns the response
 * body as a string. Both paths open a connection through openConnection, read the body only on
 * status 200, and then check that the body parses as a JSON object. With a positive timeout, a
 * non-JSON body counts as failure and is thrown. The public get wrappers and the three-argument
 * post turn any exception into null.
 */
package com.quaveren.base.api.http;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class NDBaseHttpUtils implements NDHttpConfig {

    public static class Http {

        /**
         * The fixed 10-second timeout means a non-JSON body yields null rather than the text.
         */
        public static String get(Context context, String strUrl) {
            return getUpdate(context, strUrl, 10000);
        }

        /**
         * Swallows every exception and returns null instead; with a positive timeout this covers
         * connection errors, non-200 statuses (whose empty body fails the JSON check) and non-JSON
         * bodies.
         */
        public static String getUpdate(Context context, String strUrl, int timeout) {
            String returnValue = null;
            try {
                /*
                 * http Get请求
                 */
                returnValue = get(context, strUrl, timeout);
            } catch (Exception e) {
            }
            return returnValue;
        }

        private static String get(Context context, String strUrl, int timeout) throws Exception {
            String sRet = "";
            // openConnection returns null for an unusable URL, and the next call on conn then
            // throws a NullPointerException.
            HttpURLConnection conn = openConnection(strUrl);
            // A timeout of zero or less keeps the connection's default timeouts and also stops the
            // JSON check below from throwing.
            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }
            if (HTTP_OK == conn.getResponseCode()) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len;
                byte[] buffer = new byte[1024];
                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while (-1 != (len = is.read(buffer))) {
                    baos.write(buffer, 0, len);
                    baos.flush();
                }
                // Decoded as UTF-8 whatever charset the server declares.
                sRet = baos.toString("utf-8");
            }
            conn.disconnect();
            try {
                // Parsed only to validate; the object is discarded and the raw string is returned.
                new JSONObject(sRet);
            } catch (Exception e) {
                // With timeout 0 or less the body is returned as it is, for example an empty
                // string after a 404.
                if (timeout > 0) {
                    throw new Exception(" 返回的数据并非json，判断为请求失败");
                }
            }
            return sRet;
        }

        /**
         * Returns null, after printing the exception, when the URL fails to parse or does not
         * yield an HTTP connection; an ftp URL, for example, fails the cast.
         */
        public static HttpURLConnection openConnection(String strUrl) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(strUrl);
                if (strUrl.toLowerCase().startsWith(HTTPS)) {
                    conn = (HttpsURLConnection) url.openConnection();
                    ((HttpsURLConnection) conn).setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                } else {
                    conn = (HttpURLConnection) url.openConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return conn;
        }

        /**
         * Passes timeout 0, so the connection keeps its default timeouts and a non-JSON body is
         * returned instead of thrown; other errors give null.
         */
        public static String post(Context context, String strUrl, final String content) {
            try {
                return post(context, strUrl, content, 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static String post(Context context, String strUrl, final String content, int timeOut) throws Exception {
            // Stays null unless the status is 200.
            String sRet = null;
            HttpURLConnection conn = openConnection(strUrl);
            conn.setDoOutput(true);// 允许对外输出数据
            conn.setDoInput(true);
            conn.setUseCaches(false);// 不允许缓存
            conn.setRequestMethod("POST");// 以Post方式提交
            if (timeOut > 0) {
                conn.setConnectTimeout(timeOut);
                conn.setReadTimeout(timeOut);
            }

            // Encoded with the platform default charset; Content-length counts bytes, not
            // characters, so one three-byte character gives 3.
            byte[] bytes = content.getBytes();
            conn.setRequestProperty("Content-length", "" + bytes.length);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            // Opening the output stream sends the request line and headers, so every
            // setRequestProperty call must come before it.
            OutputStream outStream = conn.getOutputStream();
            outStream.write(bytes);// 把数据写入请求的Body
            outStream.close();

            // Blocks until the server answers or the read timeout passes.
            if (HTTP_OK == conn.getResponseCode()) {
                StringBuffer buffer = new StringBuffer();
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String newLine = null;
                // readLine drops line endings, so each line is rejoined with "\n"; a non-empty
                // body always ends with one, and CRLF becomes LF.
                while ((newLine = in.readLine()) != null) {
                    buffer.append(newLine).append("\n");
                }
                in.close();
                sRet = buffer.toString();
            }
            conn.disconnect();

            try {
                new JSONObject(sRet);
            } catch (Exception e) {
                if (timeOut > 0) {
                    throw new Exception(" 返回的数据并非json，判断为请求失败");
                }
            }
            return sRet;
        }
    }
}

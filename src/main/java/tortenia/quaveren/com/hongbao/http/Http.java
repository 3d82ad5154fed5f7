/*
 * Provides blocking HTTP helpers built on HttpURLConnection, plus a connectivity check. post and
 * get wrap _post and _get; on an IOException they log it and return an empty string, otherwise
 * they return the body decoded as UTF-8. Both requests use a 12-second connect and read timeout
 * and log the URL, status code and result under the HTTP tag. Because they block, callers must run
 * them off the Android main thread.
 */
package tortenia.quaveren.com.hongbao.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {

    // 是否设置超时
    private static final boolean IS_SET_TIMEOUT = true;

    // 单位：毫秒
    private static final int HTTP_TIME_OUT = 12000;

    private static final String TAG = "HTTP";

    private static Closeable[] sCloseables;

    private static HttpURLConnection sHttpURLConnection;

    public Http() {
    }

    /**
     * Returns "" only on IOException. A non-200 status makes _post return null, so callers must
     * handle both empty and null.
     */
    public static String post(String path, String param) {
        String content = "";
        try {
            content = _post(path, param);
        } catch (IOException ex) {
            ex.printStackTrace();
            logMessage("exception =>" + ex.getMessage());
        }
        return content;
    }

    /**
     * Unlike post, a non-200 status also yields "", because _get starts from an empty string.
     */
    public static String get(String path) {
        String content = "";
        try {
            content = _get(path);
        } catch (IOException ex) {
            ex.printStackTrace();
            logMessage("exception =>" + ex.getMessage());
        }
        return content;
    }

    private static String _post(String path, String param) throws IOException {
        // 协议判断
        logMessage(path.toLowerCase().startsWith("https") ? "https" : "http"); 
        URL url = new URL(path);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setConnectTimeout(HTTP_TIME_OUT);
        httpURLConnection.setReadTimeout(HTTP_TIME_OUT);
        // The body bytes use the platform default charset, and Content-length is their count.
        // Under UTF-8, a two-character Chinese param is 6 bytes.
        byte[] bytes = param.getBytes();
        httpURLConnection.setRequestProperty("Content-length", "" + bytes.length);
        httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        OutputStream outputStream = httpURLConnection.getOutputStream();
        outputStream.write(bytes);
        outputStream.close();

        String result = null;
        int responseCode = httpURLConnection.getResponseCode();
        if (HttpURLConnection.HTTP_OK == responseCode) { // 连接成功
            StringBuffer sb = new StringBuffer();
            String readLine;
            // The body is read line by line and "\n" is appended to each line. A body "ok" becomes
            // "ok\n", and CRLF line ends turn into LF.
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(),
                    "UTF-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine).append("\n");
            }
            responseReader.close();
            result = sb.toString();
        }
        logMessage("---------POST---------");
        logMessage("code =>" + responseCode);
        logMessage("url =>" + path);
        logMessage("param =>" + param);
        logMessage("result =>" + result);
        logMessage("---------POST---------");
        return result;
    }

    public static String _get(String path) throws IOException {
        // 协议判断
        logMessage(path.toLowerCase().startsWith("https") ? "https" : "http"); 
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(HTTP_TIME_OUT);
        conn.setReadTimeout(HTTP_TIME_OUT);
        String content = "";
        // 返回响应码
        int responseCode = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK == responseCode) {
            InputStream inputStream = conn.getInputStream();
            // Chunks of up to 1024 bytes are collected raw and decoded once at the end. A
            // multi-byte UTF-8 character split across two reads therefore still decodes correctly.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = inputStream.read(buf)) != -1) {
                bos.write(buf, 0, len);//重复写入输出流
                bos.flush();
            }
            content = bos.toString("utf-8");
        }
        conn.disconnect();
        logMessage("---------GET---------");
        logMessage("code =>" + responseCode);
        logMessage("ur =>" + path);
        logMessage("result =>" + content);
        logMessage("---------GET---------");
        return content;
    }

    private static void logMessage(String message) {
        Log.d(TAG, message);
    }

    /**
     * An instance method over static fields. It closes each non-null sCloseables entry, ignoring
     * IOException, then disconnects sHttpURLConnection if it is set.
     */
    public void close() {
        if (sCloseables != null) {
            for (int i = 0; i < sCloseables.length; i++) {
                closeQuietly(sCloseables[i]);
            }
        }
        if (sHttpURLConnection != null) {
            sHttpURLConnection.disconnect();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Empty
            }
        }
    }

    /**
     * 判断网络是否已经打开
     */
    public static boolean isNetWorkConnected(Context ctx) {
        // Returns false when the service is missing or there is no active network. Otherwise the
        // active network's isAvailable decides.
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

}

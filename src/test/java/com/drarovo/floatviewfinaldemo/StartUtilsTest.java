/*
 * Tests StartUtils in four areas: trading an authorization code for an access token over HTTPS
 * against a local server, web login shown as a dialog or as an activity together with logout, the
 * download_url codes that downloadApk(EntityApk) dispatches on, and named downloads that install a
 * file already on disk. JUnit creates a new instance for each test, so each one gets its own
 * set-up activity and its own StartUtils. That StartUtils's ChangeDataListener logs into events,
 * which the tests compare as strings. Asynchronous results are awaited by polling events while
 * idling the main looper.
 */
package com.drarovo.floatviewfinaldemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrador.mydownload.AppDownloadManager;
import com.belrador.mydownload.AppDownloadManagerTest;
import com.drarovo._float.DataController;
import com.drarovo.floatviewfinaldemo.activity.WebLoginActivity;
import com.drarovo.floatviewfinaldemo.bean.entity.EntityApk;
import com.drarovo.floatviewfinaldemo.dialog.ImageViewDialog;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class StartUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each onLoad call is logged as "token flag" and each finish call as "finish", in the order
     * they arrive.
     */
    private final List<String> events = new ArrayList<>();
    private final StartUtils su = new StartUtils();

    {
        // The listener is set in an instance initializer, so every test's StartUtils reports into
        // events before any test code runs.
        su.setChangeDataListener(new StartUtils.ChangeDataListener() {
            public void onLoad(String s, boolean b) { events.add(s + " " + b); }
            public void finish() { events.add("finish"); }
        });
    }

    /** Local HTTPS stand-in of the portal's token endpoint; its certificate is made here and trusted in this run. */
    private HttpsServer tokenEndpoint(final List<String> queries) throws Exception {
        // keytool writes a fresh RSA key pair, valid for two days, into a PKCS12 store in a
        // temporary directory. The certificate carries a DNS subject alternative name, which HTTPS
        // hostname verification checks against the host being requested.
        File ks = new File(Files.createTempDirectory("tls").toFile(), "ks.p12");
        char[] pw = "secret1".toCharArray();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "RSA", "-dname", "CN=www.game-portal.example", "-ext", "SAN=dns:www.game-portal.example",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "secret1", "-keypass", "secret1").start();
        // A non-zero exit from keytool fails the test here, before the missing store would be
        // read.
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(ks), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(store, pw);
        // The trust managers come from the same store as the key, so a client using this context
        // accepts the certificate made above.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(store);
        // The JDK provider is named explicitly. With @ConscryptMode(OFF) on the test, client and
        // server both run on it.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // This changes the process-wide default for HttpsURLConnection. The test saves the
        // previous factory and restores it in finally.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The server listens on loopback at 443, the default HTTPS port, so URLs without a port
        // land here.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Logs the raw query and answers with a JSON access token made of "at-" plus the code
        // parameter. For example, a query with code=c0de yields {"access_token":"at-c0de"}. If the
        // query has no code=, the regex does not match and the whole query is used instead.
        server.createContext("/open/oauth2/token", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            queries.add(q);
            byte[] body = ("{\"access_token\":\"at-" + q.replaceAll(".*code=([^&]*).*", "$1") + "\"}").getBytes("UTF-8");
            // The length of the body is sent in the headers before the body is written and the
            // stream is closed.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        server.start();
        return server;
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void saveTokenTradesTheCodeForAnAccessToken() throws Exception {
        List<String> queries = new ArrayList<>();
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsServer server = tokenEndpoint(queries);
        try {
            // uid is checked at once, so it is parsed synchronously; the token arrives later
            // through the listener.
            su.SaveToken("{\"authorization_code\":\"c0de\",\"info\":{\"uid\":\"u7\"}}", true);
            assertEquals("u7", su.uid);
            // Polls for at most 500 × 20 ms = 10 s and stops as soon as one event arrives. Idling
            // runs callbacks that were posted to the main thread.
            for (int i = 0; i < 500 && events.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The token built by the server and the flag passed to SaveToken both reach onLoad.
            assertEquals("[at-c0de true]", events.toString());
            // The query must end with code, client_id and client_secret in that order, the last
            // two from DataController. The query itself is the failure message.
            assertTrue(queries.get(0), queries.get(0).endsWith("&code=c0de&client_id=" + DataController.get().getAppId()
                    + "&client_secret=" + DataController.get().getAppSecret()));
        } finally {
            server.stop(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
        // With the server stopped the request fails, yet onLoad still fires with an empty token
        // and the flag false. That produces two spaces in the expected string.
        su.SaveToken("{\"authorization_code\":\"c1\",\"info\":{\"uid\":\"u7\"}}", false); // the portal is down
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[at-c0de true,  false]", events.toString());
    }

    /**
     * The first child of the content view is taken to be the WebView; the URL it last loaded is
     * returned.
     */
    private static String loaded(ViewGroup content) {
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void webLoginAsDialogOrActivityAndLogout() {
        // Type 0 shows the login page in a dialog; type 1 below starts WebLoginActivity for a
        // result.
        su.setStartActivityType(0);
        su.webLogin(act, "http://127.0.0.1/login", true);
        Dialog d = su.getDialog();
        assertTrue(d.isShowing());
        assertEquals("http://127.0.0.1/login", loaded(d.findViewById(android.R.id.content)));
        d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog reaches the listener's finish only after the main looper runs.
        assertEquals("[finish]", events.toString());
        Activity act2 = Robolectric.buildActivity(Activity.class).setup().get();
        su.webLogin(act2, "http://127.0.0.1/login", true); // a later screen gets a dialog of its own
        assertSame(act2, su.getDialog().getOwnerActivity());

        StartUtils su1 = new StartUtils();
        su1.setStartActivityType(1);
        // The two-argument webLogin sends isLogin as false. The assertion reads it with a default
        // of true, so the extra must be set explicitly. The request code is 3210.
        su1.webLogin(act, "http://127.0.0.1/center");
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(3210, r.requestCode);
        assertEquals(WebLoginActivity.class.getName(), r.intent.getComponent().getClassName());
        assertFalse(r.intent.getBooleanExtra("isLogin", true));
        // The activity is built from the same intent, so the URL it loads comes from that intent's
        // extras.
        WebLoginActivity web1 = Robolectric.buildActivity(WebLoginActivity.class, r.intent).setup().get();
        assertEquals("http://127.0.0.1/center", loaded(web1.findViewById(android.R.id.content)));
        su1.dialogDismiss(web1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web1.isFinishing());

        // While a token is set, a RESULT_OK for 3210 keeps the caller open. After DelToken stores
        // "" under token_ in float_data, the two-argument onActivityResult finishes it.
        DataController.get().setAccess_token("at");
        su1.onActivityResult(act, 3210, Activity.RESULT_OK);
        assertFalse(act.isFinishing());
        su1.DelToken(act);
        assertEquals("", act.getSharedPreferences("float_data", Context.MODE_PRIVATE).getString("token_", null));
        su1.onActivityResult(act, 3210);
        assertTrue(act.isFinishing());
    }

    private static EntityApk apk(String url) {
        // Only name and download_url are set; the shared Gson instance builds the entity.
        return DataController.get().getGson().fromJson("{\"name\":\"Game\",\"download_url\":\"" + url + "\"}", EntityApk.class);
    }

    @Test
    public void downloadApkEntryGoesWhereItsUrlSays() {
        // Called before createDownload, it does nothing and throws nothing.
        su.downloadApk(apk("0")); // no download manager yet: nothing
        su.createDownload(act);
        su.setStartActivityType(1);
        // Code "0" opens the user center through the activity path. Its URL must be https with a
        // redirect_uri whose encoded scheme is written with a lower-case %3a.
        su.downloadApk(apk("0"));
        assertEquals(su.getUserCenter(), shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("url"));
        assertTrue(su.getUserCenter().matches("https://[^?]*\\?.*redirect_uri=https%3a.*"));
        // While no task URL and no group picture are set, codes "1" and "2" only show the same
        // toast.
        for (String s : new String[]{"1", "2"}) {
            su.downloadApk(apk(s));
            assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        }
        su.setTask("http://127.0.0.1/task");
        // Once a task URL is set, code "1" opens it in the web activity.
        su.downloadApk(apk("1"));
        assertEquals("http://127.0.0.1/task", shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("url"));
        su.setWeChatGrup("http://127.0.0.1/wx.png");
        su.downloadApk(apk("2"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageViewDialog);
        su.setNoticePic("http://127.0.0.1/notice.png");
        // Code "3" shows the notice picture in a dialog.
        su.downloadApk(apk("3"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        su.downloadApk(apk("http://127.0.0.1/game.apk"));
        // Only the real URL enqueues anything, because none of the codes before it reached the
        // download manager.
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void downloadByNameAndUrlThenInstallWhenThere() throws Exception {
        AppDownloadManagerTest.freshFileProvider();
        su.createDownload(act);
        // resume registers one observer on the downloads URI; pause removes it again at the end.
        su.resume();
        Uri downloads = Uri.parse("content://downloads/my_downloads");
        assertEquals(1, shadowOf(act.getContentResolver()).getContentObservers(downloads).size());
        su.downloadApk("Game", "http://127.0.0.1/g.apk");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("正在下载："));
        // A second request for a URL already being downloaded shows a waiting toast.
        su.downloadApk("Game", "http://127.0.0.1/g.apk");
        assertEquals("正在下载,等待安装", ShadowToast.getTextOfLatestToast());

        // A file already present in the app's downloads directory, under the name getValueName
        // gives the URL, is opened for install with ACTION_VIEW instead of being downloaded.
        File f = new File(act.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AppDownloadManager.getValueName("http://127.0.0.1/h.apk"));
        assertTrue(f.createNewFile());
        su.downloadApk("Other", "http://127.0.0.1/h.apk");
        assertEquals(Intent.ACTION_VIEW, shadowOf(act).getNextStartedActivity().getAction());
        su.pause();
        assertEquals(0, shadowOf(act.getContentResolver()).getContentObservers(downloads).size());
    }
}

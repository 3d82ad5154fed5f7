package com.belrador.mydownload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.belrador.mydownload.db.DownloadDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowQuery;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDownloadManagerTest.ProgressShadow.class)
public class AppDownloadManagerTest {
    /** The stock shadow gives bytes by getLong only; the code reads them by getInt, as a device allows. */
    @Implements(DownloadManager.class)
    public static class ProgressShadow extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor c = new MatrixCursor(new String[]{DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_STATUS});
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                DownloadManager.Request r = getRequest(id);
                if (r != null) c.addRow(new Object[]{shadowOf(r).getBytesSoFar(), shadowOf(r).getTotalSize(), shadowOf(r).getStatus()});
            }
            return c;
        }
    }

    /** FileProvider keeps the first test's (temporary) storage root in a static cache. */
    public static void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static final String URL = "http://127.0.0.1:18080/game.apk";
    private static final String URL2 = "http://127.0.0.1:18080/other.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> seen = new ArrayList<>();
    private final DownloadDao dao = new DownloadDao(app);
    private AppDownloadManager manager;
    private ShadowDownloadManager dm;

    @Before
    public void setUp() throws Exception {
        freshFileProvider();
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance"); // keeps an earlier test's application
        lbm.setAccessible(true);
        lbm.set(null, null);
        manager = new AppDownloadManager(app);
        manager.setUpdateListener((p, t, n) -> seen.add(p + "/" + t + " " + n));
        manager.setOnStartActivityListener(seen::add);
        dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private File apk(String url) throws Exception {
        File f = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AppDownloadManager.getValueName(url));
        f.createNewFile();
        return f;
    }

    private long complete(String url) throws Exception {
        manager.downloadApk(url, "Game", "desc");
        long id = dao.findAll().get(dao.findAll().size() - 1).getApk_rep_id();
        apk(url);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    private static void assertInstall(Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
    }

    @Test
    public void downloadRecordsThenInstallsWhenCompleteOrAlreadyThere() throws Exception {
        manager.downloadApk("", "Game", "desc");
        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());
        manager.bind();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        String name = AppDownloadManager.getValueName(URL);
        DownloadManager.Request r = dm.getRequest(complete(URL));
        assertEquals(URL, shadowOf(r).getUri().toString());
        assertEquals("Game", shadowOf(r).getTitle());
        assertEquals("application/vnd.android.package-archive", shadowOf(r).getMimeType());
        assertEquals(apk(URL).getPath(), shadowOf(r).getDestination().getPath());
        assertEquals("[0/-1 " + name + ", 1/1 " + name + "]", seen.toString());
        assertInstall(shadowOf(app).getNextStartedActivity());
        assertTrue(dao.findAll().isEmpty());
        assertFalse(manager.isDownload(URL));
        manager.downloadApk(URL, "Game", "desc"); // the file is there: installed, not downloaded again
        assertInstall(shadowOf(app).getNextStartedActivity());
        assertEquals(1, dm.getRequestCount());
    }

    @Test
    public void withoutInstallPermissionAsksFirst() throws Exception {
        manager.bind();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        for (int status : new int[]{0, 1}) {
            complete(status == 0 ? URL : URL2);
            Intent ask = shadowOf(app).getNextStartedActivity();
            assertEquals(AndroidOPermissionActivity.class.getName(), ask.getComponent().getClassName());
            app.sendBroadcast(new Intent(AppDownloadManager.CUSTOM_ACTION).putExtra("status", 0)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ask.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dao.findAll().isEmpty()); // only the app's own page answers
            Activity page = Robolectric.buildActivity(AndroidOPermissionActivity.class, ask).setup().get();
            ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(status == 1);
            shadowOf(page).receiveResult(settings.intent, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dao.findAll().isEmpty());
        }
        assertTrue(seen.contains(null)); // refused: told with null
        assertInstall(shadowOf(app).getNextStartedActivity()); // granted: installed
    }

    @Test
    public void restoresUnfinishedDropsFinishedAndCancels() throws Exception {
        manager.downloadApk(URL, "Game", "desc");
        manager.downloadApk(URL2, "Other", "desc");
        long id1 = dao.findAll().get(0).getApk_rep_id(), id2 = dao.findAll().get(1).getApk_rep_id();
        shadowOf(dm.getRequest(id1)).setTotalSize(100);
        shadowOf(dm.getRequest(id2)).setTotalSize(100);
        shadowOf(dm.getRequest(id2)).setBytesSoFar(100);

        AppDownloadManager restarted = new AppDownloadManager(app);
        restarted.initMapId();
        for (int i = 0; i < 250 && dao.findAll().size() > 1; i++) Thread.sleep(20);
        Thread.sleep(50);
        assertEquals(1, dao.findAll().size());
        assertTrue(restarted.isDownload(URL));
        assertFalse(restarted.isDownload(URL2));
        assertTrue(manager.isDownload(URL2));
        manager.cancel();
        assertEquals(0, dm.getRequestCount());
    }
}

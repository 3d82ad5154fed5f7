/*
 * Drives the Download helper through a whole update cycle under Robolectric: it starts and binds
 * MyService, enqueues a download with tryComplete, feeds progress through the shadow download
 * manager, and checks the progress dialog, the listener callbacks, finishing of the activity and
 * service teardown. The progress helper and the test share the application's content resolver and
 * main looper, so each progress step idles the looper before anything is asserted. The calls
 * follow the lifecycle order: construct, onStart, tryComplete, progress, onStop, onDestroy. The
 * test runs with AppDownloadManagerTest.ProgressShadow installed as a shadow.
 */
package com.belrador.mydownload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.belrador.mydownload.db.DownloadDao;
import com.belrador.mydownload.ui.DownloadProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDownloadManagerTest.ProgressShadow.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the downloaded byte count on the shadow request, then notifies the downloads content
     * URI so that any registered observer re-queries. Idling the main looper delivers that
     * notification before the caller asserts anything.
     */
    private void progress(ShadowDownloadManager.ShadowRequest r, int bytes) {
        r.setBytesSoFar(bytes);
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateFlowWithProgressAndTryComplete() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName service = new ComponentName(app, MyService.class);
        IBinder binder = Robolectric.buildService(MyService.class).create().get().onBind(new Intent());
        // Robolectric binds no real services, so the binder is registered for the component; a
        // bindService call made by Download for MyService then receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder);
        final List<String> calls = new ArrayList<>();
        Download download = new Download(act, new Download.OnActListener() {
            public void tryUpdate() { calls.add("tryUpdate"); }
            public void startAct() { calls.add("startAct"); }
        });
        // Constructing Download has to start MyService by itself. getNextStartedService pops that
        // start, so the check at the end sees only later starts and stops.
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
        download.onStart();
        shadowOf(Looper.getMainLooper()).idle();

        download.tryComplete("http://127.0.0.1:18080/update.apk", "update");
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The first stored record's apk_rep_id is used as the DownloadManager id, so tryComplete
        // must already have saved the enqueue id through DownloadDao.
        long id = new DownloadDao(app).findAll().get(0).getApk_rep_id();
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(id));
        // With a total of 100, the byte counts below read directly as percentages: 40 and 50 keep
        // the dialog up, and 100 completes the download and closes it.
        r.setTotalSize(100);
        progress(r, 40);
        progress(r, 50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadProgressDialog);
        assertTrue(dialog.isShowing());
        progress(r, 100);
        assertFalse(dialog.isShowing());

        // install permission refused: the start flow goes on
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(AppDownloadManager.CUSTOM_ACTION).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).putExtra("status", 0));
        // Idling lets the local broadcast receiver handle the refused-permission result before the
        // next tryComplete call.
        shadowOf(Looper.getMainLooper()).idle();
        download.tryComplete("a", "b", "c");
        // The three-argument tryComplete calls the listener's tryUpdate and then startAct, in that
        // order.
        assertEquals("[tryUpdate, startAct]", calls.toString());
        // The single empty-string call is the path that finishes the activity.
        download.tryComplete("");
        assertTrue(act.isFinishing());
        download.onStop();
        // onStop unbinds exactly one service connection, and onDestroy then stops the service that
        // construction started.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        download.onDestroy();
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
    }
}

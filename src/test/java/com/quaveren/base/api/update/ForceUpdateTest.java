/*
 * Runs ForceUpdate against a local HTTP server that serves files from a temporary folder, so each
 * check is steered by what is written to api/update.json. setUp starts the server and an activity
 * before each test, and tearDown stops the server. check() writes the answer, resets the
 * ForceUpdate singleton so every call starts from init(), then polls the main looper until a
 * callback arrives. The tests pin which callback each server answer yields, and how the
 * forced-update dialog looks and closes.
 */
package com.quaveren.base.api.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaveren.base.api.TipsDialog;
import com.quaveren.cmswat.base.api.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private Activity act;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server resolves request paths under the temporary root, so the api folder must exist
        // before update.json is written into it.
        new File(tmp.getRoot(), "api").mkdir();
        server = GameServer.start(GameServer.PORT, tmp.getRoot());
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Serves the answer, runs one update check and waits for its callback. */
    private List<String> check(String answer) throws Exception {
        Files.write(new File(tmp.getRoot(), "api/update.json").toPath(), answer.getBytes("UTF-8"));
        calls.clear();
        // Clearing the static instance makes getInstance() build a fresh object, so nothing from
        // an earlier check carries into this one.
        ForceUpdate.instance = null;
        ForceUpdate.getInstance().init(act, new ForceUpdate.updatecallback() {
            public void needUpdate() { calls.add("need"); }
            public void NoNeedUpdate() { calls.add("noNeed"); }
            public void startUpdate() { calls.add("start"); }
            public void updateCancel() { calls.add("cancel"); }
            public void clickOk(String result) { calls.add("ok " + result); }
            public void updateFail() { calls.add("fail"); }
        });
        // Up to 250 rounds of 20 ms, about 5 seconds in all: the sleep lets the network work
        // finish, and idling runs whatever it posted to the main thread. The loop stops at the
        // first recorded callback.
        for (int i = 0; i < 250 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A copy is returned because calls keeps growing afterwards, for example when a dialog
        // button is clicked.
        return new ArrayList<>(calls);
    }

    @Test
    public void forcedUpdateShowsTipsDialogWhoseButtonGivesClickOk() throws Exception {
        // REQUESTS is a static list on the server, so it is cleared to make index 0 this test's
        // own request.
        GameServer.REQUESTS.clear();
        String answer = "{\"data\":{\"result\":1,\"apk_url\":\"http://127.0.0.1:18080/a.apk\","
                + "\"note\":\"修复问题\",\"word\":\"新版\",\"version_code\":\"5\"}}";
        assertEquals(Arrays.asList("need"), check(answer));
        // The query carries the package name and version code 4, the same code ApkTool reports for
        // this app in UtilTest.
        assertEquals("GET /api/update?package=com.mobile.fps.cmstrike.yn.com&version=4 ", GameServer.REQUESTS.get(0));
        TipsDialog d = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The title joins the answer's word and version_code with one space, giving "新版 5".
        assertEquals("新版 5", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals("修复问题", ((TextView) d.findViewById(R.id.content)).getText().toString());
        assertEquals("更新", ((TextView) d.findViewById(R.id.confirm)).getText().toString());
        // The cancel button is hidden, and neither back nor a touch outside closes the dialog, so
        // confirm is the only way out.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.cancel).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        assertFalse(shadowOf(d).isCancelableOnTouchOutside());
        d.findViewById(R.id.confirm).performClick();
        // clickOk gets the served JSON text unchanged, and the click also dismisses the dialog.
        assertEquals(Arrays.asList("need", "ok " + answer), calls);
        assertFalse(d.isShowing());
    }

    @Test
    public void otherAnswersGiveNoDialog() throws Exception {
        // result 0 with a non-empty apk_url still calls needUpdate, yet the final assertion shows
        // no dialog appears for it.
        assertEquals(Arrays.asList("need"), check("{\"data\":{\"result\":0,\"apk_url\":\"http://127.0.0.1/a.apk\"}}"));
        // result 1 with an empty apk_url counts as no update.
        assertEquals(Arrays.asList("noNeed"), check("{\"data\":{\"result\":1,\"apk_url\":\"\"}}"));
        // one URL: a failed check has already counted it, so updateFail() reports NoNeedUpdate
        assertEquals(Arrays.asList("noNeed"), check("{\"data\":{}}"));
        // A body that is not JSON also ends in NoNeedUpdate. Across all four answers no dialog is
        // shown.
        assertEquals(Arrays.asList("noNeed"), check("not json"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}

/*
 * Checks NDBaseHttpUtils.Http get and post against GameServer serving a temporary folder. serve
 * writes api/ok.json with JSON and api/text.json with plain text, then starts the server on that
 * folder; each test stops it in finally and calls once more to see the result when no server is
 * listening.
 */
package com.quaveren.base.api.http;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NDBaseHttpUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private static final String BASE = "http://127.0.0.1:" + GameServer.PORT + "/api/";
    private final Context c = RuntimeEnvironment.getApplication();

    private HttpServer serve() throws Exception {
        // newFolder throws if "api" already exists, so serve can run only once per test.
        File api = tmp.newFolder("api");
        Files.write(new File(api, "ok.json").toPath(), "{\"a\":1}".getBytes("UTF-8"));
        Files.write(new File(api, "text.json").toPath(), "hello".getBytes("UTF-8"));
        return GameServer.start(GameServer.PORT, tmp.getRoot());
    }

    @Test
    public void getGivesJsonAndNullForTextMissingPathOrNoServer() throws Exception {
        HttpServer s = serve();
        try {
            assertEquals("{\"a\":1}", NDBaseHttpUtils.Http.get(c, BASE + "ok"));
            // A non-JSON body gives null, as does a path with no file.
            assertNull(NDBaseHttpUtils.Http.get(c, BASE + "text"));
            assertNull(NDBaseHttpUtils.Http.get(c, BASE + "missing"));
        } finally {
            s.stop(0);
        }
        // With the server stopped the connection fails, and get returns null instead of throwing.
        assertNull(NDBaseHttpUtils.Http.get(c, BASE + "ok"));
    }

    @Test
    public void postSendsBodyAndGivesAnswerOrNullWithNoServer() throws Exception {
        HttpServer s = serve();
        try {
            GameServer.REQUESTS.clear();
            // Unlike get, post returns the body with a trailing newline.
            assertEquals("{\"a\":1}\n", NDBaseHttpUtils.Http.post(c, BASE + "ok", "k=v"));
            // The request is recorded raw: method, path and body.
            assertEquals("POST /api/ok k=v", GameServer.REQUESTS.get(0));
        } finally {
            s.stop(0);
        }
        assertNull(NDBaseHttpUtils.Http.post(c, BASE + "ok", "k=v"));
    }
}

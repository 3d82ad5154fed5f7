/*
 * Runs the Http helper against a local GameServer, which serves hb.json at /hb and 404 elsewhere,
 * then against a port with no listener. It also checks the network test against Robolectric's
 * connectivity shadow.
 */
package tortenia.quaveren.com.hongbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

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
import tortenia.quaveren.com.hongbao.http.Http;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void getAndPostReturnTheBody() throws Exception {
        Files.write(new File(dir.getRoot(), "hb.json").toPath(), "{\"a\":\"红包\"}".getBytes("UTF-8"));
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address.
        HttpServer server = GameServer.start(0, dir.getRoot());
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("{\"a\":\"红包\"}", Http.get(base + "/hb"));
            // The result from post is expected to end with a newline, unlike the one from get.
            assertEquals("{\"a\":\"红包\"}\n", Http.post(base + "/hb", "x=1"));
            assertTrue(GameServer.REQUESTS.contains("POST /hb x=1"));
            // A 404 is expected to give an empty string from get but null from post.
            assertEquals("", Http.get(base + "/none"));
            assertNull(Http.post(base + "/none", ""));
        } finally {
            server.stop(0);
        }
        // The expectation is that nothing listens on port 1, so each call gives an empty string.
        assertEquals("", Http.get("http://127.0.0.1:1/hb"));
        assertEquals("", Http.post("http://127.0.0.1:1/hb", "x"));
    }

    @Test
    public void networkCheckFollowsActiveNetwork() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(Http.isNetWorkConnected(ctx));
        // Clearing Robolectric's active network must turn the check false.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Http.isNetWorkConnected(ctx));
    }
}

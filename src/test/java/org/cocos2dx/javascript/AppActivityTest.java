/*
 * Runs AppActivity.download under Robolectric against a local HTTP server and checks the result
 * code the listener logs for each kind of answer. The server returns the body for data.bin, 401
 * for secret.bin and 404 for other paths, and breaks off short.bin mid-body. A closed port gives a
 * connection that fails. The download helper polls the log while idling the main looper, so work
 * queued on the main thread can run.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final byte[] BODY = "game data".getBytes();

    private HttpServer server;
    private String base;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; base reads it back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // short.bin is cut off in its first chunk, so reading the body fails.
            boolean cut = path.equals("/short.bin");
            // A response length of 0 makes the server send a chunked body, which for short.bin
            // never gets its closing chunk.
            exchange.sendResponseHeaders(cut || path.equals("/data.bin") ? 200 : path.equals("/secret.bin") ? 401 : 404,
                    cut ? 0 : BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.getResponseBody().flush();
            if (cut) throw new IOException("cut off");
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the script's call and waits for the result that the listener logs. */
    private String download(String url) throws InterruptedException {
        // Cleared first so a line from an earlier call is not taken as this call's result.
        ShadowLog.clear();
        AppActivity.download("data.bin", url);
        // Up to 400 rounds of 50 ms, about 20 seconds, before the call counts as lost.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debug")) {
                if (item.msg.startsWith("AppActivity#download")) return item.msg;
            }
            Thread.sleep(50);
        }
        fail("no result for " + url);
        // fail always throws; Java still needs a return here.
        return null;
    }

    @Test
    public void downloadSavesTheFile() throws Exception {
        assertEquals("AppActivity#download result=0 inf=null", download(base + "/data.bin"));
        assertArrayEquals(BODY, Files.readAllBytes(new File(activity.getFilesDir(), "data.bin").toPath()));
        assertTrue(new Download().readTest("data.bin"));
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        assertEquals("AppActivity#download result=4 inf=null", download(base + "/secret.bin"));
        assertEquals("AppActivity#download result=5 inf=null", download(base + "/missing.bin"));
        assertEquals("AppActivity#download result=3 inf=null", download(base + "/short.bin"));
        // Lists this process's open descriptors, on Linux, to check that no failed download kept
        // data.bin open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse("file left open", fd.getCanonicalPath().endsWith("data.bin"));
        }
        int port;
        // Binds a free port and closes it at once, so the download connects to a port with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals("AppActivity#download result=1 inf=null", download("http://127.0.0.1:" + port + "/data.bin"));
        try {
            // readTest on a file never saved must throw IOException.
            new Download().readTest("missing.bin");
            fail("a missing file must throw");
        } catch (IOException expected) {
        }
    }
}

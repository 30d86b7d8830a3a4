/*
 * Tests the plugin's getCrcCode feature against a local CrcServer in three states: with nothing
 * listening, with a server running and after that server stops. Page is a fake webview that queues
 * each script the plugin executes. ask() calls the feature with a callback id and returns the
 * first script within ten seconds. The client singleton keeps its address and code between calls,
 * so the test sets them up before asking, and forgetCrcClient clears both through reflection after
 * each test.
 */
package com.drarezo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.branoro.web.WebTestApplication;
import com.drarezo.client.CrcClientBean;
import com.drarezo.client.server.CrcServer;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The H5+ feature "getCrcCode": the user's code from the CRC service, the last one when it can't be reached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class MUIAccountPluginTest {

    /**
     * Only executeScript is used by these tests, so obtainWebview returns null.
     */
    private static class Page implements IWebview {
        final BlockingQueue<String> scripts = new LinkedBlockingQueue<>();

        @Override
        public WebView obtainWebview() {
            return null;
        }

        @Override
        public void executeScript(String script) {
            scripts.add(script);
        }
    }

    /** The CRC client keeps the address and the code of this test's server: later tests start without them. */
    @After
    public void forgetCrcClient() throws Exception {
        Field client = CrcClientBean.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(CrcClientBean.getInstance(), null);
        CrcClientBean.getInstance().setCrcCode(null);
    }

    private static String ask(String callbackId) throws Exception {
        Page page = new Page();
        new MUIAccountPlugin().getCrcCode(page, new JSONArray().put(callbackId));
        // poll returns null on timeout, which fails the assertNotNull below.
        String script = page.scripts.poll(10, TimeUnit.SECONDS);
        assertNotNull(script);
        return script;
    }

    @Test
    public void codeComesFromTheServiceAndTheLastOneStandsInWhenItIsDown() throws Exception {
        // Starting on port 0 takes a free port. Stopping at once leaves that port free but known:
        // the regex keeps the digits between the last colon and the trailing slash, so
        // "...:40123/" gives 40123.
        CrcServer server = new CrcServer(60_000);
        String base = server.start(0);
        server.stop();
        int port = Integer.parseInt(base.replaceAll(".*:(\\d+)/$", "$1"));
        // Points connect.server at the base address without its trailing slash, and keeps the
        // earlier value for the finally block.
        String before = System.setProperty("connect.server", base.substring(0, base.length() - 1));
        CrcClientBean.getInstance().setCrcCode(null);
        try {
            // Called while the property is set, so the client takes up this address. The finally
            // block then restores or clears the property.
            CrcClientBean.getInstance().getCrcCode();
        } finally {
            if (before == null) System.clearProperty("connect.server");
            else System.setProperty("connect.server", before);
        }

        // With nothing listening, the callback gets "error" with status 2.
        assertTrue(ask("c0").endsWith("(\"c0\",\"error\",2,false)"));

        server = new CrcServer(60_000);
        // A new server on the same port, so the address the client kept reaches it.
        server.start(port);
        String code;
        try {
            String script = ask("c1");
            // The code the client now holds is six digits, and it is the one passed to the
            // callback with status 1.
            code = CrcClientBean.getInstance().getcrcCode();
            assertTrue(code.matches("\\d{6}"));
            assertTrue(script.endsWith("(\"c1\",\"" + code + "\",1,false)"));
            assertTrue(ask("c2").endsWith("(\"c2\",\"" + code + "\",1,false)"));
            // The first request is GET /crc/code, with uid u1 and appKey k1 as its parameters.
            assertEquals("GET /crc/code", server.getRequests().get(0));
            assertEquals("u1", server.getParams().get(0).get("uid"));
            assertEquals("k1", server.getParams().get(0).get("appKey"));
        } finally {
            server.stop();
        }

        // With the server stopped again, the last code stands in, still with status 1.
        assertTrue(ask("c3").endsWith("(\"c3\",\"" + code + "\",1,false)"));
    }
}

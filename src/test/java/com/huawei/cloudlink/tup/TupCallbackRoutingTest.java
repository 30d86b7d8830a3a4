/*
 * Feeds JSON messages into the singleton TupCallbackManager through trigeCallback and records
 * which registered callbacks fire, in order, in the received list. The first test routes a reply
 * by its command and serial number through a key registered in CallBackId. The second sends one
 * notification to both a global callback and a JS page. The third sends a reply to the page
 * recorded for its command and serial number. Each test registers first, then triggers, then
 * asserts.
 */
package com.huawei.cloudlink.tup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Replies and notifications of the native layer find their callbacks: a reply by the command and
 * serial number of its request, once; a notification by its notify id, and every JS page too; a
 * reply to a JS command by the page that sent it.
 */
@RunWith(RobolectricTestRunner.class)
public class TupCallbackRoutingTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time; each
     * callback appends a tag to it.
     */
    private final List<String> received = new ArrayList<>();

    @Test
    public void replyReachesTheCallbackOfItsRequestOnce() throws Exception {
        TupParam request = TupParam.newInstance(0x00030009, "tup_sqlite_query_logininfo", new JSONObject());
        // The response key is registered both as a callback id and as the key of the API callback;
        // the reply below carries the same command and the request's own serial number, so it
        // leads back to this key.
        CallBackId.addCallbackId(request.getRspKey(), "native");
        TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), (module, json) -> received.add("api " + json));
        String reply = new JSONObject().put("rsp", 0x00030009).put("sno", request.getInt("sno")).put("result", 0).toString();

        TupCallbackManager.getInstance().trigeCallback(3, reply);
        // The same reply is delivered twice on purpose; the single entry expected below shows that
        // the second delivery found no callback left to call.
        TupCallbackManager.getInstance().trigeCallback(3, reply);

        assertEquals(1, received.size());
        assertEquals("api " + reply, received.get(0));
    }

    @Test
    public void notificationReachesItsHandlerAndEveryPage() throws Exception {
        TupCallbackManager.getInstance().addGlobalCallback(360491, (module, json) -> received.add("notify"));
        TupCallbackManager.getInstance().addJsCallback("page1", (module, json) -> received.add("page1"));

        TupCallbackManager.getInstance().trigeCallback(5, new JSONObject().put("notify", 360491).toString());
        // The manager is a singleton, so the page is removed here; otherwise it would go on
        // receiving messages in later tests.
        TupCallbackManager.getInstance().removeJsCallback("page1");

        // The global handler is called before the pages, which is why "notify" is expected first.
        assertEquals(2, received.size());
        assertEquals("notify", received.get(0));
        assertEquals("page1", received.get(1));
    }

    @Test
    public void replyToAJsCommandGoesToThePageThatSentIt() throws Exception {
        TupCallbackManager.getInstance().addJsCallback("page2", (module, json) -> received.add("page2 " + module));
        // Records the page against the command and serial number; buildId gives the key used to
        // look it up again below.
        CallBackId.buildCallbackId(327729, 77, "page2");
        String callbackId = CallBackId.buildId(327729, 77);

        TupCallbackManager.getInstance().trigeCallback(5,
                new JSONObject().put("rsp", 327729).put("sno", 77).put("result", 0).toString());
        TupCallbackManager.getInstance().removeJsCallback("page2");

        assertEquals(1, received.size());
        // The page callback receives the module number given to trigeCallback, 5 here, so the
        // entry reads "page2 5".
        assertEquals("page2 5", received.get(0));
        // The routing entry is gone once the reply has been delivered.
        assertNull(CallBackId.getProgramId(callbackId));
    }
}

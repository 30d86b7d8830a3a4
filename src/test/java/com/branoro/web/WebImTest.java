/*
 * Drives the app's IM client the way a web page in another process would: it binds to WebService,
 * asks its binder pool for the IIM binder, and calls it. A class-wide ChatLogin provides the chat
 * servers, and a per-test rule taken from it stands for alice. Each test builds a fresh service
 * before it runs and destroys it afterwards, then signs out of MUC. The tests cover three cases: a
 * direct message with a group creation, a group known only to the server, and a call with a
 * malformed payload.
 */
package com.branoro.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.branoro.other.ScheduleAndServicesServers;
import android.content.Intent;

import com.branoro.web.cb.ITeamCreateCallback;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.manager.SidManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A web page in another process asks the app's IM client, through WebService's binder, for groups, makes
 * one and sends a message; the chat servers (ChatServers) answer as the IM server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class WebImTest {
    /**
     * Declared as a ClassRule, so one ChatLogin is shared by every test; the rule below is
     * obtained from it and so wraps each test.
     */
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    /**
     * Rebuilt before every test so no binder or state carries over between tests.
     */
    private ServiceController<WebService> service;
    private IIM im;

    @Before
    public void bindIm() throws Exception {
        // create() runs onCreate before onBind is called, as a real bind would.
        service = Robolectric.buildService(WebService.class).create();
        IBinderPool pool = IBinderPool.Stub.asInterface(service.get().onBind(new Intent()));
        // The pool is looked up by the interface's class name, and the returned binder goes
        // through WebBindersTest.remote before asInterface.
        im = IIM.Stub.asInterface(WebBindersTest.remote(pool.queryBinder(IIM.class.getName())));
    }

    @After
    public void unbind() {
        // The service goes first, then the MUC session ends; the sign-out runs even for tests that
        // never signed in.
        service.destroy();
        ChatLogin.signOutMuc();
    }

    @Test
    public void aPageMessagesAPersonAndMakesAGroupItThenFindsAtHome() throws Exception {
        // Only this test signs alice into MUC; the group creation below runs after this sign-in.
        chat.signInMuc("alice");
        // try-with-resources closes bob's connection even when an assertion fails.
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            // A null return means the message was accepted; the last test shows that a failure
            // comes back as an error string instead.
            assertEquals(null, im.sendMessage(new JSONObject().put("to", new JSONObject().put("type", "uid").put("id", "bob"))
                    .put("content", new JSONObject().put("body", "from the page")).toString()));
            JsonObject received = bob.nextMessage();
            assertEquals("from the page", received.get("body").getAsString());
            // The message carries the one-to-one session id that SidManager computes for the pair
            // alice and bob.
            assertEquals(SidManager.get().getChatSid("alice", "bob"), received.get("sId").getAsString());

            // A one-element array lets the anonymous callback store the team JSON, because a plain
            // local variable would have to be final.
            final String[] made = new String[1];
            im.createGroup(new String[]{"bob"}, "Trip", "task-7", new ITeamCreateCallback.Stub() {
                @Override
                public void call(String teamInfo) {
                    made[0] = teamInfo;
                }
            });
            // The callback may arrive later, so the test polls; the assertNotNull that follows
            // reports the case where it never arrived.
            ScheduleAndServicesServers.waitFor(() -> made[0] != null);
            assertNotNull("the page hears of its group", made[0]);
            JsonObject team = JsonParser.parseString(made[0]).getAsJsonObject();
            assertEquals("Trip", team.get("name").getAsString());
            assertEquals("alice", team.get("owner").getAsString());
            String teamId = team.get("team_id").getAsString();
            // Once the group is created it can be found by local lookup, not just through the
            // callback.
            assertEquals("Trip", JsonParser.parseString(im.getTeamInfoStr(teamId)).getAsJsonObject().get("name").getAsString());
        }
    }

    @Test
    public void aGroupOnlyTheServerKnowsIsFoundRemotelyNotLocally() throws Exception {
        try (ImPeer bob = new ImPeer(chat.servers.imPort, "bob")) {
            JsonObject data = new JsonObject();
            data.addProperty("name", "Hikers");
            data.add("accounts", new JsonArray());
            // bob creates the team directly on the server with an empty account list, so alice's
            // client never hears of it.
            String teamId = bob.request("team.create", data).getAsJsonObject("data").getAsJsonObject("team").get("team_id").getAsString();

            // An unknown team gives an empty string from the local lookup, not null.
            assertEquals("", im.getTeamInfoStr(teamId));
            assertEquals("Hikers", JsonParser.parseString(im.getTeamInfoRemote(teamId)).getAsJsonObject().get("name").getAsString());
        }
    }

    @Test
    public void aMessageThatIsNotJsonIsAnsweredWithTheError() throws Exception {
        // org.json rejects "not json", and the JSONException text is returned to the page as the
        // result.
        String error = im.sendMessage("not json");
        assertNotNull(error);
        assertEquals(true, error.contains("cannot be converted to JSONObject"));
    }
}

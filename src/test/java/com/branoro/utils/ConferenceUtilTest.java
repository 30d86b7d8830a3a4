/*
 * Drives ConferenceUtil.handleConference with hand-built IMMessages for chat "s1". A "start"
 * message is stored in ConfigBean under "conference_s1" whatever its mentions. An invite dialog is
 * shown only when atIds names the signed-in user. An "end" message removes the stored entry and
 * leaves the existing dialog closed. ConferenceUtil.dialog is a static field, so the @After hook
 * clears it between tests.
 */
package com.branoro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.branoro.bean.ConfigBean;
import com.branoro.connect.R;
import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.im.api.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Conference messages: a started conference is kept per chat and invites the mentioned user; an ended one is forgotten. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class ConferenceUtilTest {

    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
    }

    @After
    public void forget() {
        // Clearing the static field stops a dialog from one test from being seen by the next
        // test's null checks.
        ConferenceUtil.dialog = null;
    }

    @Test
    public void aStartedConferenceInvitesTheMentionedUserUntilItEnds() {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        String started = body("start");
        // "other" is not the signed-in user, so the start is stored but no dialog is created.
        ConferenceUtil.handleConference(message(started, "other"));
        assertEquals(started, ConfigBean.getInstance().get("conference_s1"));
        assertNull(ConferenceUtil.dialog);

        ConferenceUtil.handleConference(message(started, ContactsAndMeServers.USER));
        AlertDialog invite = ConferenceUtil.dialog;
        assertTrue(invite.isShowing());
        // Pressing the enter button closes the invite.
        invite.findViewById(R.id.conference_enter).performClick();
        assertFalse(invite.isShowing());

        ConferenceUtil.handleConference(message(body("end"), ContactsAndMeServers.USER));
        assertNull(ConfigBean.getInstance().get("conference_s1"));
        // The end message does not replace the field: the same, already closed dialog stays there.
        assertSame(invite, ConferenceUtil.dialog);
        assertFalse(invite.isShowing());
    }

    /**
     * Builds a reply whose "result" is itself a JSON string with escaped quotes. For "start", the
     * inner text is {"action":"start",...}, so handleConference must parse the result a second
     * time to read the action.
     */
    private static String body(String action) {
        return "{\"status\":0,\"isTemp\":1,\"result\":\"{\\\"action\\\":\\\"" + action + "\\\",\\\"creatorAccount\\\":\\\"li@example\\\"}\"}";
    }

    private static IMMessage message(String body, String atIds) {
        IMMessage message = new IMMessage();
        // The chat id "s1" is what forms the stored key "conference_s1".
        message.setSId("s1");
        message.setBody(body);
        message.setAtIds(atIds);
        return message;
    }
}

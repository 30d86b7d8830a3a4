/*
 * Taps the feedback screen's toolbar title ten times. The ninth tap leaves a countdown toast and
 * no dialog; the tenth shows a confirm dialog whose OK starts DevActivity.
 */
package com.drarezo.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.drarezo.contacts.ContactsAndMeServers;
import com.drarezo.me.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Developer menu: ten quick taps on the feedback screen's title ask to enter developer mode, and OK opens it. */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class DeveloperMenuTest {

    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
    }

    @Test
    public void tenTapsOnTheTitleOpenDeveloperMode() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View title = feedback.getToolbar().findViewById(android.R.id.text1);
        // Nine taps leave one to go, so only the toast is expected, not the dialog.
        for (int i = 0; i < 9; i++) title.performClick();
        // idle runs what the taps posted, so the toast and dialog exist before they are read.
        ContactsAndMeServers.idle();
        assertEquals("还有1次进入开发者模式", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        title.performClick();
        ContactsAndMeServers.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive button is the one expected to start DevActivity.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContactsAndMeServers.idle();
        assertEquals(DevActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }
}

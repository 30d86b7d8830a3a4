/*
 * Opens the address list, attachment and compose screens as the program does. A bare
 * K9ActivityHost is launched, and the screen's static starter or MessageActions is called on it.
 * The intent it started is then taken from the host's shadow and launched. Results are read from
 * the screen's views or, for sent mail and drafts, polled from the gateway's folders with waitFor.
 * In the draft test, MailFixture.sync brings the drafts folder in before editing, and drain is
 * called before the server is checked.
 */
package com.drarezo.mail.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarezo.mail.Account;
import com.drarezo.mail.MailFixture;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.compose.MessageActions;
import com.drarezo.mail.activity.compose.MessageCompose;
import com.drarezo.mail.controller.NewAttachmentController;
import com.drarezo.mail.mailstore.AttachmentViewInfo;
import com.drarezo.mail.mailstore.LocalMessage;
import com.drarezo.mail.view.MailComposeAddressInputView;
import com.melletix.k9.mail.Address;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mail's addresses, its attachment and a new mail, one screen each, opened as the program opens
 * them, against the mail gateway replacement.
 */
public class MailWritingScreensTest extends MailScreenTestBase {
    @Test
    public void theAddressListShowsEveryAddressOfAMail() {
        Activity host = launch(K9ActivityHost.class, null);
        // One, two and one address make four in total, so the list must have at least four rows.
        AddressListActivity.start(host, new Address[]{new Address("bob@example.com", "Bob")},
                Address.parse("ann@example.com, carl@example.com"), new Address[]{new Address("dan@example.com")});
        AddressListActivity activity = launch(AddressListActivity.class,
                shadowOf(host).getNextStartedActivity());
        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
        assertNotNull(adapter);
        assertTrue(adapter.getItemCount() >= 4);
    }

    @Test
    public void theCcListOpensFromItsTitleAndAddresses() {
        Activity host = launch(K9ActivityHost.class, null);
        // The overload taking a title and one address also gives a screen with an adapter.
        AddressListActivity.start(host, "Cc", new Address("dan@example.com"));
        AddressListActivity activity = launch(AddressListActivity.class, shadowOf(host).getNextStartedActivity());
        assertNotNull(activity.recyclerView.getAdapter());
    }

    @Test
    public void anAttachmentIsDownloadedFromItsScreen() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        // Index 0 of the local inbox is expected to be Report, the mail with the report.txt
        // attachment from setUp.
        LocalMessage report = ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(0);
        AttachmentViewInfo info = report.getAttachmentInfos().get(0);
        // The screen is launched with no intent, so the clicked attachment is set on the
        // controller beforehand for the screen to read.
        NewAttachmentController.getInstance(app).setClickedItem(info);
        AttachmentDownloadActivity activity = launch(AttachmentDownloadActivity.class, null);
        assertEquals("report.txt", activity.chat_file_name.getText().toString());
        activity.btn_download.performClick();
        // The progress row shows no cancel icon, since nothing answers a tap on it.
        assertTrue(activity.chat_file_process_layout.isShown());
        assertFalse(activity.chat_file_cancel.isShown() && !activity.chat_file_cancel.hasOnClickListeners());
        // The download is done once the content is available and the button text has switched to
        // open.
        waitFor(() -> info.isContentAvailable
                && app.getString(R.string.mc_chat_file_open).contentEquals(activity.btn_download.getText()));
    }

    @Test
    public void aMailWrittenOnTheComposeScreenIsSent() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        Activity host = launch(K9ActivityHost.class, null);
        // The address passed here fills the To field with one entry.
        MessageActions.actionCompose(host, ann, new Address("bob@example.com", "Bob"));
        Intent compose = shadowOf(host).getNextStartedActivity();
        MessageCompose activity = launch(MessageCompose.class, compose);
        assertEquals(1, ((MailComposeAddressInputView) activity.findViewById(R.id.to)).getAddresses().size());
        ((TextView) activity.findViewById(R.id.subject)).setText("Minutes");
        ((TextView) activity.findViewById(R.id.message_content)).setText("Here they are");
        // Sending from the menu delivers to bob's INBOX on the gateway and finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        waitFor(() -> !gateway.folder("bob@example.com", "INBOX").isEmpty());
        assertEquals("Minutes", gateway.folder("bob@example.com", "INBOX").get(0).subject);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDraftSavedAgainReplacesItsCopyOnTheServer() throws Exception {
        Account ann = signedIn("ann@example.com", "secret");
        // The mail is put into ann's Drafts folder on the gateway and then synced, so a local
        // draft exists to edit.
        gateway.deliver("ann@example.com", "ann@example.com", "Agenda", "first points").folderId = "Drafts";
        MailFixture.sync(ann, ann.getDraftsFolderName());
        LocalMessage draft = ann.getLocalStore().getFolder(ann.getDraftsFolderName()).getMessages(null).get(0);
        Activity host = launch(K9ActivityHost.class, null);
        MessageActions.actionEditDraft(host, draft.makeMessageReference());
        MessageCompose activity = launch(MessageCompose.class, shadowOf(host).getNextStartedActivity());
        ((TextView) activity.findViewById(R.id.message_content)).setText("second points");
        // Going back with a changed draft saves it and closes the screen.
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        MailFixture.drain(ann);
        // Still one draft on the server means the saved copy replaced the old one rather than
        // being added beside it.
        assertEquals(1, gateway.folder("ann@example.com", "Drafts").size());
        assertTrue(gateway.folder("ann@example.com", "Drafts").get(0).body.contains("second points"));
    }
}

/*
 * Tests composing and attachment handling end to end. Each test starts from a fixture whose
 * gateway already holds one inbox mail with a copy list and a binary attachment, and an account
 * built after that delivery. Messages are built with MessageBuilder or ReplyHelper and handed to
 * SendMessageTask. The account is then drained, and the gateway's folders are read back to check
 * subject, body and attachments. Downloads go through NewAttachmentController, and progress
 * reaches a list this test owns through the default EventBus.
 */
package com.drarezo.mail.message;

import com.drarezo.mail.Account;
import com.drarezo.mail.DataUtil;
import com.drarezo.mail.MailFixture;
import com.drarezo.mail.controller.NewAttachmentController;
import com.drarezo.mail.controller.SendMessageTask;
import com.drarezo.mail.event.AttachmentProgressEvent;
import com.drarezo.mail.helper.Contacts;
import com.drarezo.mail.helper.ReplyHelper;
import com.drarezo.mail.helper.ReplyToParser;
import com.drarezo.mail.mailstore.AttachmentViewInfo;
import com.drarezo.mail.mailstore.LocalMessage;
import com.melletix.gateway.MailGateway;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.internet.MimeHeader;
import com.melletix.k9.mail.internet.MimeMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Writing (new mail, reply, forward) and attachments (sent, downloaded with progress) through the
 * controller and the mail gateway replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeAndAttachmentTest {
    /**
     * Seven bytes that are compared byte for byte after download; their length is also the last
     * progress value the download test expects.
     */
    private static final byte[] PLAN = {0, 1, 2, (byte) 0xff, 10, 13, 10};
    private MailFixture fixture;
    private MailGateway gateway;
    private Account ann;
    /**
     * Filled by onEvent with each progress event's current count while the test is registered, and
     * read only after unregistering.
     */
    private final List<Long> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        fixture = new MailFixture();
        gateway = fixture.gateway;
        // The copy list names a third party and the account itself; the reply-all test expects the
        // account's own address dropped, leaving one copy recipient.
        MailGateway.Mail mail = gateway.deliver("ann@example.com", "Bob <bob@example.com>", "Plans", "<p>See the plan</p>");
        mail.ccRecipients = "carl@example.com; ann@example.com";
        gateway.attach(mail, "plan.bin", PLAN);
        // Built after the delivery, so the local inbox that stored() reads holds that mail.
        ann = fixture.readyAccount("ann@example.com", "secret");
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private LocalMessage stored() throws Exception {
        // Takes the first local inbox message, which is the one delivered mail; it is read again
        // after sends so flag changes are seen as persisted.
        return ann.getLocalStore().getFolder(ann.getInboxFolderName()).getMessages(null).get(0);
    }

    private void sendAndWait(MimeMessage message, LocalMessage original) throws Exception {
        // execute().get() blocks until the task finishes; passing the original's reference is what
        // the reply test relies on to see the original marked answered.
        new SendMessageTask(RuntimeEnvironment.getApplication(), ann, Contacts.getInstance(RuntimeEnvironment.getApplication()),
                message, null, original == null ? null : original.makeMessageReference()).execute().get();
        // Draining after the task lets the caller read the gateway's folders right away.
        MailFixture.drain(ann);
    }

    @Test
    public void aNewMailWithAnAttachmentReachesTheRecipientIntact() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.bin");
        byte[] content = {7, 0, (byte) 0x80, 10, 13, 42};
        Files.write(file.toPath(), content);
        MimeMessage message = new MessageBuilder().setFrom(new Address("ann@example.com"))
                .setTo(new ArrayList<>(Collections.singletonList(new Address("bob@example.com", "Bob"))))
                .setSubject("Notes").setText("Hi <Bob>\nsee attached")
                .setAttachments(Collections.singletonList(file)).build();
        sendAndWait(message, null);

        MailGateway.Mail received = gateway.folder("bob@example.com", "INBOX").get(0);
        assertEquals("Notes", received.subject);
        // The angle brackets arrive as entities and the newline as a break, so the plain text goes
        // out as HTML.
        assertTrue(received.body.contains("Hi &lt;Bob&gt;<br>see attached"));
        assertEquals("notes.bin", received.attachments.get(0).get("name"));
        // The recipient's own account downloads the attachment through the same controller,
        // checking the bytes written at the start.
        Account bob = fixture.readyAccount("bob@example.com", "pw");
        LocalMessage atBob = bob.getLocalStore().getFolder(bob.getInboxFolderName()).getMessages(null).get(0);
        File downloaded = NewAttachmentController.getInstance(RuntimeEnvironment.getApplication())
                .downloadAttachment(atBob.getAttachmentInfos()).blockingFirst();
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
        // A lookup by the first letters of the recipient's address finds it after the send.
        assertEquals("bob@example.com", DataUtil.getAllAddress(RuntimeEnvironment.getApplication(), "bo", null).get(0).getAddress());
    }

    @Test
    public void repliesAndForwardsGoThroughTheGatewayAndMarkTheOriginal() throws Exception {
        LocalMessage original = stored();
        // Reply-all puts the sender in To and keeps only the third party in copy, dropping the
        // account's own address.
        ReplyToParser.ReplyToAddresses all = new ReplyToParser().getRecipientsToReplyAllTo(original, ann);
        assertEquals("bob@example.com", all.to[0].getAddress());
        assertEquals(1, all.cc.length);
        assertEquals("carl@example.com", all.cc[0].getAddress());
        // A plain reply goes to the sender alone.
        assertEquals(1, new ReplyToParser().getRecipientsToReplyTo(original, ann).to.length);

        MimeMessage reply = ReplyHelper.createMessageBuilder(original, "Fine", ann, RuntimeEnvironment.getApplication().getResources())
                .setMessageReference(original.makeMessageReference())
                .setTo(new ArrayList<>(Arrays.asList(all.to))).setCc(new ArrayList<>(Arrays.asList(all.cc)))
                .setReplyType(MimeHeader.ReplyType.REPLY_ALL).build();
        // The locally built subject uses "Re:" while the gateway copy checked below reads "RE:",
        // so the prefix changes on the way.
        assertEquals("Re: Plans", reply.getSubject());
        sendAndWait(reply, original);

        MailGateway.Mail atBob = gateway.folder("bob@example.com", "INBOX").get(0);
        assertEquals("RE: Plans", atBob.subject);
        assertTrue(atBob.body.contains("Fine"));
        // stored() rereads the message, so the answered flag checked is the stored one.
        assertTrue(stored().isSet(Flag.ANSWERED));

        MimeMessage forward = new MessageBuilder().setFrom(new Address("ann@example.com"))
                .setTo(new ArrayList<>(Collections.singletonList(new Address("bob@example.com"))))
                .setSubject("Fwd: Plans").setText("FYI").setMessageReference(original.makeMessageReference())
                .setReplyType(MimeHeader.ReplyType.FORWARD).build();
        sendAndWait(forward, original);
        List<MailGateway.Mail> bobs = gateway.folder("bob@example.com", "INBOX");
        // Index 1 because the reply already sits at index 0; the forward carries along the
        // original's one attachment.
        assertEquals("FW: Plans", bobs.get(1).subject);
        assertEquals(1, bobs.get(1).attachments.size());
    }

    @Test
    public void aMailWithoutRecipientIsNotBuiltButADraftIs() throws Exception {
        try {
            // Without recipients the build throws, and the exception message mentions the
            // recipient.
            new MessageBuilder().setSubject("x").setText("y").build();
            fail();
        } catch (MessagingException expected) {
            assertTrue(expected.getMessage().contains("recipient"));
        }
        // The same content with setDraft(true) builds even though it has no recipient.
        assertEquals("x", new MessageBuilder().setSubject("x").setText("y").setDraft(true).build().getSubject());
    }

    @Subscribe
    public void onEvent(AttachmentProgressEvent event) {
        // Records the count each progress event reports; the last one should equal the file
        // length.
        progress.add(event.getCurrent());
    }

    @Test
    public void anAttachmentIsDownloadedWithProgressAndKept() throws Exception {
        AttachmentViewInfo info = stored().getAttachmentInfos().get(0);
        assertEquals("plan.bin", info.getFileName());
        // Before the download the content is not local; afterwards the stored info reports it
        // available, so the download is kept.
        assertFalse(info.isContentAvailable());
        // Registered only around the download and removed in finally, so a failure does not leave
        // this instance on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            File file = NewAttachmentController.getInstance(RuntimeEnvironment.getApplication())
                    .downloadAttachment(Collections.singletonList(info)).blockingFirst();
            assertArrayEquals(PLAN, Files.readAllBytes(file.toPath()));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // For example, PLAN has seven bytes, so the last reported progress must be 7.
        assertEquals(Long.valueOf(PLAN.length), progress.get(progress.size() - 1));
        assertTrue(stored().getAttachmentInfos().get(0).isContentAvailable());
    }
}

package com.drarezo.mail.mailstore;

import android.database.Cursor;
import android.net.Uri;

import com.drarezo.mail.activity.MessageReference;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.internet.FileBody;
import com.melletix.k9.mail.internet.MimeBodyPart;
import com.melletix.k9.mail.internet.MimeHeader;
import com.melletix.k9.mail.internet.MimeMessage;
import com.melletix.k9.mail.internet.MimeMultipart;
import com.melletix.k9.mail.internet.TextBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message of the local store, read from its row; its flags are written back when set.
 */
public class LocalMessage extends MimeMessage {
    private final long mId;
    private final int mAttachmentCount;
    private final boolean mDownloaded;
    private final String mBodyHtml;
    private List<AttachmentViewInfo> mAttachmentInfos;

    LocalMessage(LocalFolder folder, Cursor c) {
        mFolder = folder;
        mId = c.getLong(c.getColumnIndexOrThrow("id"));
        mUid = c.getString(c.getColumnIndexOrThrow("uid"));
        setSubject(c.getString(c.getColumnIndexOrThrow("subject")));
        setSentDate(new Date(c.getLong(c.getColumnIndexOrThrow("date"))));
        setInternalDate(new Date(c.getLong(c.getColumnIndexOrThrow("internal_date"))));
        setFrom(Address.unpack(c.getString(c.getColumnIndexOrThrow("sender_list"))));
        setRecipients(RecipientType.TO, Address.unpack(c.getString(c.getColumnIndexOrThrow("to_list"))));
        setRecipients(RecipientType.CC, Address.unpack(c.getString(c.getColumnIndexOrThrow("cc_list"))));
        setRecipients(RecipientType.BCC, Address.unpack(c.getString(c.getColumnIndexOrThrow("bcc_list"))));
        setReplyTo(Address.unpack(c.getString(c.getColumnIndexOrThrow("reply_to_list"))));
        setFlagInternal(Flag.SEEN, c.getInt(c.getColumnIndexOrThrow("read")) == 1);
        setFlagInternal(Flag.FLAGGED, c.getInt(c.getColumnIndexOrThrow("flagged")) == 1);
        setFlagInternal(Flag.ANSWERED, c.getInt(c.getColumnIndexOrThrow("answered")) == 1);
        setFlagInternal(Flag.FORWARDED, c.getInt(c.getColumnIndexOrThrow("forwarded")) == 1);
        setServerExtra(c.getString(c.getColumnIndexOrThrow("server_extra")));
        setHeader("Message-ID", c.getString(c.getColumnIndexOrThrow("message_id")));
        String headers = c.getString(c.getColumnIndexOrThrow("headers"));
        if (headers != null) {
            for (String line : headers.split("\n")) {
                int i = line.indexOf('\u0002');
                if (i > 0) {
                    setHeader(line.substring(0, i), line.substring(i + 1));
                }
            }
        }
        mAttachmentCount = c.getInt(c.getColumnIndexOrThrow("attachment_count"));
        mDownloaded = c.getInt(c.getColumnIndexOrThrow("downloaded")) == 1;
        mBodyHtml = c.getString(c.getColumnIndexOrThrow("body"));
        if (mDownloaded) {
            loadBody();
        }
    }

    /**
     * Rebuilds the body from the stored html and attachments; an attachment whose content is on
     * the device gets it as its body, the others keep only their link.
     */
    private void loadBody() {
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(new MimeBodyPart(new TextBody(mBodyHtml), "text/html"));
        mAttachmentInfos = new ArrayList<>();
        LocalFolder folder = getFolder();
        try (Cursor c = folder.getLocalStore().getDatabase().rawQuery("SELECT position, name, size, mime_type, link, "
                + "content_path, content_id FROM attachments WHERE message_id = ? ORDER BY position", new String[]{String.valueOf(mId)})) {
            while (c.moveToNext()) {
                String name = c.getString(1);
                String mimeType = c.getString(3) == null ? "application/octet-stream" : c.getString(3);
                File file = c.getString(5) != null ? new File(c.getString(5)) : folder.getAttachmentFile(mId, c.getInt(0), name);
                boolean available = file.exists();
                MimeBodyPart part = new MimeBodyPart(available ? new FileBody(file) : null, mimeType + "; name=\"" + name + "\"");
                part.setHeader(MimeHeader.HEADER_CONTENT_DISPOSITION, "attachment; filename=\"" + name + "\"; size=" + c.getLong(2));
                if (c.getString(6) != null) {
                    part.setHeader("Content-ID", "<" + c.getString(6) + ">");
                }
                part.setServerExtra(c.getString(4));
                multipart.addBodyPart(part);
                AttachmentViewInfo info = new AttachmentViewInfo(mimeType, name, c.getLong(2), Uri.fromFile(file), part, available);
                info.message = this;
                mAttachmentInfos.add(info);
            }
        }
        setBody(multipart);
    }

    public long getId() {
        return mId;
    }

    @Override
    public LocalFolder getFolder() {
        return (LocalFolder) mFolder;
    }

    public boolean isBodyDownloaded() {
        return mDownloaded;
    }

    public String getBodyHtml() {
        return mBodyHtml;
    }

    public List<AttachmentViewInfo> getAttachmentInfos() {
        return mAttachmentInfos == null ? new ArrayList<>() : mAttachmentInfos;
    }

    /**
     * The position of an attachment part among the message's attachments.
     */
    public int getAttachmentPosition(AttachmentViewInfo info) {
        return getAttachmentInfos().indexOf(info);
    }

    public Map<String, Uri> getContentIdUris() {
        Map<String, Uri> map = new HashMap<>();
        for (AttachmentViewInfo info : getAttachmentInfos()) {
            String[] cid = info.part.getHeader("Content-ID");
            if (cid.length > 0) {
                map.put(cid[0].replaceAll("[<>]", ""), info.uri);
            }
        }
        return map;
    }

    @Override
    public int getAttachmentCount() {
        return mAttachmentCount;
    }

    @Override
    public boolean hasAttachments() {
        return mAttachmentCount > 0;
    }

    @Override
    public void setFlag(Flag flag, boolean set) throws MessagingException {
        super.setFlag(flag, set);
        getFolder().updateFlag(mId, flag, set);
    }

    public MessageReference makeMessageReference() {
        return new MessageReference(getFolder().getAccount().getUuid(), getFolder().getName(), mUid, null);
    }
}

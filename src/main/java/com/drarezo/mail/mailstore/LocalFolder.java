package com.drarezo.mail.mailstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.TextUtils;

import com.drarezo.mail.Account;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Body;
import com.melletix.k9.mail.FetchProfile;
import com.melletix.k9.mail.Flag;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessageRetrievalListener;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Part;
import com.melletix.k9.mail.internet.FileBody;
import com.melletix.k9.mail.internet.MessageExtractor;
import com.melletix.k9.mail.internet.MimeUtility;
import com.melletix.k9.mail.internet.TextBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A folder of the local store. The pseudo-folder of flagged mail has no row and holds the
 * flagged messages of every folder.
 */
public class LocalFolder extends Folder<LocalMessage> {
    private final LocalStore mStore;
    private final String mName;
    private long mId = -1;

    LocalFolder(LocalStore store, String name) {
        mStore = store;
        mName = name;
    }

    public LocalStore getLocalStore() {
        return mStore;
    }

    public Account getAccount() {
        return mStore.getAccount();
    }

    private SQLiteDatabase db() {
        return mStore.getDatabase();
    }

    public long getId() {
        if (mId == -1) {
            try (Cursor c = db().rawQuery("SELECT id FROM folders WHERE name = ?", new String[]{mName})) {
                if (c.moveToFirst()) {
                    mId = c.getLong(0);
                }
            }
        }
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean exists() {
        return getId() != -1;
    }

    @Override
    public boolean create(FolderType type) {
        if (!exists()) {
            ContentValues cv = new ContentValues();
            cv.put("name", mName);
            cv.put("visible_limit", getAccount().getDisplayCount());
            mId = db().insert("folders", null, cv);
        }
        return true;
    }

    @Override
    public void open(int mode) {
        create(FolderType.HOLDS_MESSAGES);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isOpen() {
        return exists();
    }

    @Override
    public int getMode() {
        return OPEN_MODE_RW;
    }

    public FolderClass getDisplayClass() {
        return FolderClass.FIRST_CLASS;
    }

    /**
     * The special folders (inbox, drafts, sent, trash, spam, flagged) head the folder list.
     */
    public boolean isInTopGroup() {
        Account a = getAccount();
        return LocalStore.FLAGGED.equals(mName) || TextUtils.equals(mName, a.getInboxFolderName())
                || TextUtils.equals(mName, a.getDraftsFolderName()) || TextUtils.equals(mName, a.getSentFolderName())
                || TextUtils.equals(mName, a.getTrashFolderName()) || TextUtils.equals(mName, a.getSpamFolderName());
    }

    public int getVisibleLimit() {
        try (Cursor c = db().rawQuery("SELECT visible_limit FROM folders WHERE id = ?", new String[]{String.valueOf(getId())})) {
            return c.moveToFirst() ? c.getInt(0) : getAccount().getDisplayCount();
        }
    }

    public void setVisibleLimit(int limit) {
        ContentValues cv = new ContentValues();
        cv.put("visible_limit", limit);
        db().update("folders", cv, "id = ?", new String[]{String.valueOf(getId())});
    }

    public boolean hasMoreMessages() {
        try (Cursor c = db().rawQuery("SELECT more_messages FROM folders WHERE id = ?", new String[]{String.valueOf(getId())})) {
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    public void setMoreMessages(boolean more) {
        ContentValues cv = new ContentValues();
        cv.put("more_messages", more ? 1 : 0);
        db().update("folders", cv, "id = ?", new String[]{String.valueOf(getId())});
    }

    private String scope() {
        return LocalStore.FLAGGED.equals(mName) ? "flagged = 1" : "folder_id = " + getId();
    }

    private int count(String condition) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM messages WHERE " + scope() + condition, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public int getMessageCount() throws MessagingException {
        return count("");
    }

    @Override
    public int getUnreadMessageCount() throws MessagingException {
        return count(" AND read = 0");
    }

    @Override
    public int getFlaggedMessageCount() throws MessagingException {
        return count(" AND flagged = 1");
    }

    @Override
    public LocalMessage getMessage(String uid) {
        try (Cursor c = db().rawQuery("SELECT * FROM messages WHERE folder_id = ? AND uid = ?",
                new String[]{String.valueOf(getId()), uid})) {
            return c.moveToFirst() ? new LocalMessage(this, c) : null;
        }
    }

    /**
     * The messages of this folder, newest first.
     */
    public List<LocalMessage> getMessages(MessageRetrievalListener<LocalMessage> listener) {
        List<LocalMessage> messages = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT * FROM messages WHERE " + scope() + " ORDER BY date DESC, id DESC", null)) {
            while (c.moveToNext()) {
                messages.add(new LocalMessage(this, c));
            }
        }
        return messages;
    }

    @Override
    public List<LocalMessage> getMessages(int start, int end, Date earliestDate, MessageRetrievalListener<LocalMessage> listener) {
        return getMessages(listener);
    }

    /**
     * Stores the messages here, replacing those with the same uid; a message without a uid gets
     * a local one. Returns the uids given to them.
     */
    @Override
    public Map<String, String> appendMessages(List<? extends Message> messages) throws MessagingException {
        open(OPEN_MODE_RW);
        Map<String, String> uids = new HashMap<>();
        for (Message message : messages) {
            String uid = message.getUid() != null ? message.getUid() : "K9LOCAL:" + UUID.randomUUID();
            storeMessage(uid, message);
            uids.put(String.valueOf(message.getUid()), uid);
            message.setUid(uid);
        }
        return uids;
    }

    private void storeMessage(String uid, Message message) throws MessagingException {
        List<Part> viewables = new ArrayList<>();
        List<Part> attachments = new ArrayList<>();
        MessageExtractor.findViewablesAndAttachments(message, viewables, attachments);
        String html = null;
        for (Part part : viewables) {
            if (part.getBody() instanceof TextBody) {
                html = (html == null ? "" : html) + ((TextBody) part.getBody()).getText();
            }
        }
        if (html == null && message.getServerExtra() != null && message.getBody() == null) {
            html = message.getServerExtra();
        }
        ContentValues cv = new ContentValues();
        cv.put("folder_id", getId());
        cv.put("uid", uid);
        cv.put("subject", message.getSubject());
        Date date = message.getSentDate() != null ? message.getSentDate() : new Date();
        cv.put("date", date.getTime());
        cv.put("internal_date", message.getInternalDate() != null ? message.getInternalDate().getTime() : date.getTime());
        cv.put("sender_list", Address.pack(message.getFrom()));
        cv.put("to_list", Address.pack(message.getRecipients(Message.RecipientType.TO)));
        cv.put("cc_list", Address.pack(message.getRecipients(Message.RecipientType.CC)));
        cv.put("bcc_list", Address.pack(message.getRecipients(Message.RecipientType.BCC)));
        cv.put("reply_to_list", Address.pack(message.getReplyTo()));
        cv.put("read", message.isSet(Flag.SEEN) ? 1 : 0);
        cv.put("flagged", message.isSet(Flag.FLAGGED) ? 1 : 0);
        cv.put("answered", message.isSet(Flag.ANSWERED) ? 1 : 0);
        cv.put("forwarded", message.isSet(Flag.FORWARDED) ? 1 : 0);
        cv.put("attachment_count", attachments.size());
        String preview = html == null ? null : Html.fromHtml(html).toString().replaceAll("\\s+", " ").trim();
        cv.put("preview_type", TextUtils.isEmpty(preview) ? DatabasePreviewType.NONE.getDatabaseValue()
                : DatabasePreviewType.TEXT.getDatabaseValue());
        cv.put("preview", preview == null ? null : preview.substring(0, Math.min(200, preview.length())));
        cv.put("body", html);
        cv.put("server_extra", message.getServerExtra());
        cv.put("message_id", message.getMessageId());
        cv.put("headers", headers(message));
        cv.put("downloaded", html != null ? 1 : 0);
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            long oldId = -1;
            try (Cursor c = db.rawQuery("SELECT id FROM messages WHERE folder_id = ? AND uid = ?",
                    new String[]{String.valueOf(getId()), uid})) {
                if (c.moveToFirst()) {
                    oldId = c.getLong(0);
                }
            }
            long id;
            if (oldId != -1) {
                if (html == null) {
                    cv.remove("body");
                    cv.remove("downloaded");
                    cv.remove("preview");
                    cv.remove("preview_type");
                    cv.remove("attachment_count");
                    cv.remove("server_extra");
                }
                db.update("messages", cv, "id = ?", new String[]{String.valueOf(oldId)});
                id = oldId;
            } else {
                id = db.insert("messages", null, cv);
            }
            if (html != null || oldId == -1) {
                db.delete("attachments", "message_id = ?", new String[]{String.valueOf(id)});
                for (int i = 0; i < attachments.size(); i++) {
                    storeAttachment(db, id, i, attachments.get(i));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The headers a reply or forward carries, kept as "name\u0002value" lines. */
    private static String headers(Message message) {
        StringBuilder sb = new StringBuilder();
        for (String name : new String[]{"In-Reply-To", "Reply_Type"}) {
            for (String value : message.getHeader(name)) {
                sb.append(name).append('\u0002').append(value).append('\n');
            }
        }
        return sb.toString();
    }

    private void storeAttachment(SQLiteDatabase db, long messageId, int position, Part part) throws MessagingException {
        String disposition = MimeUtility.unfoldAndDecode(part.getDisposition());
        String name = MimeUtility.getHeaderParameter(disposition, "filename");
        if (name == null) {
            name = MimeUtility.getHeaderParameter(part.getContentType(), "name");
        }
        long size = 0;
        String sizeParam = MimeUtility.getHeaderParameter(disposition, "size");
        if (sizeParam != null) {
            try {
                size = Long.parseLong(sizeParam);
            } catch (NumberFormatException e) {
                size = 0;
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("message_id", messageId);
        cv.put("position", position);
        cv.put("name", name == null ? "attachment" + position : name);
        cv.put("mime_type", MimeUtility.getHeaderParameter(part.getContentType(), null));
        cv.put("link", part.getServerExtra());
        String[] contentId = part.getHeader("Content-ID");
        cv.put("content_id", contentId.length > 0 ? contentId[0].replaceAll("[<>]", "") : null);
        Body body = part.getBody();
        if (body instanceof FileBody) {
            File file = ((FileBody) body).getFile();
            cv.put("content_path", file.getAbsolutePath());
            if (size == 0) {
                size = file.length();
            }
        }
        cv.put("size", size);
        db.insert("attachments", null, cv);
    }

    /**
     * Where the content of one attachment of a message is kept once downloaded.
     */
    public File getAttachmentFile(long messageId, int position, String name) {
        File dir = mStore.getAttachmentDirectory(messageId);
        return new File(dir, position + "-" + name.replaceAll("[/\\\\]", "_"));
    }

    /**
     * Writes an attachment's content to its file and records that it is there.
     */
    public File saveAttachment(LocalMessage message, int position, Body body, OutputStream out, File file)
            throws MessagingException {
        try {
            file.getParentFile().mkdirs();
            try (OutputStream target = out != null ? out : new FileOutputStream(file);
                 java.io.InputStream in = body.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    target.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw new MessagingException("Unable to save attachment", e);
        }
        ContentValues cv = new ContentValues();
        cv.put("content_path", file.getAbsolutePath());
        db().update("attachments", cv, "message_id = ? AND position = ?",
                new String[]{String.valueOf(message.getId()), String.valueOf(position)});
        return file;
    }

    @Override
    public void setFlags(List<? extends Message> messages, Set<Flag> flags, boolean value) throws MessagingException {
        for (Message message : messages) {
            for (Flag flag : flags) {
                message.setFlag(flag, value);
            }
        }
    }

    @Override
    public void setFlags(Set<Flag> flags, boolean value) throws MessagingException {
        setFlags(getMessages(null), flags, value);
    }

    void updateFlag(long messageId, Flag flag, boolean value) {
        String column;
        switch (flag) {
            case SEEN:
                column = "read";
                break;
            case FLAGGED:
                column = "flagged";
                break;
            case ANSWERED:
                column = "answered";
                break;
            case FORWARDED:
                column = "forwarded";
                break;
            case DELETED:
                if (value) {
                    destroyMessage(messageId);
                }
                return;
            default:
                return;
        }
        ContentValues cv = new ContentValues();
        cv.put(column, value ? 1 : 0);
        db().update("messages", cv, "id = ?", new String[]{String.valueOf(messageId)});
    }

    public void destroyMessage(long messageId) {
        db().delete("attachments", "message_id = ?", new String[]{String.valueOf(messageId)});
        db().delete("messages", "id = ?", new String[]{String.valueOf(messageId)});
    }

    /**
     * Moves messages to another local folder, keeping their ids.
     */
    @Override
    public Map<String, String> moveMessages(List<? extends Message> messages, Folder folder) {
        LocalFolder target = (LocalFolder) folder;
        target.open(OPEN_MODE_RW);
        for (Message message : messages) {
            ContentValues cv = new ContentValues();
            cv.put("folder_id", target.getId());
            db().update("messages", cv, "id = ?", new String[]{String.valueOf(((LocalMessage) message).getId())});
        }
        return null;
    }

    @Override
    public String getUidFromMessageId(Message message) {
        return null;
    }

    @Override
    public void fetch(List<LocalMessage> messages, FetchProfile fp, MessageRetrievalListener<LocalMessage> listener) {
    }

    @Override
    public void delete(boolean recurse) {
        for (LocalMessage message : getMessages(null)) {
            destroyMessage(message.getId());
        }
        db().delete("folders", "id = ?", new String[]{String.valueOf(getId())});
        mId = -1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocalFolder && ((LocalFolder) o).mName.equals(mName) && ((LocalFolder) o).mStore == mStore;
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }
}

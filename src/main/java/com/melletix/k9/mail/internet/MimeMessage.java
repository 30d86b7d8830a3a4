/*
 * Holds a message in memory as plain fields that the overridden Message accessors set and read
 * back. Headers live in a map keyed by the lower-cased name, so lookups ignore case, and setHeader
 * keeps one value per name. The address setters turn null into an empty array, so the address
 * getters never return null. The attachment methods ask MessageExtractor to collect the parts on
 * every call. The content type falls back to a value built from the body when no Content-Type
 * header is stored.
 */
package com.melletix.k9.mail.internet;

import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Body;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.Part;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A message held in memory: envelope fields, free headers, a body and the store's extra value.
 */
public class MimeMessage extends Message {
    /**
     * Keys are lower-cased header names. Setting a name again keeps its first insertion position
     * in the LinkedHashMap.
     */
    private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();
    /**
     * Every address field starts as an empty array, and its setter replaces null with a new empty
     * array, so callers can iterate without null checks.
     */
    private Address[] mFrom = new Address[0];
    private Address[] mTo = new Address[0];
    private Address[] mCc = new Address[0];
    private Address[] mBcc = new Address[0];
    private Address[] mReplyTo = new Address[0];
    private String mSubject;
    private Date mSentDate;
    private Body mBody;
    private String mServerExtra;

    @Override
    public String getSubject() {
        return mSubject;
    }

    @Override
    public void setSubject(String subject) {
        mSubject = subject;
    }

    @Override
    public Date getSentDate() {
        return mSentDate;
    }

    @Override
    public void setSentDate(Date sentDate) {
        mSentDate = sentDate;
    }

    @Override
    public Address[] getFrom() {
        return mFrom;
    }

    @Override
    public void setFrom(Address from) {
        // A single sender becomes a one-element array; null clears the field to an empty array.
        mFrom = from == null ? new Address[0] : new Address[]{from};
    }

    public void setFrom(Address[] from) {
        mFrom = from == null ? new Address[0] : from;
    }

    @Override
    public Address[] getRecipients(RecipientType type) {
        // Any type other than TO and CC, BCC included, falls to the default branch and reads the
        // Bcc array.
        switch (type) {
            case TO:
                return mTo;
            case CC:
                return mCc;
            default:
                return mBcc;
        }
    }

    @Override
    public void setRecipients(RecipientType type, Address[] addresses) {
        // Null is stored as an empty array; the switch then writes it to the same field that
        // getRecipients reads for that type.
        Address[] value = addresses == null ? new Address[0] : addresses;
        switch (type) {
            case TO:
                mTo = value;
                break;
            case CC:
                mCc = value;
                break;
            default:
                mBcc = value;
        }
    }

    @Override
    public Address[] getReplyTo() {
        return mReplyTo;
    }

    public void setReplyTo(Address[] replyTo) {
        mReplyTo = replyTo == null ? new Address[0] : replyTo;
    }

    @Override
    public String getMessageId() {
        // getHeader matches the name case-insensitively. Only the first stored value is returned,
        // or null when the header is absent.
        String[] v = getHeader("Message-ID");
        return v.length > 0 ? v[0] : null;
    }

    /**
     * The parts that are attachments, in order.
     */
    public List<Part> getAttachments() {
        List<Part> attachments = new ArrayList<>();
        // Passes null in place of a viewables list and collects the attachments into a fresh list,
        // so the caller owns the result.
        MessageExtractor.findViewablesAndAttachments(this, null, attachments);
        return attachments;
    }

    public int getAttachmentCount() {
        // Each call rebuilds the list, so hasAttachments walks the body again every time it is
        // asked.
        return getAttachments().size();
    }

    @Override
    public boolean hasAttachments() {
        return getAttachmentCount() > 0;
    }

    @Override
    public String getContentType() {
        String[] v = getHeader(MimeHeader.HEADER_CONTENT_TYPE);
        // A stored header wins. Otherwise a MimeMultipart body gives multipart/mixed with its own
        // boundary in quotes, for example boundary="----<uuid>". Any other body, null included,
        // reports text/html.
        return v.length > 0 ? v[0] : (mBody instanceof MimeMultipart
                ? "multipart/mixed; boundary=\"" + ((MimeMultipart) mBody).getBoundary() + "\"" : "text/html");
    }

    @Override
    public String getDisposition() {
        return null;
    }

    @Override
    public Body getBody() {
        return mBody;
    }

    @Override
    public void setBody(Body body) {
        mBody = body;
    }

    @Override
    public String[] getHeader(String name) {
        // Returns a new array each time; it is empty when the name was never set or was removed.
        List<String> values = mHeaders.get(name.toLowerCase());
        return values == null ? new String[0] : values.toArray(new String[0]);
    }

    @Override
    public void setHeader(String name, String value) {
        // A null value removes the header entirely rather than storing null.
        if (value == null) {
            mHeaders.remove(name.toLowerCase());
            return;
        }
        // Replaces all earlier values for the name with a single-item list.
        List<String> values = new ArrayList<>();
        values.add(value);
        mHeaders.put(name.toLowerCase(), values);
    }

    @Override
    public String getServerExtra() {
        return mServerExtra;
    }

    @Override
    public void setServerExtra(String serverExtra) {
        mServerExtra = serverExtra;
    }
}

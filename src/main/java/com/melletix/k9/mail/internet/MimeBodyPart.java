/*
 * In-memory Part for one piece of a multipart message. It holds headers in insertion order under
 * lower-cased names, along with the body and the store's extra value. Lookups lower the name too,
 * so header case never matters.
 */
package com.melletix.k9.mail.internet;

import com.melletix.k9.mail.Body;
import com.melletix.k9.mail.Part;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One part of a multipart message: its headers, its body and the store's extra value.
 */
public class MimeBodyPart implements Part {
    private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();
    private Body mBody;
    private String mServerExtra;

    public MimeBodyPart(Body body, String mimeType) {
        mBody = body;
        setHeader(MimeHeader.HEADER_CONTENT_TYPE, mimeType);
    }

    @Override
    public String getContentType() {
        String[] v = getHeader(MimeHeader.HEADER_CONTENT_TYPE);
        // With no Content-Type header the part counts as text/plain, so MessageExtractor treats it
        // as viewable text unless its disposition starts with attachment.
        return v.length > 0 ? v[0] : "text/plain";
    }

    @Override
    public String getDisposition() {
        String[] v = getHeader(MimeHeader.HEADER_CONTENT_DISPOSITION);
        return v.length > 0 ? v[0] : null;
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
        List<String> values = mHeaders.get(name.toLowerCase());
        return values == null ? new String[0] : values.toArray(new String[0]);
    }

    @Override
    public void setHeader(String name, String value) {
        // Replaces every earlier value for the name with this single one. A null value is stored,
        // so getHeader returns a one-element array holding null, and getContentType then returns
        // null.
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

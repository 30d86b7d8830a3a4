/*
 * Body wrapping a string that both getInputStream and writeTo render as UTF-8 bytes. Null text is
 * stored as the empty string, so neither call fails.
 */
package com.melletix.k9.mail.internet;

import com.melletix.k9.mail.Body;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextBody implements Body {
    private final String mText;

    public TextBody(String text) {
        mText = text == null ? "" : text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(mText.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mText.getBytes(StandardCharsets.UTF_8));
    }
}

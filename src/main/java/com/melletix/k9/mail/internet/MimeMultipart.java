/*
 * Multipart body that keeps its parts in insertion order and writes them between boundary lines.
 * For each part, writeTo emits the boundary, a Content-Type line taken from the part, an optional
 * Content-Disposition line, a base64 transfer-encoding line for a FileBody, a blank line, the body
 * bytes and a CRLF. It ends with the closing boundary. getInputStream renders the same output into
 * memory through writeTo.
 */
package com.melletix.k9.mail.internet;

import com.melletix.k9.mail.Body;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Part;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A body made of parts: the text first, then the attachments.
 */
public class MimeMultipart implements Body {
    /**
     * A new random UUID for each instance keeps the boundary unique to this body;
     * MimeMessage.getContentType quotes this value.
     */
    private final String mBoundary = "----" + UUID.randomUUID();
    private final List<Part> mParts = new ArrayList<>();

    public void addBodyPart(Part part) {
        mParts.add(part);
    }

    public List<Part> getBodyParts() {
        // Returns the live list, so changes made by a caller alter what writeTo emits.
        return mParts;
    }

    public String getBoundary() {
        return mBoundary;
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        // Buffers the whole rendering in memory and wraps any IOException in a MessagingException.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(out);
        } catch (IOException e) {
            throw new MessagingException("Unable to write multipart", e);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        for (Part part : mParts) {
            out.write(("--" + mBoundary + "\r\nContent-Type: " + part.getContentType() + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (part.getDisposition() != null) {
                out.write(("Content-Disposition: " + part.getDisposition() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            if (part.getBody() instanceof FileBody) {
                out.write("Content-Transfer-Encoding: base64\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The blank line ends the part's header block; the body bytes follow.
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            if (part.getBody() != null) {
                part.getBody().writeTo(out);
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter ends with "--" and is written even when there are no parts.
        out.write(("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }
}

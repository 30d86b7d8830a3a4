/*
 * Body for a gateway attachment, loaded only when asked for. getInputStream returns the inline
 * content as UTF-8 bytes when the body was built as inline and that content is present. Otherwise
 * it resolves the attachment link against the store URL, authenticates when the store has no token
 * and sends a GET through the store's HTTP client. writeTo copies that stream to the output and
 * closes it.
 */
package com.melletix.k9.mail.store.exchange;

import com.melletix.k9.mail.Body;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.store.exchange.model.ExAttachment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.Response;

/**
 * An attachment on the gateway. Its content is read from the attachment's link when asked for,
 * unless the content came inline.
 */
public class ExAttachmentBody implements Body {
    private final ExchangeStore mStore;
    private final ExAttachment mAttachment;
    private final boolean mInline;

    public ExAttachmentBody(ExchangeStore store, ExAttachment attachment, boolean inline) {
        mStore = store;
        mAttachment = attachment;
        mInline = inline;
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        if (mInline && mAttachment.getContent() != null) {
            return new ByteArrayInputStream(mAttachment.getContent().getBytes(StandardCharsets.UTF_8));
        }
        String link = mAttachment.getLink();
        if (link == null) {
            throw new MessagingException("Attachment " + mAttachment.getName() + " has no link");
        }
        // A link starting with "http" is used as is; any other link is appended to the store URL,
        // so "/a/1" becomes getUrl() + "/a/1".
        String url = link.startsWith("http") ? link : mStore.getUrl() + link;
        // Authenticating first means the store holds a token before the request is sent.
        if (mStore.getToken() == null) {
            mStore.authenticate();
        }
        try {
            Response response = mStore.getHttpClient().executeOverride(new Request.Builder().url(url).get());
            InputStream in = ExchangeHttpClient.getUngzippedContent(response);
            // A null stream is reported with the response's HTTP status code.
            if (in == null) {
                throw new MessagingException("Error with code " + response.code() + " while loading " + mAttachment.getName());
            }
            return in;
        } catch (IOException e) {
            throw new MessagingException("Unable to load attachment " + mAttachment.getName(), e);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        try (InputStream in = getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}

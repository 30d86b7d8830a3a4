/*
 * Filter stream that writes line endings as CRLF by remembering the last byte written.
 */
package com.melletix.k9.mail.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes every line break, whether LF, CR or CRLF, as CRLF.
 */
public class EOLConvertingOutputStream extends FilterOutputStream {
    private int lastChar;

    public EOLConvertingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Example: a\rb writes an extra \n before b, a\nb gets \r before the \n, and \r\n passes
        // through unchanged.
        if (oneByte == '\n' && lastChar != '\r') {
            out.write('\r');
        } else if (lastChar == '\r' && oneByte != '\n') {
            out.write('\n');
        }
        out.write(oneByte);
        lastChar = oneByte;
    }

    @Override
    public void flush() throws IOException {
        // A trailing CR waits for its LF, so flush completes it; without this, a stream that ends
        // in CR would keep a bare CR.
        if (lastChar == '\r') {
            out.write('\n');
            lastChar = '\n';
        }
        super.flush();
    }
}

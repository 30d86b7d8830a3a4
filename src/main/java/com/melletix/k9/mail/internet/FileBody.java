package com.melletix.k9.mail.internet;

import android.util.Base64;
import android.util.Base64OutputStream;

import com.melletix.k9.mail.Body;
import com.melletix.k9.mail.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Content kept in a file, such as an attachment that was downloaded or picked to send. It is
 * read as it is, and written base64 encoded, the form a message carries it in.
 */
public class FileBody implements Body {
    private final File mFile;

    public FileBody(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        try {
            return new FileInputStream(mFile);
        } catch (FileNotFoundException e) {
            throw new MessagingException("No content at " + mFile, e);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        try (InputStream in = getInputStream();
             OutputStream encoded = new Base64OutputStream(out, Base64.CRLF | Base64.NO_CLOSE)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                encoded.write(buffer, 0, n);
            }
        }
    }
}

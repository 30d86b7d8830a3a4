package com.lanrobex.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

/** A zip archive read entry by entry. */
public interface IZipFile {
    ZipEntry getEntry(String name);

    InputStream getInputStream(ZipEntry entry) throws IOException;

    void close() throws IOException;
}

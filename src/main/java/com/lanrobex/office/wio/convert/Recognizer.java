package com.lanrobex.office.wio.convert;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/** Tells a word-processing file's format from its content. */
public class Recognizer {
    public enum Format {
        PLAIN_TEXT, DOC, DOCX
    }

    /** An OLE2 file is .doc unless it is an encrypted .docx; a zip package is .docx; anything else is text. */
    public static Format recognize(File file) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        FileMagic magic;
        try {
            magic = FileMagic.valueOf(in);
        } finally {
            in.close();
        }
        if (magic == FileMagic.OOXML) {
            return Format.DOCX;
        }
        if (magic == FileMagic.OLE2) {
            POIFSFileSystem fs = new POIFSFileSystem(file, true);
            try {
                return fs.getRoot().hasEntry("EncryptionInfo") ? Format.DOCX : Format.DOC;
            } finally {
                fs.close();
            }
        }
        return Format.PLAIN_TEXT;
    }
}

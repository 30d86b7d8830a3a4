package com.lanrobex.office.wio.convert;

import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.wio.docmodel.IDocumentLoaderListener;
import com.lanrobex.office.wio.docmodel.impl.WordDocumentLoader;
import com.lanrobex.tempFiles.TempFilesPackage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Reads one file into a WordDocumentLoader. Failures are thrown as an exception whose cause tells
 * what happened: InterruptedException (canceled), PasswordInvalidException, or anything else.
 */
public abstract class ImporterBase {
    protected File file;

    /** Remembers the file to import and tells whether it is encrypted. */
    public boolean checkEncryption(File file) throws IOException {
        this.file = file;
        return isEncrypted(file);
    }

    public abstract void importFile(TempFilesPackage workDir, WordDocumentLoader loader, IDocumentLoaderListener listener) throws Exception;

    /**
     * An OLE2 file is encrypted when it holds an encrypted OOXML package, a Word stream whose
     * header has the fEncrypted bit, a workbook that does not open without a password, or
     * PowerPoint's encrypted summary.
     */
    public static boolean isEncrypted(File file) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            if (FileMagic.valueOf(in) != FileMagic.OLE2) {
                return false;
            }
        } finally {
            in.close();
        }
        POIFSFileSystem fs = new POIFSFileSystem(file, true);
        try {
            DirectoryNode root = fs.getRoot();
            if (root.hasEntry("EncryptionInfo") || root.hasEntry("EncryptedSummary")) {
                return true;
            }
            if (root.hasEntry("WordDocument")) {
                DataInputStream header = new DataInputStream(root.createDocumentInputStream("WordDocument"));
                byte[] fib = new byte[12];
                header.readFully(fib);
                header.close();
                return (fib[11] & 0x01) != 0;
            }
            if (root.hasEntry("Workbook")) {
                try {
                    new HSSFWorkbook(root, false).close();
                } catch (EncryptedDocumentException e) {
                    return true;
                }
            }
            return false;
        } finally {
            fs.close();
        }
    }

    /** The decrypted package inside an encrypted OOXML file; a wrong password fails with PasswordInvalidException as cause. */
    public static InputStream decrypt(File file, String password) throws IOException {
        POIFSFileSystem fs = new POIFSFileSystem(file, true);
        try {
            Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
            if (!decryptor.verifyPassword(password == null ? Decryptor.DEFAULT_PASSWORD : password)) {
                throw new IOException("wrong password", new PasswordInvalidException());
            }
            return decryptor.getDataStream(fs);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    protected static void checkInterrupted() throws IOException {
        if (Thread.interrupted()) {
            throw new IOException("canceled", new InterruptedException());
        }
    }
}

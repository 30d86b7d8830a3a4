/*
 * Declares the file operations the H5 pages can call: existence check, info, write, copy,
 * directory creation and listing, delete and rename.
 */
package com.huawei.hwmfoundation.utils.file;

import java.io.File;

/**
 * File operations offered to the H5 pages.
 */
public interface IFile {
    boolean isExist(String filePath);

    FileInfo getFileinfo(String filePath);

    boolean writeFile(String filePath, String writeData, String encoding, boolean append);

    void copyFile(String copyfilePath, String pastefilePath);

    boolean mkDir(String path, boolean recursive);

    File[] listDir(String path);

    void rmFile(String filename);

    void rmDir(String path, boolean recursive);

    void rename(String path, String newPath);
}

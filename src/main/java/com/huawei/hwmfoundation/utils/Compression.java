/*
 * Builds a zip archive from one source path or from a list of paths. The constructor resolves the
 * archive location through FileUtil.getSavePath. Each public method opens a file stream, wraps it
 * in a CRC32-checked stream and then a ZipOutputStream, and hands that single zip stream to the
 * private compress. That method recurses through compressDirectory and compressFile, building each
 * entry name from a growing folder prefix. Failures surface as RuntimeException, and the streams
 * are closed in a finally block.
 */
package com.huawei.hwmfoundation.utils;

import com.huawei.hwmlogger.HCLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Compression {
    static final String TAG = Compression.class.getSimpleName();
    // 缓冲区大小
    static final int BUFFER = 1024 * 1024;

    private File zipFile;

    public Compression(String zipFile) {
        // A null result leaves zipFile null, so every later compress call fails instead of
        // writing.
        String newZipFile = FileUtil.getSavePath(zipFile);
        if(newZipFile != null) {
            this.zipFile = new File(newZipFile);
        }
    }

    /**
     * 压缩文件或文件夹
     *
     * @param srcPath 要压缩的源文件路径。如果压缩一个文件，则为该文件的全路径；如果压缩一个目录，则为该目录的顶层目录路径
     */
    public void compress(String srcPath) {
        File srcFile = new File(srcPath);
        if(!srcFile.exists()) {
            // The check runs before the archive is opened, so a missing source leaves any existing
            // archive untouched.
            throw new RuntimeException(srcPath + "not exists ！");
        }
        CheckedOutputStream cos = null;
        ZipOutputStream zos = null;
        OutputStream fos = null;
        try {
            if(zipFile == null) {
                // Thrown inside the try, so the catch below rewraps it in a RuntimeException.
                throw new NullPointerException("zipFile is null ！");
            }
            fos = new FileOutputStream(zipFile);
            // 建立压缩文件输出流
            cos = new CheckedOutputStream(fos, new CRC32());
            // 建立zip包输出流
            zos = new ZipOutputStream(cos);
            // An empty prefix makes a top-level file entry its bare name; a top directory "logs"
            // yields entries such as "logs/a.txt".
            compress(srcFile, zos, "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The zip stream is closed first so it writes its trailing directory and flushes
            // through the checked and file streams; closing the file stream first would truncate
            // the archive.
            Closeables.closeCloseable(zos);
            Closeables.closeCloseable(cos);
            Closeables.closeCloseable(fos);
        }
    }

    /**
     * 压缩文件或文件夹
     *
     * @param list 要压缩的源文件路径列表
     */
    public void compressList(List<String> list) {
        // An empty list is rejected before the archive file is created or truncated.
        if(list == null || list.size() <= 0) {
            throw new RuntimeException("ZipCompressor compressList: list is null ！");
        }
        CheckedOutputStream cos = null;
        ZipOutputStream zos = null;
        FileOutputStream fos = null;
        try {
            if(zipFile == null) {
                throw new NullPointerException("zipFile is null ！");
            }
            fos = new FileOutputStream(zipFile);
            // 建立压缩文件输出流
            cos = new CheckedOutputStream(fos, new CRC32());
            // 建立zip包输出流
            zos = new ZipOutputStream(cos);
            for (int i = 0; i < list.size(); i++) {
                String srcPath = list.get(i);
                File srcFile = new File(srcPath);
                // Missing paths are only logged and skipped, so the archive can hold fewer entries
                // than the list. Two sources with the same name make putNextEntry throw a
                // duplicate-entry ZipException.
                if(srcFile.exists()) {
                    compress(srcFile, zos, "");
                } else {
                    HCLog.e(TAG, "ZipCompressor compressList: file " + srcPath + " not exists ！");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            Closeables.closeCloseable(zos);
            Closeables.closeCloseable(cos);
            Closeables.closeCloseable(fos);
        }
    }

    /**
     * 递归压缩目录或文件
     *
     * @param srcFile      要压缩的文件或目录
     * @param zos          zip输出流
     * @param baseFileName 压缩的根目录
     */
    private void compress(File srcFile, ZipOutputStream zos, String baseFileName) {
        if(srcFile.isDirectory()) {
            compressDirectory(srcFile, zos, baseFileName);
        } else {
            compressFile(srcFile, zos, baseFileName);
        }
    }

    /**
     * 压缩单个文件
     *
     * @param srcFile  要压缩的文件
     * @param zos      zip输出流
     * @param basePath 压缩的根目录
     */
    private void compressFile(File srcFile, ZipOutputStream zos, String basePath) {
        // Covers a file removed after the caller's check; it is skipped without an entry.
        if(!srcFile.exists()) {
            return;
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(srcFile));
            ZipEntry entry = new ZipEntry(basePath + srcFile.getName());
            // No closeEntry follows; the next putNextEntry or the final close of the zip stream
            // finishes this entry.
            zos.putNextEntry(entry);
            // A new 1 MiB buffer is allocated for every file.
            byte[] buf = new byte[BUFFER];
            int count;
            while ((count = bis.read(buf, 0, buf.length)) != -1) {
                zos.write(buf, 0, count);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    HCLog.e(TAG, "ZipCompressor compressFile:" + "IOException");
                }
            }
        }

    }


/**
     * 压缩目录
     *
     * @param dir      要压缩的目录
     * @param zos      zip输出流
     * @param basePath 压缩的根目录
     */
    private void compressDirectory(File dir, ZipOutputStream zos, String basePath) {
        if(!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles gives null on an I/O error. An empty directory adds no entry, because
        // directory entries are never written.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The prefix grows per level: basePath "" and dir "logs" give "logs/", and a
                // subfolder "2" then gives "logs/2/x.txt".
                compress(files[i], zos, basePath + dir.getName() + "/");
            }
        }
    }
}

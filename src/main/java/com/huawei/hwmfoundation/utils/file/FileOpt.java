/*
 * Wraps java.io.File and Android storage lookups behind the IFile operations: existence and
 * metadata checks, text writes, byte copies, directory creation, listing and removal, renaming,
 * and app file-directory paths. Every instance method except rename is synchronized, so calls
 * through one FileOpt object run one at a time; the static deletefile takes no lock. Most I/O
 * failures are logged through HCLog and reported as false, null or nothing rather than thrown,
 * while the argument checks in writeFile and rename throw IllegalArgumentException. A recursive
 * rmDir hands off to deletefile, which removes children before their parent.
 */
package com.huawei.hwmfoundation.utils.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileOpt implements IFile {
  private static final String TAG = FileOpt.class.getSimpleName();

  @Override
  public synchronized boolean isExist(String filePath) {
    return new File(filePath).exists();
  }

  @Override
  public synchronized FileInfo getFileinfo(String filePath) {
    // Stays null when the path does not exist, so callers must check for null.
    FileInfo fileInfo = null;
    File file = new File(filePath);
    if (file.exists()) {
      fileInfo = new FileInfo();
      String fileName = file.getName();
      fileInfo.setName(fileName);
      fileInfo.setSize(file.length());
      // The suffix is the last dot-separated piece, e.g. "a.b.txt" splits to ["a","b","txt"]
      // giving "txt"; "name." splits to ["name"] because trailing empty strings are dropped, so no
      // suffix is set.
      String[] nameArray = fileName.split("\\.");
      if (nameArray.length >= 2) {
        HCLog.i(TAG, nameArray[nameArray.length - 1]);
        fileInfo.setSuffix(nameArray[nameArray.length - 1]);
      }
    }
    return fileInfo;
  }

  @Override
  public synchronized boolean writeFile(String filePath, String writeData,
      String encoding, boolean append) {
    FileWriter fileWriter = null;
    try {
      File file = new File(filePath);
      File fileDir = file.getParentFile();
      // The parent directory must already exist. This IllegalArgumentException is not caught by
      // the IOException handler, so it reaches the caller instead of producing false.
      if (!fileDir.exists()) {
        throw new IllegalArgumentException("failed, no such file or directory, open " + filePath);
      }
      if (writeData == null) {
        throw new IllegalArgumentException("failed, cannot write null data");
      }
      if (!file.exists()) {
        if (file.createNewFile()) {
          HCLog.i(TAG, "succeed to create new file.");
        }
      }
      // append true adds to the end; false truncates any existing content.
      fileWriter = new FileWriter(filePath, append);
      fileWriter.write(writeData);
      return true;
    } catch (IOException e) {
      HCLog.e(TAG, "[writeFile]: " + e.toString());
    } finally {
      // This close runs before the value returned from the try reaches the caller, and it flushes
      // the writer's buffered text.
      if (fileWriter != null) {
        try {
          fileWriter.close();
        } catch (IOException e) {
          HCLog.e(TAG, "IOException: " + e.toString());
        }
      }
    }
    return false;
  }

  @Override
  public synchronized void copyFile(String copyfilePath, String pastefilePath) {
    if (copyfilePath != null && pastefilePath != null) {
      String copyPath = copyfilePath.trim().replace("file://", "");
      String pastePath = pastefilePath.trim().replace("file://", "");
      File copyFile = new File(copyPath);
      // A missing source returns silently, with nothing logged or copied.
      if (!copyFile.exists()) return;
      File pasteFile = new File(pastePath);
      FileInputStream input = null;
      FileOutputStream output = null;
      try {
        if (!pasteFile.exists()) {
          File fileParent = pasteFile.getParentFile();
          if (!fileParent.isDirectory()) {
            if (!(fileParent.mkdirs())) {
              HCLog.e(TAG, "mkdirs failed: " + fileParent.getCanonicalPath());
              if (!pasteFile.createNewFile()) {
                HCLog.e(TAG, "createNewFile failed: " + pasteFile.getCanonicalPath());
              }
            }
          }
        }
        input = new FileInputStream(copyFile);
        // Only the count returned by each read is written, so a short final chunk copies exactly.
        byte[] bytes = new byte[1024];
        // Opening the stream truncates an existing destination before copying.
        output = new FileOutputStream(pasteFile);
        int length;
        while ((length = input.read(bytes)) != -1) {
          output.write(bytes, 0, length);
        }
      } catch (IOException e) {
        HCLog.e(TAG, "[copyFile]: " + e.toString());
      } finally {
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {
            HCLog.e(TAG, "[copyFile]: " + e.toString());
          }
        }
        // Each stream is closed in its own try, so a failure closing the input still lets the
        // output close.
        if (output != null) {
          try {
            output.close();
          } catch (IOException e) {
            HCLog.e(TAG, "[copyFile]: " + e.toString());
          }
        }
      }
    }
  }

  @Override
  public synchronized boolean mkDir(String path, boolean recursive) {
    boolean success = false;
    File file = new File(path);
    // mkdirs also creates missing parents; mkdir needs the parent to exist. Both return false when
    // the directory already exists.
    if (recursive) {
      success = file.mkdirs();
    } else {
      success = file.mkdir();
    }
    return success;
  }

  @Override
  public synchronized File[] listDir(String path) {
    File file = new File(path);
    // Returns null when the path is not a directory or cannot be read.
    return file.listFiles();
  }

  @Override
  public synchronized void rmFile(String filename) {
    File file = new File(filename);
    // Deletes immediately, so the file is gone when this method returns.
    file.delete();
  }

  @Override
  public synchronized void rmDir(String path, boolean recursive) {
    if (recursive) {
      try {
        // Deletes immediately, including all children.
        deletefile(path);
      } catch (RuntimeException e) {
        // The exception is logged and not rethrown, so the caller gets no sign of failure.
        HCLog.e(TAG, "[rmDir]: " + e.toString());
      }
    } else {
      File file = new File(path);
      // Without recursion, only a file or an empty directory can be removed; the result is
      // ignored.
      file.delete();
    }
  }

  @Override
  public void rename(String path, String newPath) {
    if (TextUtils.isEmpty(path)) {
      throw new IllegalArgumentException("source file is not directory or file ");
    }
    if (TextUtils.isEmpty(newPath)) {
      throw new IllegalArgumentException("dest file is not directory or file ");
    }
    try {
      File file = new File(path);
      File newFile = new File(newPath);
      // renameTo reports failure as false, which is neither logged nor returned.
      boolean rename = file.renameTo(newFile);
      if (rename) {
        HCLog.i(TAG, "succeed to rename file.");
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * 递归删除目录和子文件
   *
   * @param dir 需要删除的目录或文件路径
   * @return 始终返回 true
   */
  public static boolean deletefile(String dir) {
    File file = new File(dir);
    // Children go first because File.delete cannot remove a non-empty directory; each child path
    // is dir plus the separator plus its name.
    if (file.isDirectory()) {
      String[] list = file.list();

      for (String fileName : list) {
        deletefile(dir + File.separator + fileName);
      }
    }
    if (file.delete()) {
      HCLog.i(TAG, "succeed to delete file.");
    }
    return true;
  }

  /**
   * 获取sdcard的files路径
   *
   * @param context context
   * @return sdcard的files路径，sdcard不可用时返回空字符串
   */
  public synchronized String getExternalFilesDir(Context context) {
    // Null is returned both for a null context and when resolving the canonical path throws.
    String filesDir = null;
    if (context == null) {
      return null;
    }
    try {
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        filesDir = context.getExternalFilesDir(null).getCanonicalPath();
      } else {
        filesDir = "";
      }
    } catch (IOException e) {
      HCLog.i(TAG, "getExternalFilesDir error");
    }
    return filesDir;
  }

  /**
   * 获取私有目录的路径
   *
   * @param context context
   * @return 私有files目录的路径
   */
  public synchronized String getFilesDirPath(Context context) {
    if (context == null) {
      return null;
    }
    try {
      // getCanonicalPath resolves "." , ".." and symbolic links and may touch the filesystem,
      // hence the IOException.
      return context.getFilesDir().getCanonicalPath();
    } catch (IOException e) {
      HCLog.e(TAG, "getFilesDirPath error");
      return null;
    }
  }
}

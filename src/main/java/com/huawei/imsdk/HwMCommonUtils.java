/*
 * Static helpers for an instant-messaging client: they read text files and streams into strings,
 * copy bundled certificate assets into a directory, report connectivity as a bit mask, split and
 * create file paths, pull chat text out of XML-escaped content, and build outgoing message IDs.
 * The only shared state is the constants. The NETWORK_* values are bits that getNetWorkStateNew
 * combines with OR, and the entity strings serve only fromXmlAttributeValue. The methods do not
 * call one another, except createFile, which uses getFileDirectory, and
 * transChatInfoContentToNormalString, which decodes through fromXmlAttributeValue.
 */
package com.huawei.imsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.imsdk.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member except getFileName is static, so most callers use the class without an instance.
 */
public class HwMCommonUtils {

    /**
     * 日志TAG
     */
    private static final String TAG = "CommonUtils";

    /**
     * 转义符
     */
    private static final String AMP_ENTITY = "&amp;";

    /**
     * These entity constants are read only by fromXmlAttributeValue, in the order that method
     * applies them.
     */
    private static final String GT_ENTITY = "&gt;";

    private static final String QUOT_ENTITY = "&quot;";

    private static final String APOS_ENTITY = "&apos;";

    private static final String LT_ENTITY = "&lt;";

    /** 没有网络连接 **/
    private static final int NETWORK_NONE = 0;
    /** 移动网络连接 */
    private static final int NETWORK_MOBILE = 1;
    /** 无线网络连接 */
    private static final int NETWORK_WIFI = 1 << 1;
    /** wifi 和移动网络都存 */
    private static final int NETWORK_WIFI_MOBILE = NETWORK_WIFI | NETWORK_MOBILE;
    /** 专用网络连接 */
    private static final int NETWORK_APN = 1 << 2;
    /** 如果存在wifi net */
    private static final int NETWORK_WIFI_APN = NETWORK_WIFI | NETWORK_APN;
    /** 如果存在移动网络 net */
    private static final int NETWORK_MOBILE_APN = NETWORK_MOBILE | NETWORK_APN;
    /** 所有网络都存在 */
    private static final int NETWORK_WIFI_ALL = NETWORK_WIFI | NETWORK_MOBILE | NETWORK_APN;

    /**
     * 读取PML文档
     * 
     * @param filename
     *            文件名
     * @return file 转换后的内容
     */
    public static String ReadPmlFile(String filename) {

        // The builder is returned even when reading fails, so a missing or unreadable file yields
        // "" and a read error partway through yields the lines read so far.
        StringBuilder builder = new StringBuilder();

        File file = new File(filename);

        // A directory path is logged and gives "", while a path that does not exist reaches the
        // FileNotFoundException branch below instead.
        if (file.isDirectory()) {
            Log.d(TAG, "The File doesn't not exist.");
        }
        else {
            InputStream instream = null;
            try {
                instream = new FileInputStream(file);

                // No charset is passed, so bytes are decoded with the platform default charset,
                // unlike getStringFromInputStream, which uses UTF-8.
                InputStreamReader inputreader =
                        new InputStreamReader(instream);

                BufferedReader buffreader =
                        new BufferedReader(inputreader);

                String line = null;

                // 分行读取
                while ((line = buffreader.readLine()) != null) {
                    // readLine strips "\n", "\r\n" or "\r", and "\n" is appended after every line,
                    // so "a\r\nb" becomes "a\nb\n", with a trailing newline even if the file had
                    // none.
                    builder.append(line);
                    builder.append("\n");
                }

                instream.close();
            }
            catch (FileNotFoundException e) {
                Log.d(TAG, "The File doesn't not exist.");
            }
            catch (IOException e) {
                Log.d(TAG, Objects.requireNonNull(e.getMessage()));
            }
        }

        return builder.toString();
    }

    /**
     * 把inputStream转变成String
     * 
     * @param inputStream
     *            输入流
     * @return 输入流内容
     */
    public static String getStringFromInputStream(InputStream inputStream) {
        // A null stream gives "" instead of an exception. The stream is not closed here, so the
        // caller still owns it.
        if (null == inputStream) {
            return "";
        }
        InputStreamReader in = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        BufferedReader reader = new BufferedReader(in);

        StringBuilder result = new StringBuilder("");
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // Line endings are normalised to "\n" as in ReadPmlFile, and an IOException
                // mid-read returns the text gathered so far.
                result.append(line).append("\n");
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 获取文件目录
     * 
     * @param context
     *            上下文
     * @return 文件目录
     */
    public static String getFileDirPath(Context context) {
        try {
            // The canonical form resolves symbolic links and "." or ".." parts. On IOException the
            // result is null, so callers must check for it.
            return context.getFilesDir().getCanonicalPath();
        }
        catch (IOException e) {
            Log.e(TAG, "getFileDirPath error");
            return null;
        }
    }

    /**
     * copy证书到cert目录
     * 
     * @param context
     *            上下文
     * @param certPath
     *            证书目标目录
     */
    public static void copyAssetsCertFile(Context context, String certPath) {
        if (null == context) {
            Logger.error(TAG, " copyAssetsCertFile context is null ");
            return;
        }
        // If listing the "cert" asset folder throws, filenames stays null and the method returns
        // at the null check below without copying anything.
        String[] filenames = null;
        try {
            // 获取cert目录下的所有文件
            filenames = context.getAssets().list("cert");
            // The target directory is created before any copy. The result of mkdirs is not
            // checked, so a failed create shows up later as a per-file exception while writing.
            File mWorkingPath = new File(certPath);
            // 如果文件路径不存在
            if (!mWorkingPath.exists()) {
                // 创建文件夹
                mWorkingPath.mkdirs();
            }
        }
        catch (Exception e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
        if (filenames == null) {
            return;
        }

        for (String certFileName : filenames) {
            // Only asset names ending in ".0" are copied, and every other entry in the folder is
            // ignored.
            if (certFileName.endsWith(".0")) {
                Logger.info(TAG, "certFileName==== " + certFileName);
                File outFile = new File(certPath + "/" + certFileName);
                // A target that already exists is left as it is, so an asset is copied only when
                // its file is absent, and a changed asset does not replace an older copy.
                if (!outFile.exists()) {
                    // 创建文件
                    FileOutputStream out = null;
                    InputStream in = null;
                    try {
                        if (!outFile.exists()) {
                            outFile.createNewFile();
                        }
                        in = context.getAssets().open("cert/" + certFileName);
                        out = new FileOutputStream(outFile);
                        // The loop writes only readLen bytes per pass, so a final partial chunk of
                        // the 100 KB buffer is not padded with stale data.
                        byte[] buf = new byte[1024 * 100];
                        int readLen;
                        while ((readLen = in.read(buf)) != -1) {
                            out.write(buf, 0, readLen);
                        }
                        out.flush();
                    }
                    catch (Exception e) {
                        Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                    }
                    finally {
                        // 关闭文件流
                        if (null != in) {
                            // Each stream is closed in its own try, so a failure closing the input
                            // does not stop the output from being closed.
                            try {
                                in.close();
                            }
                            catch (IOException e) {
                                Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                            }
                        }
                        if (null != out) {
                            try {
                                out.close();
                            }
                            catch (IOException e) {
                                Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回当前可用网络状态
     * 
     * @param context
     *            上下文
     * @return 网络状态
     */
    @SuppressWarnings("deprecation")
    public static int getNetWorkState(Context context) {
        // Below API 23 only the active network is checked and at most one bit comes back. From API
        // 23 every listed network contributes a bit, so the result can combine bits.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getNetWorkStateOld(context);
        }
        else {
            return getNetWorkStateNew(context);
        }
    }

    @SuppressWarnings("deprecation")
    private static int getNetWorkStateOld(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        // Without a connectivity service the result is NETWORK_NONE (0).
        if (connectivity == null) {
            return NETWORK_NONE;
        }

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // An active network that is absent or not connected gives 0, and so does a connected
        // network that is neither Wi-Fi nor mobile.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }

        return NETWORK_NONE;
    }

    @SuppressWarnings("deprecation")
    private static int getNetWorkStateNew(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return NETWORK_NONE;
        }
        int net = NETWORK_NONE;

        // Unlike the older path, isConnected is not checked here, so each network the manager
        // lists adds its bit. Wi-Fi plus mobile gives 2 | 1 = 3, which is NETWORK_WIFI_MOBILE.
        Network[] networks = connectivity.getAllNetworks();

        for (Network network : networks) {
            NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    net |= NETWORK_WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    net |= NETWORK_MOBILE;
                } else if (networkInfo.getType() >= ConnectivityManager.TYPE_MOBILE_MMS) {
                    net |= NETWORK_APN;
                }
            }
        }

        return net;
    }

    /**
     * 文件是否存在
     * 
     * @param filePath
     *            文件路径
     * @return 文件是否存在
     */
    public static boolean isExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public String getFileName(String str) {

        // Returns the text between the last "/" and the last "."; it returns null when either is
        // missing, or when the last "." comes before the last "/". Example:
        // "a/b/c.txt" gives "c".
        int iStart = str.lastIndexOf("/");
        int iEnd = str.lastIndexOf(".");
        String temStr = null;
        if (iStart != -1 && iEnd > iStart) {
            temStr = str.substring(iStart + 1, iEnd);
        }
        return temStr;
    }

    /**
     * get the file's dir
     * 
     * @param str 源
     * @return 目录字符串
     */
    public static String getFileDirectory(String str) {
        // Everything before the last "/" is returned: "a/b/c.txt" gives "a/b", "c.txt" gives null,
        // and "/c.txt" gives "".
        int end = str.lastIndexOf("/");
        String temStr = null;
        if (end != -1) {
            temStr = str.substring(0, end);
        }
        return temStr;
    }

    /**
     * 创建文件目录和文件
     * 
     * @param str
     *            文件路径
     */
    public static void createFile(String str) {
        String dir = getFileDirectory(str);

        // TextUtils.isEmpty treats both null and "" as empty, so a path with no "/" or one
        // directly under the root creates nothing, not even the file itself.
        if (!TextUtils.isEmpty(dir)) {
            File tempfile = new File(dir);
            if (!tempfile.exists()) {
                // mkdirs creates every missing level of the directory path.
                tempfile.mkdirs();
            }

            // 创建文件
            File file = new File(str);
            if (!file.exists()) {
                try {
                    // A failure to create the file is ignored and the method returns normally. An
                    // existing file is left untouched.
                    file.createNewFile();
                }
                catch (IOException e) {
                    // no op
                }
            }
        }
    }

    /**
     * 转换聊天消息内容
     * 
     * @param sourceContent 消息源内容
     * @return 过滤后的内容
     */
    public static String transChatInfoContentToNormalString(String sourceContent) {
        int beginPos;
        int endPos;
        // Entities are decoded before the tags are searched, so escaped "&lt;content&gt;" is found
        // as well.
        String ret = fromXmlAttributeValue(sourceContent);
        // Without an opening content tag, the decoded text is returned whole.
        if (ret.contains("<content>")) {
            beginPos = ret.indexOf("<content>");
            // The first opening tag and the last closing tag bound the body. The 9 added below is
            // the length of "<content>".
            endPos = ret.lastIndexOf("</content>");
            if ((beginPos < 0) || (endPos < 0)) {
                return ret;
            }
            ret = ret.substring(beginPos + 9, endPos);
            // DOTALL lets a CDATA section span several lines. The greedy group runs from the first
            // "<![CDATA[" to the last "]]>", so "x<![CDATA[hi]]>y" gives "hi". Without a CDATA
            // section the inner text is kept as it is.
            Pattern pattern = Pattern.compile(".*?<!\\[CDATA\\[(.*)\\]\\]>.*", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ret);
            if (matcher.matches()) {
                ret = matcher.group(1);
            }
        }
        return ret;
    }

    /*
     * Turns the XML entities in an attribute value back into the plain
     * characters.
     */
    private static String fromXmlAttributeValue(String string) {
        // String.replace substitutes every literal occurrence. A null argument throws
        // NullPointerException at the first replace, so the input must not be null.
        String result = string;

        result = result.replace(QUOT_ENTITY, "\"");
        result = result.replace(LT_ENTITY, "<");
        result = result.replace(APOS_ENTITY, "'");
        // "&amp;" is decoded after "&lt;" and the others, so "&amp;lt;" becomes "&lt;" and is not
        // decoded a second time into "<".
        result = result.replace(AMP_ENTITY, "&");
        result = result.replace(GT_ENTITY, ">");


        return result;
    }

    public static String generateSendMessageId(String userId) {
        // The ID takes the form userId, "-", epoch seconds, "-", six digits. nextInt(999999)
        // yields 0 to 999998, and %06d pads the number, so 42 becomes "000042". Two IDs made for
        // one user within the same second differ only in that random part.
        return userId + "-" + (System.currentTimeMillis() / 1000) + "-" +
                String.format(Locale.ENGLISH, "%06d", new SecureRandom().nextInt(999999));
    }
}

/*
 * Builds file paths for media under ROOT_PATH and creates their folders through FileUtil before
 * returning them. Fixed folders are set once in the static block, while configPhotoPath and
 * configMoviePath can replace the photo and movie folders. Generated names use the current
 * millisecond count, and thumbnails insert _s before the extension. A few helpers test file
 * extensions, read image size and check whether a resource file exists.
 */
package com.huawei.hwmcommonui.media.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.hwmcommonui.media.model.MediaResource;
import com.huawei.hwmfoundation.utils.FileUtil;

import java.io.File;
import java.util.Locale;

public class UmUtil {
    /**
     * Positions 0 and 1 match the width;height order that genExtraParam writes, split by
     * PARAM_DIVIDER.
     */
    public static final int EXTRAPARAM_POS_WIDTH = 0;

    public static final int EXTRAPARAM_POS_HEIGHT = 1;

    public static final int EXTRAPARAM_POS_ACCESSCODE = 2;

    public static final String SEPARATOR = "_";

    public static final String PARAM_DIVIDER = ";";

    /**
     * Read once when the class loads; every path below is built from this value.
     */
    public static final String ROOT_PATH = FileUtil.getFileStorage();

    // 临时文件
    public static final String TEMP_PATH;
    /** 相机/相册图片本地存放路径 */
    private static String PHOTO_PATH;
    private static String MOVIES_PATH;
    /** circle 文件存放路径 */
    public static final String CIRCLE_PATH;
    // 公共目录
    public static final String PUBLIC_PATH;
    // 头像目录
    public static final String HEAD_PATH;
    public static final String GIF_PATH;


    static {
        // Folder names are appended straight onto ROOT_PATH with no separator inserted, while
        // HEAD_PATH adds File.separator under PUBLIC_PATH.
        TEMP_PATH = ROOT_PATH + "TEMP";
        // 相机/相册目录
        PHOTO_PATH = ROOT_PATH + "Camera";
        MOVIES_PATH = ROOT_PATH + "WeLink/Movies";

        // circle data
        CIRCLE_PATH = ROOT_PATH + "circle";
        PUBLIC_PATH = ROOT_PATH + "public";
        HEAD_PATH = PUBLIC_PATH + File.separator + "head";
        GIF_PATH = ROOT_PATH + "gif";
    }

    /**
     * Replaces the photo folder for later getPhotoPath and createPhotoPath calls; path is appended
     * straight onto ROOT_PATH.
     */
    public static void configPhotoPath(String path) {
        PHOTO_PATH = ROOT_PATH + path;
    }

    public static String getPhotoPath() {
        return PHOTO_PATH;
    }

    /**
     * Works like configPhotoPath, but for the movie folder read by getMoviePath.
     */
    public static void configMoviePath(String path) {
        MOVIES_PATH = ROOT_PATH + path;
    }

    public static String getMoviePath() {
        return MOVIES_PATH;
    }

    /**
     * Null ids or types become empty. For example, accountId a1 and type x give HEAD_PATH/a1x plus
     * SUFFIX_JPG, and the big variant below inserts _big before the suffix.
     */
    public static String createSmallPublicHeadPath(String accountId, String type) {
        if (accountId == null) {
            accountId = "";
        }
        if (type == null) {
            type = "";
        }
        FileUtil.createPath(HEAD_PATH, false);

        return HEAD_PATH + File.separator + accountId + type + FileUtil.SUFFIX_JPG;
    }

    public static String createBigPublicHeadPath(String accountId, String type) {
        if (accountId == null) {
            accountId = "";
        }
        if (type == null) {
            type = "";
        }
        FileUtil.createPath(HEAD_PATH, false);
        return HEAD_PATH + File.separator + accountId + type + "_big" + FileUtil.SUFFIX_JPG;
    }

    /**
     * 生成额外参数
     *
     * @param localPath 文件本地路径
     * @return extraParam 图片： width;height
     */
    public static String genExtraParam(String localPath) {

        // Decodes bounds only, so no pixels are loaded. If the file cannot be opened, no decode
        // runs and both fields stay 0, giving 0;0, while a failed decode reports -1.
        String extraParam = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapUtil.decodeFile(localPath, options);
        extraParam = options.outWidth + PARAM_DIVIDER + options.outHeight;
        return extraParam;
    }

    public static boolean mustEncrypt(MediaResource res) {
        if (res == null) {
            return false;
        }
        res.getMediaType();
        return false;
    }

    /**
     * 如果图片是gif
     *
     * @param path 图片本地路径
     * @return 是否是gif
     */
    public static boolean isGif(String path) {
        // Lowercases with the default locale so .GIF also matches; null or empty gives false.
        if (!TextUtils.isEmpty(path) && path.toLowerCase(Locale.getDefault())
                                            .endsWith(FileUtil.SUFFIX_GIF)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为png图片
     *
     * @param path 本地路径
     * @return boolean
     */
    public static boolean isPng(String path) {
        return path != null && path.toLowerCase(Locale.getDefault()).endsWith(FileUtil.SUFFIX_PNG);
    }

    /**
     * 从原图文件路径得到缩略图文件路径,在文件名后(后缀前)加_s
     */
    public static String getThumbnailPath(String originalFile) {
        // Uses the last dot in the whole string. /a/b.jpg becomes /a/b_s.jpg, a name with no dot
        // gets _s appended, and /a.b/c becomes /a_s.b/c.
        if (TextUtils.isEmpty(originalFile)) {
            return "";
        }
        String thumbFile = null;

        // 图片名_s.后缀
        int index = originalFile.lastIndexOf(".");
        if (-1 == index) {
            thumbFile = originalFile + "_s";
        } else {
            thumbFile = originalFile.substring(0, index) + "_s" + originalFile.substring(index);
        }

        return thumbFile;
    }

    public static String createDir(int type) {
        // Returns null when FileUtil reports no SD card path. Otherwise it creates and returns
        // ROOT_PATH followed by the folder that MediaResource.getMediaType gives for type.
        if (TextUtils.isEmpty(FileUtil.getSdcardPath())) {
            return null;
        }

        String path = String.format("%s%s", ROOT_PATH, MediaResource.getMediaType(type));

        FileUtil.createPath(path, false);

        return path;
    }

    public static String createTempAudioResPath() {
        String tmpAudioPath = "AMR-WB".equals("") ? createTempResPath(
            "amr") : createTempResPath("wav");

        return tmpAudioPath;
    }


    /**
     * 返回类似TEMP_PATH + "/XXX.suffix"的路径用于存放临时文件，如录音、文件
     *
     * @param suffix 不带点的后缀名
     */
    public static String createTempResPath(String suffix) {
        FileUtil.createPath(TEMP_PATH, false);

        // Two calls in the same millisecond return the same path.
        return TEMP_PATH + File.separator + System.currentTimeMillis() + FileUtil.DOT + suffix;
    }

    public static String createPhotoPath(String suffix) {
        FileUtil.createPath(PHOTO_PATH, true);

        return PHOTO_PATH + File.separator + System.currentTimeMillis() + FileUtil.DOT + suffix;
    }

    /**
     * 创建circle资源路径
     *
     * @param type        一级子目录,为空时直接存放在CIRCLE_PATH下
     * @param circleId    圈子id,个人空间为""
     * @param circleResId 圈子资源ID
     * @return 返回类似CIRCLE_PATH/type/circleId/circleResId 路径
     */
    public static String createCircleResPath(String type, String circleId, String circleResId) {

        FileUtil.createPath(CIRCLE_PATH, false);

        String cricleFilePath = CIRCLE_PATH;

        if (TextUtils.isEmpty(type)) {
            // With no type, circleId is ignored and the file sits directly under CIRCLE_PATH; with
            // a type but no circleId, it sits under CIRCLE_PATH/type.
            return cricleFilePath + File.separator + circleResId;
        }
        cricleFilePath += File.separator + type;
        if (!TextUtils.isEmpty(circleId)) {
            cricleFilePath += File.separator + circleId;
        }

        FileUtil.createPath(cricleFilePath, false);

        return cricleFilePath + File.separator + circleResId;
    }

    /**
     * 返回类似ROOT_PATH + 类型目录 + "/tempFileName"的路径用于存放用户缓存的下载文件
     *
     * @param type         媒体类型
     * @param tempFileName 临时文件名
     * @param suffixName   后缀名,不带点
     * @return 返回类似ROOT_PATH + 类型目录 + "/tempFileName"的路径,SD卡不可用时返回null
     */
    public static String createResPath(int type, String tempFileName, String suffixName) {
        // A null from createDir passes through as null; an empty tempFileName is replaced by the
        // millisecond count, a dot and suffixName.
        String path = createDir(type);
        if (path == null) {
            return null;
        }

        String fileName = tempFileName;

        if (TextUtils.isEmpty(tempFileName)) {
            fileName = System.currentTimeMillis() + "." + suffixName;
        }
        path += File.separator + fileName;

        return path;
    }

    /**
     * 返回类似ROOT_PATH + 类型目录 + "/文件名"的路径用于存放用户缓存的下载文件
     *
     * @param res         资源类
     * @param isThumbnail 是否获取缩略图
     * @return 返回类似ROOT_PATH + 类型目录 + "/文件名"的路径用于存放用户缓存的下载文件
     */
    public static String createResPath(MediaResource res, boolean isThumbnail) {
        // A null res gives an empty string. suffixName comes from the same name, so it is empty
        // exactly when the name is, and the generated name then ends in a bare dot. If createDir
        // returns null, the thumbnail branch turns it into an empty string, while the plain branch
        // returns null.
        String path = "";
        if (res == null) {
            return path;
        }

        String tempFileName = TextUtils.isEmpty(res.getLocalPath()) ? "" : new File(res.getLocalPath()).getName();
        String suffixName = getSuffix(tempFileName);
        path = createResPath(res.getMediaType(), tempFileName, suffixName);
        if (isThumbnail) {
            path = getThumbnailPath(path);
        }

        return path;
    }

    /**
     * Keeps the dot, so photo.jpg gives .jpg; no dot or an empty name gives an empty string.
     */
    public static String getSuffix(String srcName) {
        if (TextUtils.isEmpty(srcName)) {
            return "";
        } else {
            int index = srcName.lastIndexOf(".");
            return -1 == index ? "" : srcName.substring(index);
        }
    }

    /**
     * 生成公共目录下的资源路径
     *
     * @param srcPath 公共目录下的子目录
     * @param srcName 文件名
     * @return 公共目录下的资源路径,子目录为空时返回公共目录
     */
    public static String createPublicPath(String srcPath, String srcName) {
        // An empty srcPath returns PUBLIC_PATH itself, ignoring srcName and creating no folder.
        if (TextUtils.isEmpty(srcPath)) {
            return PUBLIC_PATH;
        }
        String destPath = PUBLIC_PATH + File.separator + srcPath;

        FileUtil.createPath(destPath, false);

        destPath += File.separator + srcName;

        return destPath;
    }

    /**
     * 生成公共目录下的资源路径或其缩略图路径
     *
     * @param srcPath 公共目录下的子目录
     * @param srcName 文件名
     * @param isTemp  是否返回缩略图路径
     * @return 资源路径或缩略图路径
     */
    public static String createPublicPath(String srcPath, String srcName, boolean isTemp) {
        // With isTemp, the thumbnail naming of getThumbnailPath is applied to the full path.
        String destPath = createPublicPath(srcPath, srcName);
        if (isTemp) {
            destPath = getThumbnailPath(destPath);
        }
        return destPath;
    }

    /**
     * 为本地图片创建一张缩略图
     *
     * @param srcPath 源文件的路径
     */
    public static boolean createThumbnailByLocal(String srcPath) {

        if (TextUtils.isEmpty(srcPath)) {
            return false;
        }

        // The thumbnail goes next to the source under the _s name, sized by
        // MediaResource.DEF_SIZE, and is saved as PNG only when isSavePng allows.
        int reqSize = MediaResource.DEF_SIZE;
        String destPath = getThumbnailPath(srcPath);
        return PhotoUtil.zoomPicture(srcPath, destPath, isSavePng(srcPath), reqSize);
    }

    /**
     * 检查源文件是否存在
     *
     * @param res 资源
     */
    public static boolean isFileExist(MediaResource res) {
        String path = res.getLocalPath();
        String sm4Path = EncryptUtil.getMdmPath(path);
        // 同时判断加密文件
        return FileUtil.isFileExist(path) || FileUtil.isFileExist(sm4Path);
    }

    /**
     * 判断path是否保存为png
     *
     * @param localPath 本地路径
     * @return 是否png
     */
    public static boolean isSavePng(String localPath) {
        // 仅根目录ROOT_PATH下的png文件保存为png
        return isPng(localPath) && localPath.startsWith(ROOT_PATH);
    }
}

/*
 * Scans raw image bytes for an Exif block, reads its byte-order marker, then reads the entries of
 * the directory assumed to follow the header, keeping the orientation value. parseExif wraps
 * doParseExif and turns reads past the end of truncated data into false. byteOrder, tagCount and
 * orientation are instance fields set during parsing. As a result, getShort and getInt depend on
 * an earlier parse, and orientation keeps its last value when a later parse finds no orientation
 * entry.
 */
package com.huawei.hwmcommonui.media.util;

import com.huawei.hwmlogger.HCLog;

public class ExifHelper {

    // 以 ASCII 码表示 Exif
    private final byte[] EXIF_HEADER = new byte[] {0x45, 0x78, 0x69, 0x66};

    // 小端字节序
    static final int BYTE_ORDER_INTEL = 0;

    /**
     * Both bytes at the marker position must equal this or BYTE_ORDER_MOTOROLA_FLAG, or parsing
     * fails.
     */
    static final int BYTE_ORDER_INTEL_FLAG = 0x49;

    // 大端字节序
    static final int BYTE_ORDER_MOTOROLA = 1;

    static final byte BYTE_ORDER_MOTOROLA_FLAG = 0x4d;

    // Exif 字节序
    private int byteOrder = BYTE_ORDER_INTEL;

    // IFD 目录入口个数
    private int tagCount = 0;

    static final int EXIF_TAG_ORIENTATION = 0x0112;

    // 图片的方向
    private int orientation = 0;


    public int getOrientation() {
        return this.orientation;
    }

    public boolean parseExif(byte[] imageData) {
        try {
            return doParseExif(imageData);
        } catch (ArrayIndexOutOfBoundsException e) {
            HCLog.e("ExifHelper", e.toString());
            return false;
        }
    }

    public boolean doParseExif(byte[] imageData) {
        if (imageData == null || imageData.length == 0) {
            return false;
        }

        // 寻找 Exif 标志符
        int flag = 0;
        boolean found = false;
        int maxLength = imageData.length;
        // Stops four bytes before the end so that i + 3 stays in range; the first match wins.
        for (int i = 0; i < maxLength - 4; i++) {
            if (imageData[i] == EXIF_HEADER[0] && imageData[i + 1] == EXIF_HEADER[1]
                && imageData[i + 2] == EXIF_HEADER[2] && imageData[i + 3] == EXIF_HEADER[3]) {
                flag = i;
                found = true;
                break;
            }
        }
        if (!found) {
            return false;
        }

        // Skips the four marker bytes and the two after them to reach the byte-order pair.
        flag += 6;
        if (imageData[flag] == BYTE_ORDER_INTEL_FLAG && imageData[flag + 1] == BYTE_ORDER_INTEL_FLAG) {
            // 小端存储
            byteOrder = BYTE_ORDER_INTEL;
        } else if (imageData[flag] == BYTE_ORDER_MOTOROLA_FLAG && imageData[flag + 1] == BYTE_ORDER_MOTOROLA_FLAG) {
            // 大端存储
            byteOrder = BYTE_ORDER_MOTOROLA;
        } else {
            return false;
        }

        flag += 2;

        // 跳过 0x002A 标志和 IFD 偏移，按第一个 IFD 紧跟在头部之后处理
        flag += 6;

        tagCount = getShort(imageData, flag);
        flag += 2;

        return parseTag(imageData, flag);
    }

    // 解析 Tag
    private boolean parseTag(byte[] imageData, int flag) {
        // Entries are 12 bytes each: the first two hold the tag id, and offset 8 holds the short
        // value. Returns true even when no orientation entry exists.
        for (int i = 0; i < tagCount; i++) {
            int entry = flag + i * 12;
            int k = getShort(imageData, entry);
            switch (k) {
                case EXIF_TAG_ORIENTATION:
                    orientation = getShort(imageData, entry + 8);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    // 获取 short 值, 注意处理大端小端
    private short getShort(byte[] imageData, int flag) {
        short result;

        if (byteOrder == BYTE_ORDER_MOTOROLA) {
            // & binds before |, so only the low byte is masked, which stops its sign from filling
            // the upper bits.
            result = (short)(imageData[flag] << 8 | imageData[flag + 1] & 0xff);
        } else {
            result = (short)(imageData[flag + 1] << 8 | imageData[flag] & 0xff);
        }

        return result;
    }

    // 获取 int 值, 注意处理大端小端
    public int getInt(byte[] imageData, int mark) {

        int result;

        if (byteOrder == BYTE_ORDER_MOTOROLA) {
            result = (imageData[mark] << 24 | (imageData[mark + 1] & 0xff) << 16 | (imageData[mark + 2] & 0xff) << 8 | (imageData[mark + 3] & 0xff));
        } else {
            result = (imageData[mark + 3] << 24 | (imageData[mark + 2] & 0xff) << 16 | (imageData[mark + 1] & 0xff) << 8 | (imageData[mark] & 0xff));
        }
        return result;
    }
}

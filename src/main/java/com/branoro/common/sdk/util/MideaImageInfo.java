package com.branoro.common.sdk.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The format of a picture file, read from its first bytes. */
public class MideaImageInfo {
    public enum Type { JPEG, PNG, GIF, BMP, WEBP }

    /** The format; JPEG when the bytes name none of the others. */
    public Type type = Type.JPEG;

    /** The info of the picture at the path; a file that can't be read counts as JPEG. */
    public static MideaImageInfo getImageInfo(String path) {
        MideaImageInfo info = new MideaImageInfo();
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < head.length) return info;
        } catch (IOException | RuntimeException e) {
            return info;
        }
        String ascii = new String(head, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (ascii.startsWith("\u0089PNG")) info.type = Type.PNG;
        else if (ascii.startsWith("GIF8")) info.type = Type.GIF;
        else if (ascii.startsWith("BM")) info.type = Type.BMP;
        else if (ascii.startsWith("RIFF") && ascii.substring(8).equals("WEBP")) info.type = Type.WEBP;
        return info;
    }
}

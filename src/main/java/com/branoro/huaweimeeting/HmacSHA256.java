/*
 * Computes an HMAC-SHA256 of UTF-8 text under a UTF-8 key and renders the MAC as lowercase hex.
 * encode produces the raw MAC, and bytesToHex formats it two characters per byte. AppIdAuthUtil
 * uses it for signatures, and StartMeetingActivity uses it to derive the login user id.
 */
package com.branoro.huaweimeeting;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacSHA256加密算法工具类
 */
class HmacSHA256 {

    /**
     * Maps a 4-bit value 0..15 to its lowercase hex digit.
     */
    private static final char[] DIGEST_ARRAYS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so a byte of -1 becomes 255 here and later prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // The high nibble is written before the low one. For example, 60 gives index 3 then
            // 12, which is "3c". A 32-byte SHA-256 MAC therefore yields 64 characters.
            md5str.append(DIGEST_ARRAYS[digital >>> 4 & 0xf]);
            md5str.append(DIGEST_ARRAYS[digital & 0xf]);
        }
        return md5str.toString();
    }

    /**
     * HmacSHA256 加密
     *
     * @param data 待加密的数据
     * @param key  加密使用的key
     * @return 返回HEXBINARY字串的加密结果
     */
    static String encode(String data, String key) {
        byte[] signBytes;
        try {
            final SecretKeySpec keySpec =
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(keySpec);
            final byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            signBytes = rawHmac;
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            return null;
        }
        return bytesToHex(signBytes);
    }
}

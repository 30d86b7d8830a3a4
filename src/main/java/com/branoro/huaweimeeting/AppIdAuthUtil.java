/*
 * Produces the two values an app-ID login needs: a random 32-character letters-and-digits nonce
 * drawn from SecureRandom, and a signature computed as the lowercase-hex HMAC-SHA256 of
 * colon-joined login fields, keyed by the app key.
 */
package com.branoro.huaweimeeting;

import java.security.SecureRandom;
import java.util.Random;

public class AppIdAuthUtil {

    /**
     * 生成掩码
     * @param length 掩码长度
     * @return 指定长度的掩码字符串
     */
    private static String getRandomString(int length){
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < length; i++){
            // The value 0..61 indexes exactly the 62 characters of the alphabet below: 26
            // lowercase letters, 26 uppercase letters and 10 digits.
            int number = random.nextInt(62);//0~61的随机数
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(number));
        }
        return sb.toString();
    }

    /**
     * 生成32位掩码
     */
    public static String newNonce() {
        return getRandomString(32);
    }

    /**
     * 生成签名
     */
    public static String newSignature(String appId, String userId, long expireTime, String nonce, String appKey) {
        String signature = "";
        // For example, appId "A", userId "u", expireTime 0 and nonce "N" give the source
        // "A:u:0:N".
        String signatureSource = appId + ":" + userId + ":" + expireTime + ":" + nonce;
        try {
            signature = HmacSHA256.encode(signatureSource, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }
}

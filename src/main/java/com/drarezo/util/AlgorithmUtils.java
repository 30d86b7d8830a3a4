/*
 * Groups three static helpers. MdCipher uses AES/ECB with a key taken from the SHA-256 of a fixed
 * string, returning "" on failure. DES encrypts in ECB or CBC mode with a key cut or padded to 8
 * bytes, returning null on failure. MD5 gives a 32-character lower-case hex digest. The helpers
 * share no state.
 */
package com.drarezo.util;

import android.util.Base64;

import com.drarezo.log.MLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The ciphers and digests the app uses: a local store cipher, DES for sign-in, MD5. */
public final class AlgorithmUtils {

    /**
     * No instances; everything is static.
     */
    private AlgorithmUtils() {
    }

    /** Encrypts values kept on the phone (e.g. the last password); Base64 text in and out. */
    public static final class MdCipher {

        private MdCipher() {
        }

        /**
         * The key is rebuilt on every call but is the same 16 bytes each time. That makes it an
         * AES-128 key, so values encrypted in one run decrypt in any later run.
         */
        private static SecretKeySpec key() throws Exception {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("com.drarezo.util.MdCipher".getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        }

        public static String encryptString(String text) {
            // Null or empty text returns "" without encrypting, matching decryptString's handling
            // of "".
            if (text == null || text.isEmpty()) return "";
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key());
                // NO_WRAP keeps the Base64 text on one line, with no line breaks.
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                MLog.e(e);
                return "";
            }
        }

        /** The plain text, or "" for an empty or unreadable value. */
        public static String decryptString(String text) {
            if (text == null || text.isEmpty()) return "";
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key());
                // Bad Base64, a wrong key or broken padding all throw, which leads to "" below.
                return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                MLog.e(e);
                return "";
            }
        }
    }

    /** DES with the first 8 bytes of a key; Base64 output. */
    public static final class DES {

        private DES() {
        }

        /** DES/ECB. */
        public static String encryptString(String key, String text) {
            // ECB takes no IV.
            return encrypt(key, null, text);
        }

        /** DES/CBC with the given IV (its first 8 bytes). */
        public static String encryptString(String key, byte[] iv, String text) {
            return encrypt(key, iv, text);
        }

        private static String encrypt(String key, byte[] iv, String text) {
            try {
                // The UTF-8 key is cut or zero-padded to 8 bytes. For example, "abc" becomes its 3
                // bytes plus 5 zero bytes, and a 10-byte key keeps its first 8.
                byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
                javax.crypto.SecretKey secret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
                Cipher cipher;
                if (iv == null) {
                    cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, secret);
                } else {
                    cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    // The IV is cut or zero-padded to the 8-byte DES block size.
                    cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(Arrays.copyOf(iv, 8)));
                }
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                MLog.e(e);
                // Any failure gives null, including a null key or text, whose NullPointerException
                // is caught here.
                return null;
            }
        }
    }

    /**
     * Hex MD5 digests of text.
     */
    public static final class MD5 {

        private MD5() {
        }

        /** Lower-case hex MD5 of the UTF-8 text. */
        public static String toMD5(String text) {
            try {
                StringBuilder sb = new StringBuilder();
                // The digest is always 16 bytes, so the result is always 32 characters.
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    // %02x prints each byte as two hex digits, with negative bytes taken as
                    // unsigned. For example, -1 becomes "ff" and 10 becomes "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                // Every failure becomes an unchecked exception, including the NullPointerException
                // from null text.
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Static helpers for header text. unfoldAndDecode joins folded lines, then replaces each RFC 2047
 * encoded word with its decoded text, using Base64 for B and decodeQ for Q. getHeaderParameter
 * splits a header value on ';' to read either its leading value or one named parameter.
 */
package com.melletix.k9.mail.internet;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MimeUtility {
    /**
     * The groups are the charset, the encoding letter and the encoded text; for example,
     * =?UTF-8?Q?a_b?= gives "UTF-8", "Q" and "a_b".
     */
    private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=");

    /**
     * Joins folded header lines and decodes RFC 2047 encoded words.
     */
    public static String unfoldAndDecode(String s) {
        if (s == null) {
            return null;
        }
        // Removes a line break only when the next line starts with a space or tab. The lookahead
        // keeps that whitespace.
        String unfolded = s.replaceAll("\r?\n(?=[ \t])", "");
        Matcher m = ENCODED_WORD.matcher(unfolded);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String decoded;
            try {
                Charset charset = Charset.forName(m.group(1));
                byte[] bytes = m.group(2).equalsIgnoreCase("B")
                        ? Base64.decode(m.group(3), Base64.DEFAULT) : decodeQ(m.group(3));
                decoded = new String(bytes, charset);
            } catch (RuntimeException e) {
                decoded = m.group(0);
            }
            // quoteReplacement stops a '$' or '\' in the decoded text from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(decoded));
        }
        // Copies the text after the last encoded word.
        m.appendTail(sb);
        return sb.toString();
    }

    private static byte[] decodeQ(String s) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // In Q encoding, '_' stands for a space and "=" followed by two characters is parsed
            // as one hex byte.
            if (c == '_') {
                out.write(' ');
            } else if (c == '=' && i + 2 < s.length()) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                // write(int) keeps only the low eight bits of the char.
                out.write(c);
            }
        }
        return out.toByteArray();
    }

    /**
     * Reads one parameter of a header value such as {@code attachment; filename="a.txt"}; a null
     * name gives the value before the first ';'.
     */
    public static String getHeaderParameter(String header, String name) {
        if (header == null) {
            return null;
        }
        // Strips CR and LF before splitting, so a folded value parses as one line.
        String[] parts = header.replaceAll("\r|\n", "").split(";");
        if (name == null) {
            // A null name returns the trimmed text before the first ';'; for example, "attachment;
            // filename=a" gives "attachment".
            return parts[0].trim();
        }
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i].trim();
            int eq = part.indexOf('=');
            // eq > 0 skips parts with no name before the '='. Names are compared ignoring case,
            // and the first match is returned.
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = part.substring(eq + 1).trim();
                // Strips one pair of surrounding double quotes, so filename="a.txt" gives a.txt.
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }
}

/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.json;

/**
 * Parses JSON text into JsonValues (numbers keep their text).
 */
public class JsonParser {
    private final String text;
    private int pos;

    private JsonParser(String text) {
        this.text = text;
    }

    /**
     * @return the value, or null for the literal null
     */
    public static JsonValue from(String text) throws JsonCodecException {
        if (text == null) {
            throw new JsonCodecException("no json");
        }
        JsonParser parser = new JsonParser(text);
        JsonValue value = parser.value();
        parser.skipSpace();
        if (parser.pos != text.length()) {
            throw parser.error("trailing characters");
        }
        return value;
    }

    private JsonCodecException error(String what) {
        return new JsonCodecException(what + " at " + pos);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private JsonValue value() throws JsonCodecException {
        skipSpace();
        if (pos >= text.length()) {
            throw error("unexpected end");
        }
        char c = text.charAt(pos);
        if (c == Json.OBJECT_BEG_CHAR) {
            return object();
        }
        if (c == Json.ARRAY_BEG_CHAR) {
            return array();
        }
        if (c == Json.STRING_TAG_CHAR) {
            return new JsonString(string());
        }
        if (text.startsWith(Json.TRUE_TAG, pos)) {
            pos += Json.TRUE_TAG.length();
            return new JsonBoolean(true);
        }
        if (text.startsWith(Json.FALSE_TAG, pos)) {
            pos += Json.FALSE_TAG.length();
            return new JsonBoolean(false);
        }
        if (text.startsWith(Json.NULL_TAG, pos)) {
            pos += Json.NULL_TAG.length();
            return null;
        }
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        if (start == pos) {
            throw error("unexpected character");
        }
        return new JsonNumber(text.substring(start, pos));
    }

    private JsonObject object() throws JsonCodecException {
        JsonObject object = new JsonObject();
        pos++;
        skipSpace();
        if (pos < text.length() && text.charAt(pos) == Json.OBJECT_END_CHAR) {
            pos++;
            return object;
        }
        while (true) {
            skipSpace();
            if (pos >= text.length() || text.charAt(pos) != Json.STRING_TAG_CHAR) {
                throw error("name expected");
            }
            String name = string();
            skipSpace();
            if (pos >= text.length() || text.charAt(pos) != Json.NAME_TAG_CHAR) {
                throw error("':' expected");
            }
            pos++;
            object.put(name, value());
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == Json.VALUE_SEP_CHAR) {
                pos++;
            } else if (pos < text.length() && text.charAt(pos) == Json.OBJECT_END_CHAR) {
                pos++;
                return object;
            } else {
                throw error("',' or '}' expected");
            }
        }
    }

    private JsonArray array() throws JsonCodecException {
        JsonArray array = new JsonArray();
        pos++;
        skipSpace();
        if (pos < text.length() && text.charAt(pos) == Json.ARRAY_END_CHAR) {
            pos++;
            return array;
        }
        while (true) {
            array.add(value());
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == Json.VALUE_SEP_CHAR) {
                pos++;
            } else if (pos < text.length() && text.charAt(pos) == Json.ARRAY_END_CHAR) {
                pos++;
                return array;
            } else {
                throw error("',' or ']' expected");
            }
        }
    }

    private String string() throws JsonCodecException {
        StringBuilder out = new StringBuilder();
        pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == Json.STRING_TAG_CHAR) {
                return out.toString();
            }
            if (c != Json.ESCAPE_CHAR) {
                out.append(c);
                continue;
            }
            if (pos >= text.length()) {
                break;
            }
            char e = text.charAt(pos++);
            switch (e) {
                case 'n':
                    out.append('\n');
                    break;
                case 'r':
                    out.append('\r');
                    break;
                case 't':
                    out.append('\t');
                    break;
                case 'b':
                    out.append('\b');
                    break;
                case 'f':
                    out.append('\f');
                    break;
                case 'u':
                    if (pos + 4 > text.length()) {
                        throw error("bad escape");
                    }
                    out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                default:
                    out.append(e);
            }
        }
        throw error("unterminated string");
    }
}

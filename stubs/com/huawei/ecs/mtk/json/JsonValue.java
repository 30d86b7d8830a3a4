/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.json;

import com.huawei.ecs.mtk.util.Dumpable;
import com.huawei.ecs.mtk.util.Dumper;

/**
 * A JSON value; encode writes it with the given indent (0 for one line) at the given nesting
 * level. A scalar writes the same text as toString.
 */
public abstract class JsonValue implements Dumpable {
    public String encode(int indent, int shift) {
        return toString();
    }

    public String toFormatted() {
        return encode(4, 0);
    }

    public String toFormattedSample() {
        return toFormatted();
    }

    @Override
    public void dump(Dumper dumper) {
        if (dumper != null) {
            dumper.write(toString());
        }
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder().append(Json.STRING_TAG_CHAR);
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append(Json.STRING_TAG_CHAR).toString();
    }

    static String indent(int indent, int level) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < indent * level; i++) {
            out.append(' ');
        }
        return out.toString();
    }
}

/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.util;

/**
 * Writes an indented text picture of objects (for logs).
 */
public class Dumper {
    private final StringBuilder out = new StringBuilder();
    private int level;

    public void enter(String name) {
        line(name + " {");
        level++;
    }

    public void leave() {
        level--;
        line("}");
    }

    public void write(Object value) {
        if (value instanceof Dumpable) {
            ((Dumpable) value).dump(this);
        } else {
            line(String.valueOf(value));
        }
    }

    public void write(String name, Object value) {
        if (value instanceof Dumpable) {
            line(name + " =");
            ((Dumpable) value).dump(this);
        } else {
            line(name + " = " + value);
        }
    }

    private void line(String text) {
        for (int i = 0; i < level; i++) {
            out.append("    ");
        }
        out.append(text).append('\n');
    }

    @Override
    public String toString() {
        return out.toString();
    }
}

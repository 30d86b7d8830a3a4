/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.json;

import java.util.ArrayList;
import java.util.List;

public class JsonArray extends JsonValue {
    private final List<JsonValue> elements = new ArrayList<>();

    public void add(JsonValue value) {
        elements.add(value);
    }

    public int size() {
        return elements.size();
    }

    public JsonValue at(int index) {
        return elements.get(index);
    }

    public List<JsonValue> getElements() {
        return elements;
    }

    @Override
    public String encode(int indent, int shift) {
        StringBuilder out = new StringBuilder().append(Json.ARRAY_BEG_CHAR);
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                out.append(Json.VALUE_SEP_CHAR);
            }
            if (indent > 0) {
                out.append(Json.NEWLINE_STR).append(indent(indent, shift + 1));
            }
            JsonValue value = elements.get(i);
            out.append(value == null ? Json.NULL_TAG : value.encode(indent, shift + 1));
        }
        if (indent > 0 && !elements.isEmpty()) {
            out.append(Json.NEWLINE_STR).append(indent(indent, shift));
        }
        return out.append(Json.ARRAY_END_CHAR).toString();
    }

    @Override
    public String toString() {
        return encode(0, 0);
    }
}

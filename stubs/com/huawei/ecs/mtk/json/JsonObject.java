/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.json;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonObject extends JsonValue {
    private final Map<String, JsonValue> members = new LinkedHashMap<>();

    public void put(String key, JsonValue value) {
        members.put(key, value);
    }

    public JsonValue get(String key) {
        return members.get(key);
    }

    /**
     * A message is written as {"Name": {...}}: makes the message class named by the single key
     * (under the MIP prefix) and lets it read the value.
     *
     * @return the message, or null when the object is no such message
     */
    public Object createObject() {
        if (members.size() != 1) {
            return null;
        }
        Map.Entry<String, JsonValue> entry = members.entrySet().iterator().next();
        try {
            Object object = Class.forName(Json.addPrefix(entry.getKey())).newInstance();
            if (object instanceof JsonCodecInterface) {
                ((JsonCodecInterface) object).decode(new JsonInStream(entry.getValue()));
            }
            return object;
        } catch (ReflectiveOperationException | JsonCodecException e) {
            return null;
        }
    }

    @Override
    public String encode(int indent, int shift) {
        StringBuilder out = new StringBuilder().append(Json.OBJECT_BEG_CHAR);
        boolean first = true;
        for (Map.Entry<String, JsonValue> entry : members.entrySet()) {
            if (!first) {
                out.append(Json.VALUE_SEP_CHAR);
            }
            first = false;
            if (indent > 0) {
                out.append(Json.NEWLINE_STR).append(indent(indent, shift + 1));
            }
            out.append(quote(entry.getKey())).append(Json.NAME_TAG_CHAR);
            JsonValue value = entry.getValue();
            out.append(value == null ? Json.NULL_TAG : value.encode(indent, shift + 1));
        }
        if (indent > 0 && !members.isEmpty()) {
            out.append(Json.NEWLINE_STR).append(indent(indent, shift));
        }
        return out.append(Json.OBJECT_END_CHAR).toString();
    }

    @Override
    public String toString() {
        return encode(0, 0);
    }
}

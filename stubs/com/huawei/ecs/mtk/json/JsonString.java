/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.json;

public class JsonString extends JsonValue {
    private final String value;

    public JsonString(String value) {
        this.value = value;
    }

    public JsonString(Character value) {
        this.value = value == null ? null : String.valueOf(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? Json.NULL_TAG : quote(value);
    }
}

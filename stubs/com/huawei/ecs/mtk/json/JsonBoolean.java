/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.json;

public class JsonBoolean extends JsonValue {
    private final Boolean value;

    public JsonBoolean(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? Json.NULL_TAG : value ? Json.TRUE_TAG : Json.FALSE_TAG;
    }
}

/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.json;

public class JsonCodecException extends Exception {
    public JsonCodecException(String message) {
        super(message);
    }
}

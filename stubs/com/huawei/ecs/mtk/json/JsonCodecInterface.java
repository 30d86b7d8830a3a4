/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.json;

/**
 * An object that writes itself to and reads itself from JSON.
 */
public interface JsonCodecInterface {
    void encode(JsonOutStream out);

    void decode(JsonInStream in) throws JsonCodecException;
}

/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

/**
 * A hardware video encoder the native engine feeds.
 */
public interface MediaCodecEncoder {
}

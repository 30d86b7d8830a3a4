/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

/**
 * A view the native engine renders video into.
 */
public interface VideoRender {
}

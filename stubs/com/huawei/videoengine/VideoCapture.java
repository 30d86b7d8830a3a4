/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

/**
 * A camera capture the native engine starts and stops.
 */
public interface VideoCapture {
}

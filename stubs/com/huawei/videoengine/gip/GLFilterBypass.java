/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gip;

/**
 * A filter step of the chain.
 */
public class GLFilterBypass extends GLFilter {
    public GLFilterBypass(boolean oesInput) {
    }
}

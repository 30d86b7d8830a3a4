/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.gip;

/**
 * A filter step of the chain.
 */
public class GLFilter2TexNV21ToI444 extends GLFilter {}

/* Stand-in for the Weex SDK (a native JavaScript renderer, not served; not rebuilt here): the members the app calls. No bundle is rendered: each render reports that no engine is present. */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}

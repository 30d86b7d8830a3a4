/* Stand-in for the Weex SDK (a native JavaScript renderer, not served; not rebuilt here): the members the app calls. No bundle is rendered: each render reports that no engine is present. */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}

/* Stand-in for the Weex SDK (a native JavaScript renderer, not served; not rebuilt here): the members the app calls. No bundle is rendered: each render reports that no engine is present. */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    /** The error code the engine reports when it cannot run a bundle. */
    public static final String ERR_NO_ENGINE = "-1";
    private final Context context;
    private IWXRenderListener listener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    /** Tells the listener (on the main thread) that the bundle cannot be rendered here. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        final IWXRenderListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onException(this, ERR_NO_ENGINE, "no Weex engine to render " + pageName));
    }

    /** Loads a bundle from an address; reported like render. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        render(pageName, url, options, jsonInitData, flag);
    }

    /** Stops reporting to the render listener. */
    public void destroy() {
        listener = null;
    }

    public void onActivityDestroy() {
        destroy();
    }
}

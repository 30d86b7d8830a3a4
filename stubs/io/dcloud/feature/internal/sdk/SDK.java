// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.feature.internal.sdk;

public final class SDK {
    /** Runs a whole web app, or single pages in web views. */
    public enum IntegratedMode {
        WEBAPP, WEBVIEW
    }

    private SDK() {
    }
}

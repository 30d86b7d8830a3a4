// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.DHInterface;

import android.webkit.WebView;

/** A page of the runtime. */
public interface IWebview {
    WebView obtainWebview();

    /** Runs JavaScript in the page. */
    void executeScript(String script);
}

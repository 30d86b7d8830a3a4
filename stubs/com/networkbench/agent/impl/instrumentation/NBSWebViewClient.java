/* Stand-in for the networkbench APM SDK (not served): the instrumentation calls woven into the app report nothing here; calls that replaced a real one hand it on. */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}

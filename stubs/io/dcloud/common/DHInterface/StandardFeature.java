// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.DHInterface;

/** Base of a JavaScript feature: the runtime calls its public methods by name with (IWebview, JSONArray). */
public class StandardFeature {
}

// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.DHInterface;

import android.app.Activity;

/** Told when the runtime is ready in an activity: the listener shows its content then. */
public interface ICoreStatusListener {
    void onCoreReady(Activity activity);

    boolean onCoreStop();
}

// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICoreStatusListener;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

/** The runtime's entry in a host activity: it tells the listener when it is ready and when it stops. */
public class EntryProxy {
    private final ICoreStatusListener listener;

    private EntryProxy(ICoreStatusListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICoreStatusListener listener) {
        return new EntryProxy(listener);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object options) {
        listener.onCoreReady(activity);
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
        listener.onCoreStop();
    }

    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        return false;
    }
}

// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.DHInterface;

/** Told the host activity's system events. */
public interface ISysEventListener {
    enum SysEventType {
        onActivityResult, onWebAppSrcUpZip
    }

    boolean onExecute(SysEventType type, Object args);
}

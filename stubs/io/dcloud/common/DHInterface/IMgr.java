// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.DHInterface;

/** The runtime's managers, and the dispatcher of events to them. */
public interface IMgr {
    enum MgrType {
        WindowMgr, AppMgr
    }

    Object processEvent(MgrType type, int event, Object args);
}

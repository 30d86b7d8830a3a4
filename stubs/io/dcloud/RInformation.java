// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud;

public final class RInformation {
    /** The runtime's notification icon: the system's generic app icon here. */
    public static final int DRAWABLE_ICON = android.R.drawable.sym_def_app_icon;

    private RInformation() {
    }
}

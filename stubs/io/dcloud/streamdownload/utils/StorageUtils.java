// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.streamdownload.utils;

public final class StorageUtils {
    /** Where downloaded packages go. */
    public static final String FILE_ROOT = System.getProperty("java.io.tmpdir") + "/streamdownload";

    private StorageUtils() {
    }
}

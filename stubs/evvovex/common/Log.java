/* Stand-in for a type of the data-conference parameter codec (evvovex); a small replacement. */
package evvovex.common;

import com.huawei.hwmlogger.HCLog;

/**
 * The codec's debug log, written through the app log.
 */
public class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        HCLog.d(tag, msg);
    }
}

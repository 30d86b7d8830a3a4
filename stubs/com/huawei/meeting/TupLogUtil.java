/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;

import java.util.List;

public class TupLogUtil {
    private OnLogPrintUIListener logPrintListener;
    public void LOG_INFO(String arg0, String arg1) {
    }
    private static final TupLogUtil INSTANCE = new TupLogUtil();

    public static TupLogUtil getInstance() {
        return INSTANCE;
    }
    public void setLogPrintListener(OnLogPrintUIListener arg0) {
        this.logPrintListener = arg0;
    }
}

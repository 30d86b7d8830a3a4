/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;

import java.util.List;

public class TupLogUtil {
    private OnLogPrintUIListener logPrintListener;
    public void LOG_INFO(String arg0, String arg1) {
    }
    public static TupLogUtil getInstance() {
        return null;
    }
    public void setLogPrintListener(OnLogPrintUIListener arg0) {
        this.logPrintListener = arg0;
    }
}

/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.log;

import com.huawei.hwmlogger.HCLog;

/**
 * Builds one log line piece by piece: Logger.beginError().p(a).p(b).end().
 */
public class Logger {
    private final StringBuilder line = new StringBuilder();

    private Logger() {
    }

    public static Logger beginError() {
        return new Logger();
    }

    public Logger p(Object part) {
        line.append(part);
        return this;
    }

    public void end() {
        HCLog.e("ecs", line.toString());
    }
}

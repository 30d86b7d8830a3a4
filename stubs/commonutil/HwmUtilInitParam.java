/* Stand-in for the vendor native utility SDK (commonutil: user tracking, network detection); the native SDK is not rebuilt. */
package commonutil;

/**
 * Where the utility SDK logs and keeps its store.
 */
public class HwmUtilInitParam {
    private COMMONUTIL_E_LOG_LEVEL logLevel;
    private String logPath;
    private String dbPath;

    public COMMONUTIL_E_LOG_LEVEL getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(COMMONUTIL_E_LOG_LEVEL logLevel) {
        this.logLevel = logLevel;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }
}

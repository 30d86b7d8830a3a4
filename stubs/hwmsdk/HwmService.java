/* Stand-in for the vendor native meeting service (hwmsdk); the native SDK is not rebuilt. */
package hwmsdk;

import com.huawei.cloudlink.tup.TupServiceStandIn;

/**
 * The native meeting service that carries the SDK's JSON commands. It is not here: it keeps its
 * settings; the database and key-management commands are answered by TupServiceStandIn, others
 * get no answer.
 */
public class HwmService {
    private static final HwmService INSTANCE = new HwmService();

    private String logPath;
    private String filesPath;
    private String config;
    private NotifyCallback callback;

    public static HwmService getInstance() {
        return INSTANCE;
    }

    public void startService(String logPath, String filesPath, String config, NotifyCallback callback) {
        this.logPath = logPath;
        this.filesPath = filesPath;
        this.config = config;
        this.callback = callback;
    }

    public void startLog(String path) {
        logPath = path;
    }

    public void sendMsg(int cmd, String json) {
        String reply = TupServiceStandIn.answer(cmd, json);
        if (reply != null && callback != null) {
            callback.onNotify(cmd, reply);
        }
    }
}

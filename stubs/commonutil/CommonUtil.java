/* Stand-in for the vendor native utility SDK (commonutil: user tracking, network detection); the native SDK is not rebuilt. */
package commonutil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * User tracking and network checks. Tracking events are kept in memory (there is no upload here);
 * a network check times a TCP connection to each configured server: stage 1 the internet servers,
 * stage 2 the meeting servers.
 */
public class CommonUtil {
    private static final CommonUtil INSTANCE = new CommonUtil();
    private static final int PROBE_PORT = 443;
    private static final int PROBE_TIMEOUT_MS = 3000;

    private final List<HwmUtilSpecialParam> events = new ArrayList<>();
    private HwmUtilPublicParam publicParam;
    private HwmUtilInitParam initParam;
    private String logPath;
    private String localIp = "";
    private String[] internetServers = {};
    private String[] meetingServers = {};
    private int sn;

    public static CommonUtil getInst() {
        return INSTANCE;
    }

    public void InitCommonUtil(HwmUtilInitParam param, Object reserved) {
        initParam = param;
    }

    public void SetLogPath(String path) {
        logPath = path;
    }

    public synchronized void UTConfigPublicParam(HwmUtilPublicParam param) {
        publicParam = param;
    }

    /**
     * @return 0, the event is kept
     */
    public synchronized int UTAddUserTrack(HwmUtilSpecialParam param) {
        events.add(param);
        return 0;
    }

    public synchronized int UTStartEvent(String index, int length) {
        return 0;
    }

    public synchronized int UTFinishEvent(String index, int length, HwmUtilSpecialParam param) {
        return UTAddUserTrack(param);
    }

    public void SetLocalIP(String ipv4, String ipv6) {
        localIp = ipv4;
    }

    public synchronized void SetNetDetectSrvs(String internetServer, String middleServer, String msServer,
                                              String sipServer) {
        internetServers = new String[] {internetServer, middleServer};
        meetingServers = new String[] {msServer, sipServer};
    }

    /**
     * Runs the check on a worker thread and reports stage 1, then stage 2.
     */
    public void NetDetect(int type, GetNetDetectCallback callback) {
        final String[] internet;
        final String[] meeting;
        synchronized (this) {
            internet = internetServers;
            meeting = meetingServers;
        }
        new Thread(() -> {
            callback.onResult(probe(1, internet));
            callback.onResult(probe(2, meeting));
        }, "NetDetect").start();
    }

    private NET_DETECT_PROCESS_RESULT probe(int stage, String[] hosts) {
        NET_DETECT_PROCESS_RESULT result = new NET_DETECT_PROCESS_RESULT();
        result.setCurrent_state(stage);
        result.setTotal_state(2);
        synchronized (this) {
            result.setSn(++sn);
        }
        long total = 0;
        int answered = 0;
        int max = 0;
        int min = Integer.MAX_VALUE;
        int failed = 0;
        for (String host : hosts) {
            if (host == null || host.isEmpty()) {
                continue;
            }
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, PROBE_PORT), PROBE_TIMEOUT_MS);
                int delay = (int) ((System.nanoTime() - start) / 1000000);
                total += delay;
                answered++;
                max = Math.max(max, delay);
                min = Math.min(min, delay);
            } catch (IOException | IllegalArgumentException e) {
                failed++;
            }
        }
        result.setDiscard(failed);
        result.setIs_return(answered > 0 ? 1 : 0);
        if (answered == 0) {
            result.setResult(NET_DETECT_E_QOS.NET_DETECT_E_QOS_FAIL);
            return result;
        }
        int average = (int) (total / answered);
        result.setAverage_delay(average);
        result.setMax_delay(max);
        result.setMin_delay(min);
        result.setResult(average < 100 ? NET_DETECT_E_QOS.NET_DETECT_E_QOS_GOOD
                : average < 300 ? NET_DETECT_E_QOS.NET_DETECT_E_QOS_NORMAL : NET_DETECT_E_QOS.NET_DETECT_E_QOS_BAD);
        return result;
    }
}

// Stands in for the network diagnosis library (outside code, with a native TCP probe): it checks
// the network, resolves the host, connects to it over TCP and pings it, and hands on the log line
// by line. The native probe is not rebuilt; the plain socket is used whatever setIfUseJNICConn says.
package com.drarezo.netdetect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetDiagnoService {
    static final int PORT = 80;
    static final int TIMEOUT = 3000;
    static final int TIMES = 3;

    private final Context context;
    private final String domain;
    private final NetDiagnoListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private boolean useJniConnect;

    public NetDiagnoService(Context context, String domain, NetDiagnoListener listener) {
        this.context = context.getApplicationContext();
        this.domain = domain;
        this.listener = listener;
    }

    public void setIfUseJNICConn(boolean use) {
        this.useJniConnect = use;
    }

    /** Runs the diagnosis on its own thread. */
    public void execute() {
        new Thread(this::diagnose, "net-diagnosis").start();
    }

    private void line(String text) {
        log.append(text).append('\n');
        String out = text + "\n";
        main.post(() -> listener.onNetDiagnoUpdated(out));
    }

    void diagnose() {
        line("Diagnosis of " + domain);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        line("Network: " + (info != null && info.isConnected() ? info.getTypeName() + " connected" : "not connected"));
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(domain);
            StringBuilder names = new StringBuilder();
            for (InetAddress address : addresses) names.append(address.getHostAddress()).append(' ');
            line("DNS: " + names.toString().trim() + " (" + (System.currentTimeMillis() - start) + "ms)");
        } catch (Exception e) {
            line("DNS: failed, " + e.getMessage());
            finish();
            return;
        }
        InetAddress address = addresses[0];
        for (int i = 1; i <= TIMES; i++) {
            start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, PORT), TIMEOUT);
                line("TCP connect " + i + " to port " + PORT + ": " + (System.currentTimeMillis() - start) + "ms");
            } catch (Exception e) {
                line("TCP connect " + i + " to port " + PORT + ": failed, " + e.getMessage());
            }
        }
        for (int i = 1; i <= TIMES; i++) {
            start = System.currentTimeMillis();
            try {
                boolean reached = address.isReachable(TIMEOUT);
                line("Ping " + i + ": " + (reached ? (System.currentTimeMillis() - start) + "ms" : "no answer"));
            } catch (Exception e) {
                line("Ping " + i + ": failed, " + e.getMessage());
            }
        }
        finish();
    }

    private void finish() {
        line("Diagnosis finished");
        String all = log.toString();
        main.post(() -> listener.onNetDiagnoFinished(all));
    }
}

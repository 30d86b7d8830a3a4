package com.branoro.other.sncode.socket;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stands in for the socket link to an SN device (outside code). Once started it keeps connecting
 * to the device (the system property "sncode.device", host:port, default 127.0.0.1:18090, where
 * the device stand-in SnDevice listens) until it is up, then reads its frames; close() drops the
 * link (it is made again), quit() ends it all. Listeners are called on the given looper.
 */
public class ConnectManger {
    private final Handler handler;
    private volatile boolean running;
    private volatile Socket socket;
    private Thread thread;
    private OnConnectionLinstener connectionLinstener;
    private OnPacketLinstener packetLinstener;

    public ConnectManger(Looper looper) {
        handler = new Handler(looper);
    }

    public void setOnConnectionLinstener(OnConnectionLinstener linstener) {
        connectionLinstener = linstener;
    }

    public void setOnPacketLinstener(OnPacketLinstener linstener) {
        packetLinstener = linstener;
    }

    public void start() {
        running = true;
        thread = new Thread(this::loop, "sn-device");
        thread.start();
    }

    private void loop() {
        String[] address = System.getProperty("sncode.device", "127.0.0.1:18090").split(":");
        while (running) {
            try (Socket link = new Socket()) {
                link.connect(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 2000);
                socket = link;
                handler.post(() -> {
                    if (connectionLinstener != null) connectionLinstener.onConnected();
                });
                InputStream in = link.getInputStream();
                while (running) {
                    PacketFactory.Packet packet = PacketFactory.Packet.read(in);
                    handler.post(() -> {
                        if (packetLinstener != null) packetLinstener.onRecevie(packet);
                    });
                }
            } catch (IOException e) {
                socket = null;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    /** Sends the frame when the link is up (and tells the listener), else drops it. */
    public void send(final PacketFactory.Packet packet) {
        new Thread(() -> {
            Socket link = socket;
            if (link == null) return;
            try {
                OutputStream out = link.getOutputStream();
                out.write(packet.toBytes());
                out.flush();
                handler.post(() -> {
                    if (packetLinstener != null) packetLinstener.onSend(packet);
                });
            } catch (IOException e) {
                close();
            }
        }).start();
    }

    public void close() {
        Socket link = socket;
        socket = null;
        if (link != null) {
            try {
                link.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void quit() {
        running = false;
        close();
        if (thread != null) thread.interrupt();
    }
}

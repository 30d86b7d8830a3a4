package com.branoro.other.sncode.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for an SN device reached over its Wi-Fi hotspot: a socket server on 127.0.0.1 that
 * keeps the SN code written to it, answers a read with it and a restart with a restart frame, and
 * records the frames it got.
 */
public class SnDevice {
    private final ServerSocket server;
    private final List<PacketFactory.Packet> received = new ArrayList<PacketFactory.Packet>();
    private volatile String sn = "";

    public SnDevice(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "sn-device-standin");
        thread.setDaemon(true);
        thread.start();
    }

    /** "host:port" to give ConnectManger through the property "sncode.device". */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public String getSn() {
        return sn;
    }

    public synchronized List<PacketFactory.Packet> getReceived() {
        return new ArrayList<PacketFactory.Packet>(received);
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket link = server.accept()) {
                InputStream in = link.getInputStream();
                OutputStream out = link.getOutputStream();
                while (true) {
                    PacketFactory.Packet packet = PacketFactory.Packet.read(in);
                    synchronized (this) {
                        received.add(packet);
                    }
                    if (packet.getType() == PacketFactory.WRITE) sn = packet.getSnCode();
                    out.write(new PacketFactory.Packet(packet.getType(), packet.device, sn).toBytes());
                    out.flush();
                }
            } catch (IOException e) {
                // the link ended; wait for the next one
            }
        }
    }

    public void stop() throws IOException {
        server.close();
    }
}

// Starts the replacements of the chat part's servers on 127.0.0.1 in one process: the IM
// server (TCP), the IM file server (TCP socket + HTTP V5), the user-centre sign-in (HTTP), the
// favorites service (HTTP) and the device binding of the sign-in (HTTP).
// The ports default to the ones BuildConfigHelper names; main() runs them until killed.
package com.drarezo.im.server;

import com.drarezo.favorites.server.FavoritesServer;
import com.drarezo.imfile.server.FileServer;
import com.drarezo.mdm.server.DeviceBindServer;
import com.drarezo.muc.server.MucServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class ChatServers {
    public final ImServer im = new ImServer();
    public final FileServer file = new FileServer();
    public final MucServer muc = new MucServer();
    public final FavoritesServer favorites = new FavoritesServer();
    public final DeviceBindServer deviceBind = new DeviceBindServer(muc);
    private HttpServer http;
    public int imPort;
    public int filePort;
    public int httpPort;

    /**
     * Starts the servers (0 for any free port) and points the app at them through the
     * system properties BuildConfigHelper reads (connect.imMsgPort, connect.imFilePort,
     * connect.mucApi, connect.imFileV5Api, connect.immApi, connect.mdmApi).
     */
    public ChatServers start(int imPort, int filePort, int httpPort) throws IOException {
        this.imPort = im.start(imPort);
        this.filePort = file.start(filePort);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        muc.attach(http, "/muc/");
        file.attach(http, "/imFileV5/");
        favorites.attach(http, "/imm/");
        deviceBind.attach(http, "/mdm/");
        http.start();
        this.httpPort = http.getAddress().getPort();
        System.setProperty("connect.imHost", "127.0.0.1");
        System.setProperty("connect.imMsgPort", String.valueOf(this.imPort));
        System.setProperty("connect.imFilePort", String.valueOf(this.filePort));
        System.setProperty("connect.mucApi", "http://127.0.0.1:" + this.httpPort + "/muc/");
        System.setProperty("connect.imFileV5Api", "http://127.0.0.1:" + this.httpPort + "/imFileV5/");
        System.setProperty("connect.immApi", "http://127.0.0.1:" + this.httpPort + "/imm/");
        System.setProperty("connect.mdmApi", "http://127.0.0.1:" + this.httpPort + "/mdm/");
        return this;
    }

    public void stop() throws IOException {
        im.stop();
        file.stop();
        http.stop(0);
    }

    /** Runs the servers on the ports the app reads by default: IM 18081, file 18082, HTTP 18080 (or the first argument). */
    public static void main(String[] args) throws Exception {
        ChatServers servers = new ChatServers().start(18081, 18082, args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("IM 127.0.0.1:" + servers.imPort + ", file 127.0.0.1:" + servers.filePort
                + ", sign-in and V5 files http://127.0.0.1:" + servers.httpPort + "/");
        Thread.currentThread().join();
    }
}

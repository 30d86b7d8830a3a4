/* Stand-in for a type of the data-conference parameter codec (evvovex); a small replacement. */
package evvovex.object;

/**
 * A server address and port.
 */
public class ServerAddr {
    private String serverAddr;
    private int serverPort;

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}

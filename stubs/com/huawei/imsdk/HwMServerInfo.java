/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk;

/**
 * The IM server: address, port, CA file and the TLS server name to send.
 */
public class HwMServerInfo {
    private final String serverAddress;
    private final int port;
    private final String certFilePath;
    private String sniServerName;

    public HwMServerInfo(String serverAddress, int port, String certFilePath) {
        this.serverAddress = serverAddress;
        this.port = port;
        this.certFilePath = certFilePath;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public int getPort() {
        return port;
    }

    public String getCertFilePath() {
        return certFilePath;
    }

    public String getSniServerName() {
        return sniServerName;
    }

    public void setSniServerName(String sniServerName) {
        this.sniServerName = sniServerName;
    }
}

/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public class LoginDomainIpPair {
    private String domain;
    private String ip;
    public LoginDomainIpPair(long arg0, boolean arg1) {
    }
    public LoginDomainIpPair(String arg0, String arg1) {
        this.domain = arg0;
        this.ip = arg1;
    }
    public LoginDomainIpPair() {
    }
    public static long getCPtr(LoginDomainIpPair arg0) {
        return 0;
    }
    public String getDomain() {
        return domain;
    }
    public String getIp() {
        return ip;
    }
}

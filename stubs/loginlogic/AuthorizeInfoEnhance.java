/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public class AuthorizeInfoEnhance {
    private String caPath;
    private int isVerify;
    private String localIp;
    private String username;
    public String getUsername() {
        return username;
    }
    public void setCaPath(String arg0) {
        this.caPath = arg0;
    }
    public void setIsVerify(int arg0) {
        this.isVerify = arg0;
    }
    public void setLocalIp(String arg0) {
        this.localIp = arg0;
    }
}

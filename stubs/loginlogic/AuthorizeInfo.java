/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


/**
 * This stub keeps each value in a Java field; the SWIG proxy's setters and getters read and write
 * a native struct.
 */
public class AuthorizeInfo {
    private AccessTokenAuthorizeInfo accessTokenAuthInfo;
    private AppIdAuthorizeInfo appIdAuthInfo;
    private LOGINLOGIC_E_AUTH_TYPE authType;
    private String caPath;
    private int isVerify;
    private String localIp;
    private String loginAddress;
    private int loginPort;
    private int platform;
    private String username;
    private String password;
    private int authMode;

    /**
     * Account login: platform, user name, password, whether the server certificate is checked,
     * the CA file, server address and port, login mode and local IP.
     */
    public AuthorizeInfo(int arg0, String arg1, String arg2, Integer arg3, String arg4, String arg5, int arg6, int arg7, String arg8) {
        this.platform = arg0;
        this.username = arg1;
        this.password = arg2;
        this.isVerify = arg3 == null ? 0 : arg3;
        this.caPath = arg4;
        this.loginAddress = arg5;
        this.loginPort = arg6;
        this.authMode = arg7;
        this.localIp = arg8;
    }
    public AuthorizeInfo() {
    }
    /**
     * Always 0 here, since this stub has no native object; SWIG's getCPtr gives the object's
     * native pointer, or 0 for null.
     */
    public static long getCPtr(AuthorizeInfo arg0) {
        return 0;
    }
    public String getUsername() {
        return username;
    }
    public void setAccessTokenAuthInfo(AccessTokenAuthorizeInfo arg0) {
        this.accessTokenAuthInfo = arg0;
    }
    public void setAppIdAuthInfo(AppIdAuthorizeInfo arg0) {
        this.appIdAuthInfo = arg0;
    }
    public void setAuthType(LOGINLOGIC_E_AUTH_TYPE arg0) {
        this.authType = arg0;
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
    public void setLoginAddress(String arg0) {
        this.loginAddress = arg0;
    }
    public void setLoginPort(int arg0) {
        this.loginPort = arg0;
    }
    public void setPlatform(int arg0) {
        this.platform = arg0;
    }
    public String getPassword() {
        return password;
    }
    public LOGINLOGIC_E_AUTH_TYPE getAuthType() {
        return authType;
    }
    public AppIdAuthorizeInfo getAppIdAuthInfo() {
        return appIdAuthInfo;
    }
    public AccessTokenAuthorizeInfo getAccessTokenAuthInfo() {
        return accessTokenAuthInfo;
    }
    public String getLoginAddress() {
        return loginAddress;
    }
    public int getLoginPort() {
        return loginPort;
    }
}

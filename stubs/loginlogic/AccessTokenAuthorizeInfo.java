/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


/**
 * Values live in Java fields here; the SWIG proxy's accessors read and write a native struct
 * instead.
 */
public class AccessTokenAuthorizeInfo {
    private String m_accessToken;
    private String m_authServerType;
    private String m_authType;
    private int m_clientType;
    private String m_domain;
    private String m_nickName;
    private String m_userID;
    public void setM_accessToken(String arg0) {
        this.m_accessToken = arg0;
    }
    public void setM_authServerType(String arg0) {
        this.m_authServerType = arg0;
    }
    public void setM_authType(String arg0) {
        this.m_authType = arg0;
    }
    public void setM_clientType(int arg0) {
        this.m_clientType = arg0;
    }
    public void setM_domain(String arg0) {
        this.m_domain = arg0;
    }
    public void setM_nickName(String arg0) {
        this.m_nickName = arg0;
    }
    public void setM_userID(String arg0) {
        this.m_userID = arg0;
    }
    public String getM_accessToken() {
        return m_accessToken;
    }
    public String getM_userID() {
        return m_userID;
    }
}

/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public class AccessTokenAuthorizeInfo {
    private String m_authServerType;
    private String m_authType;
    private int m_clientType;
    public void setM_authServerType(String arg0) {
        this.m_authServerType = arg0;
    }
    public void setM_authType(String arg0) {
        this.m_authType = arg0;
    }
    public void setM_clientType(int arg0) {
        this.m_clientType = arg0;
    }
}

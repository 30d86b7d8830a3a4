/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


/**
 * This stub keeps values in Java fields; the SWIG proxy's setters and getters reach a native
 * struct through JNI.
 */
public class AppIdAuthorizeInfo {
    private String m_appId;
    private int m_clientType;
    private long m_expireTime;
    private String m_nonce;
    private String m_signature;
    private String m_userEmail;
    private String m_userId;
    private String m_userName;
    private String m_userPhone;
    public void setM_appId(String arg0) {
        this.m_appId = arg0;
    }
    public void setM_clientType(int arg0) {
        this.m_clientType = arg0;
    }
    public void setM_expireTime(long arg0) {
        this.m_expireTime = arg0;
    }
    public void setM_nonce(String arg0) {
        this.m_nonce = arg0;
    }
    public void setM_signature(String arg0) {
        this.m_signature = arg0;
    }
    public void setM_userEmail(String arg0) {
        this.m_userEmail = arg0;
    }
    public void setM_userId(String arg0) {
        this.m_userId = arg0;
    }
    public void setM_userName(String arg0) {
        this.m_userName = arg0;
    }
    public void setM_userPhone(String arg0) {
        this.m_userPhone = arg0;
    }
    public String getM_appId() {
        return m_appId;
    }
    public String getM_userId() {
        return m_userId;
    }
    public String getM_signature() {
        return m_signature;
    }
}

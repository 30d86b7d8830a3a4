/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;

/**
 * The login SDK's private entry (token login, terminal state). Its native library is not here, so a
 * login ends at once in a failure that names the missing SDK, and a state change reports an error
 * code.
 */
public class LoginLogicPrivate {
    /** Result code of a call the missing native SDK cannot serve. */
    private static final int ERR_SDK_UNAVAILABLE = -1;

    private static final LoginLogicPrivate INSTANCE = new LoginLogicPrivate();

    public static LoginLogicPrivate getInst() {
        return INSTANCE;
    }

    public int login(AuthorizeInfoEnhance info, ProxyInfo proxyInfo, CompletedCallback callback) {
        if (callback != null) {
            callback.onFailure(LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_REQUEST_TIMEOUT, "login SDK not available");
        }
        return ERR_SDK_UNAVAILABLE;
    }

    public int welinkMobileEServerStatusChange(LOGINLOGIC_E_IM_STATUS status, int voip, int version, int isDevLogin) {
        return ERR_SDK_UNAVAILABLE;
    }
}

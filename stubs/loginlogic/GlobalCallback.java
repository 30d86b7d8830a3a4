/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public class GlobalCallback {
    public static long getCPtr(GlobalCallback arg0) {
        return 0;
    }
    public void onChangeRegisterPwdResult(long arg0) {
    }
    public void onConfigChange(String arg0) {
    }
    public void onCorpConfigChange(LoginCorpConfig arg0) {
    }
    public void onDomainIpPairChange(LoginDomainIpPair arg0) {
    }
    public void onError(LOGINLOGIC_E_ERR_ID arg0, String arg1) {
    }
    public void onGetUploadInfoResult(long arg0, LoginGetUploadInfoResult arg1) {
    }
    public void onKickout() {
    }
    public void onLoginStatusInfoChange(LoginStatusInfo arg0) {
    }
    public void onMaxhubPairCodeChange(String arg0, String arg1, int arg2) {
    }
}

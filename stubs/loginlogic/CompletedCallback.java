/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public class CompletedCallback {
    public static long getCPtr(CompletedCallback arg0) {
        return 0;
    }
    public void onFailure(LOGINLOGIC_E_ERR_ID arg0, String arg1) {
    }
    public void onSuccess(LoginCompletedResult arg0) {
    }
}

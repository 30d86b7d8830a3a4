/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public class LoginCorpConfig {
    private int enableAiConfRecord;
    private int hasRecordPerm;
    private int isSMSEnable;
    private String sensitiveWord;
    public LoginCorpConfig(long arg0, boolean arg1) {
    }
    public LoginCorpConfig() {
    }
    public int getEnableAiConfRecord() {
        return enableAiConfRecord;
    }
    public int getHasRecordPerm() {
        return hasRecordPerm;
    }
    public int getIsSMSEnable() {
        return isSMSEnable;
    }
    public String getSensitiveWord() {
        return sensitiveWord;
    }
}

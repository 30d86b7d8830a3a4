/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public enum LOGINLOGIC_E_ERR_ID {
    LOGINLOGIC_E_ERR_NEED_MODIFY_PASSWORD, LOGINLOGIC_E_ERR_CORP_OR_ACCOUNT_DIACTIVE, LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR, LOGINLOGIC_E_ERR_ACCOUNT_LOCKED, LOGINLOGIC_E_ERR_REQUEST_TIMEOUT;
    public static LOGINLOGIC_E_ERR_ID swigToEnum(int arg0) {
        return arg0 >= 0 && arg0 < values().length ? values()[arg0] : values()[0];
    }
    public int swigValue() {
        return ordinal();
    }
}

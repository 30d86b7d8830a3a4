/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public enum LOGINLOGIC_E_ERR_ID {
    // In the order of the numbers LoginLogicProxy.convertErrorCodeToUI turns into errors (1 general ... 12 already logged in).
    LOGINLOGIC_E_ERR_SUCCESS, LOGINLOGIC_E_ERR_GENERAL, LOGINLOGIC_E_ERR_PARAM_ERROR, LOGINLOGIC_E_ERR_REQUEST_TIMEOUT,
    LOGINLOGIC_E_ERR_NETWORK_ERROR, LOGINLOGIC_E_ERR_CERTIFICATE_VERIFY_FAILED, LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR,
    LOGINLOGIC_E_ERR_ACCOUNT_LOCKED, LOGINLOGIC_E_ERR_IP_OR_DEVICE_FORBIDDEN, LOGINLOGIC_E_ERR_CORP_OR_ACCOUNT_DIACTIVE,
    LOGINLOGIC_E_ERR_SERVER_UPGRADING, LOGINLOGIC_E_ERR_NEED_MODIFY_PASSWORD, LOGINLOGIC_E_ERR_ALREADY_LOGIN;
    public static LOGINLOGIC_E_ERR_ID swigToEnum(int arg0) {
        return arg0 >= 0 && arg0 < values().length ? values()[arg0] : values()[0];
    }
    public int swigValue() {
        return ordinal();
    }
}

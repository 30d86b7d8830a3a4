/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public enum LOGINLOGIC_E_ACCESS_STATUS {
    // In the order of LoginInfoModel.LoginStatus, which LoginInfoCache indexes by this ordinal.
    LOGINLOGIC_E_ACCESS_STATUS_DEFAULT, LOGINLOGIC_E_ACCESS_STATUS_LOGINING, LOGINLOGIC_E_ACCESS_STATUS_LOGIN_SUCCESS,
    LOGINLOGIC_E_ACCESS_STATUS_LOGOUTING;
    public static LOGINLOGIC_E_ACCESS_STATUS swigToEnum(int arg0) {
        return arg0 >= 0 && arg0 < values().length ? values()[arg0] : values()[0];
    }
    public int swigValue() {
        return ordinal();
    }
}

/*
 * Carries the login state as a native struct. Each get/set pair forwards the struct's address to
 * loginsdkJNI, enum fields convert through swigValue() and swigToEnum(), and equal() asks native
 * code to compare two structs. The no-argument constructor allocates and owns a struct. The
 * protected constructor wraps an existing address; when ownership is false, delete() never frees
 * it. delete() frees an owned struct at most once and zeroes the address, and finalize() calls it
 * for wrappers that were never deleted.
 */
package loginlogic;

public class LoginStatusInfo {
  /**
   * Cleared by delete() ahead of the native free, so finalize() after an explicit delete() does
   * not free the struct a second time.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Zero once deleted; accessors keep forwarding whatever this holds, including 0.
   */
  private transient long swigCPtr;

  protected LoginStatusInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0, which is what equal(null) sends to native code.
   */
  protected static long getCPtr(LoginStatusInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit delete() and the finalizer thread cannot both see the owned,
   * nonzero state and free the struct twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Ownership is dropped before this call, so even if it throws, a later delete() only
        // zeroes the address and never frees again.
        loginsdkJNI.delete_LoginStatusInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEnAccessStauts(LOGINLOGIC_E_ACCESS_STATUS value) {
    // value.swigValue() throws NullPointerException for null, so a null enum never reaches the
    // native setter.
    loginsdkJNI.LoginStatusInfo_enAccessStauts_set(swigCPtr, this, value.swigValue());
  }

  public LOGINLOGIC_E_ACCESS_STATUS getEnAccessStauts() {
    // swigToEnum maps the stored native int back to a constant; how an unmatched value is handled
    // is decided in LOGINLOGIC_E_ACCESS_STATUS.
    return LOGINLOGIC_E_ACCESS_STATUS.swigToEnum(loginsdkJNI.LoginStatusInfo_enAccessStauts_get(swigCPtr, this));
  }

  /**
   * Flags like this one are plain ints here; the class puts no bound on them, so any int is
   * forwarded as given.
   */
  public void setIsMiddleGroundEnable(int value) {
    loginsdkJNI.LoginStatusInfo_isMiddleGroundEnable_set(swigCPtr, this, value);
  }

  public int getIsMiddleGroundEnable() {
    return loginsdkJNI.LoginStatusInfo_isMiddleGroundEnable_get(swigCPtr, this);
  }

  public void setIsUsgEnable(int value) {
    loginsdkJNI.LoginStatusInfo_isUsgEnable_set(swigCPtr, this, value);
  }

  public int getIsUsgEnable() {
    return loginsdkJNI.LoginStatusInfo_isUsgEnable_get(swigCPtr, this);
  }

  public void setHasIm(LOGINLOGIC_E_HAS_IM value) {
    loginsdkJNI.LoginStatusInfo_hasIm_set(swigCPtr, this, value.swigValue());
  }

  public LOGINLOGIC_E_HAS_IM getHasIm() {
    return LOGINLOGIC_E_HAS_IM.swigToEnum(loginsdkJNI.LoginStatusInfo_hasIm_get(swigCPtr, this));
  }

  public void setIsImEnable(int value) {
    loginsdkJNI.LoginStatusInfo_isImEnable_set(swigCPtr, this, value);
  }

  public int getIsImEnable() {
    return loginsdkJNI.LoginStatusInfo_isImEnable_get(swigCPtr, this);
  }

  public void setIsConfImEnable(int value) {
    loginsdkJNI.LoginStatusInfo_isConfImEnable_set(swigCPtr, this, value);
  }

  public int getIsConfImEnable() {
    return loginsdkJNI.LoginStatusInfo_isConfImEnable_get(swigCPtr, this);
  }

  /**
   * String fields are not length-checked in Java; loginsdkConstants exposes limits such as
   * LOGINLOGIC_D_MAX_URL_LENGTH, but nothing in this class applies them.
   */
  public void setTerminalLoginInfo(String value) {
    loginsdkJNI.LoginStatusInfo_terminalLoginInfo_set(swigCPtr, this, value);
  }

  public String getTerminalLoginInfo() {
    return loginsdkJNI.LoginStatusInfo_terminalLoginInfo_get(swigCPtr, this);
  }

  public void setIsCallEnable(int value) {
    loginsdkJNI.LoginStatusInfo_isCallEnable_set(swigCPtr, this, value);
  }

  public int getIsCallEnable() {
    return loginsdkJNI.LoginStatusInfo_isCallEnable_get(swigCPtr, this);
  }

  public void setServerUri(String value) {
    loginsdkJNI.LoginStatusInfo_serverUri_set(swigCPtr, this, value);
  }

  public String getServerUri() {
    return loginsdkJNI.LoginStatusInfo_serverUri_get(swigCPtr, this);
  }

  /**
   * Ports pass through as int with no range check in Java.
   */
  public void setServerPort(int value) {
    loginsdkJNI.LoginStatusInfo_serverPort_set(swigCPtr, this, value);
  }

  public int getServerPort() {
    return loginsdkJNI.LoginStatusInfo_serverPort_get(swigCPtr, this);
  }

  /**
   * The class keeps no Java copy of any field, so getLoginToken() returns whatever the native
   * struct holds at the time of the call.
   */
  public void setLoginToken(String value) {
    loginsdkJNI.LoginStatusInfo_loginToken_set(swigCPtr, this, value);
  }

  public String getLoginToken() {
    return loginsdkJNI.LoginStatusInfo_loginToken_get(swigCPtr, this);
  }

  public void setCorpId(String value) {
    loginsdkJNI.LoginStatusInfo_corpId_set(swigCPtr, this, value);
  }

  public String getCorpId() {
    return loginsdkJNI.LoginStatusInfo_corpId_get(swigCPtr, this);
  }

  /**
   * isFreeUser is an int here, while LoginCompletedResult exposes the field of that name as a
   * boolean.
   */
  public void setIsFreeUser(int value) {
    loginsdkJNI.LoginStatusInfo_isFreeUser_set(swigCPtr, this, value);
  }

  public int getIsFreeUser() {
    return loginsdkJNI.LoginStatusInfo_isFreeUser_get(swigCPtr, this);
  }

  public void setUuid(String value) {
    loginsdkJNI.LoginStatusInfo_uuid_set(swigCPtr, this, value);
  }

  public String getUuid() {
    return loginsdkJNI.LoginStatusInfo_uuid_get(swigCPtr, this);
  }

  public void setConfUri(String value) {
    loginsdkJNI.LoginStatusInfo_confUri_set(swigCPtr, this, value);
  }

  public String getConfUri() {
    return loginsdkJNI.LoginStatusInfo_confUri_get(swigCPtr, this);
  }

  public void setOneboxAddress(String value) {
    loginsdkJNI.LoginStatusInfo_oneboxAddress_set(swigCPtr, this, value);
  }

  public String getOneboxAddress() {
    return loginsdkJNI.LoginStatusInfo_oneboxAddress_get(swigCPtr, this);
  }

  public void setPushUrl(String value) {
    loginsdkJNI.LoginStatusInfo_pushUrl_set(swigCPtr, this, value);
  }

  public String getPushUrl() {
    return loginsdkJNI.LoginStatusInfo_pushUrl_get(swigCPtr, this);
  }

  public void setSipNumber(String value) {
    loginsdkJNI.LoginStatusInfo_sipNumber_set(swigCPtr, this, value);
  }

  public String getSipNumber() {
    return loginsdkJNI.LoginStatusInfo_sipNumber_get(swigCPtr, this);
  }

  public void setMiddleGroundToken(String value) {
    loginsdkJNI.LoginStatusInfo_middleGroundToken_set(swigCPtr, this, value);
  }

  public String getMiddleGroundToken() {
    return loginsdkJNI.LoginStatusInfo_middleGroundToken_get(swigCPtr, this);
  }

  public void setCtdUrl(String value) {
    loginsdkJNI.LoginStatusInfo_ctdUrl_set(swigCPtr, this, value);
  }

  public String getCtdUrl() {
    return loginsdkJNI.LoginStatusInfo_ctdUrl_get(swigCPtr, this);
  }

  public void setCtdPort(int value) {
    loginsdkJNI.LoginStatusInfo_ctdPort_set(swigCPtr, this, value);
  }

  public int getCtdPort() {
    return loginsdkJNI.LoginStatusInfo_ctdPort_get(swigCPtr, this);
  }

  public void setLoginIntent(int value) {
    loginsdkJNI.LoginStatusInfo_loginIntent_set(swigCPtr, this, value);
  }

  public int getLoginIntent() {
    return loginsdkJNI.LoginStatusInfo_loginIntent_get(swigCPtr, this);
  }

  public void setMiddleGroundHMenus(String value) {
    loginsdkJNI.LoginStatusInfo_middleGroundHMenus_set(swigCPtr, this, value);
  }

  public String getMiddleGroundHMenus() {
    return loginsdkJNI.LoginStatusInfo_middleGroundHMenus_get(swigCPtr, this);
  }

  public void setMiddleGroundSsoLoginUrl(String value) {
    loginsdkJNI.LoginStatusInfo_middleGroundSsoLoginUrl_set(swigCPtr, this, value);
  }

  public String getMiddleGroundSsoLoginUrl() {
    return loginsdkJNI.LoginStatusInfo_middleGroundSsoLoginUrl_get(swigCPtr, this);
  }

  public void setMiddleGroundTenantAdminPortal(String value) {
    loginsdkJNI.LoginStatusInfo_middleGroundTenantAdminPortal_set(swigCPtr, this, value);
  }

  public String getMiddleGroundTenantAdminPortal() {
    return loginsdkJNI.LoginStatusInfo_middleGroundTenantAdminPortal_get(swigCPtr, this);
  }

  public void setMiddleGroundPhoneNumber(String value) {
    loginsdkJNI.LoginStatusInfo_middleGroundPhoneNumber_set(swigCPtr, this, value);
  }

  public String getMiddleGroundPhoneNumber() {
    return loginsdkJNI.LoginStatusInfo_middleGroundPhoneNumber_get(swigCPtr, this);
  }

  public void setIsBindPhone(int value) {
    loginsdkJNI.LoginStatusInfo_isBindPhone_set(swigCPtr, this, value);
  }

  public int getIsBindPhone() {
    return loginsdkJNI.LoginStatusInfo_isBindPhone_get(swigCPtr, this);
  }

  /**
   * Same enum round trip as the access status: a null argument fails in Java before reaching
   * native code.
   */
  public void setConfServerType(LOGINLOGIC_E_CONF_SERVER_TYPE value) {
    loginsdkJNI.LoginStatusInfo_confServerType_set(swigCPtr, this, value.swigValue());
  }

  public LOGINLOGIC_E_CONF_SERVER_TYPE getConfServerType() {
    return LOGINLOGIC_E_CONF_SERVER_TYPE.swigToEnum(loginsdkJNI.LoginStatusInfo_confServerType_get(swigCPtr, this));
  }

  public void setPrivacyVersion(String value) {
    loginsdkJNI.LoginStatusInfo_privacyVersion_set(swigCPtr, this, value);
  }

  public String getPrivacyVersion() {
    return loginsdkJNI.LoginStatusInfo_privacyVersion_get(swigCPtr, this);
  }

  public void setMaaUri(String value) {
    loginsdkJNI.LoginStatusInfo_maaUri_set(swigCPtr, this, value);
  }

  public String getMaaUri() {
    return loginsdkJNI.LoginStatusInfo_maaUri_get(swigCPtr, this);
  }

  public void setGrayUser(int value) {
    loginsdkJNI.LoginStatusInfo_grayUser_set(swigCPtr, this, value);
  }

  public int getGrayUser() {
    return loginsdkJNI.LoginStatusInfo_grayUser_get(swigCPtr, this);
  }

  /**
   * Allocates a new native struct and takes ownership, so delete() or finalize() will free it.
   */
  public LoginStatusInfo() {
    this(loginsdkJNI.new_LoginStatusInfo(), true);
  }

  /**
   * The result comes wholly from native code: Java neither checks for null nor short-circuits when
   * pInfo is this, and a null pInfo is sent as address 0.
   */
  public boolean equal(LoginStatusInfo pInfo) {
    return loginsdkJNI.LoginStatusInfo_equal(swigCPtr, this, LoginStatusInfo.getCPtr(pInfo), pInfo);
  }

}

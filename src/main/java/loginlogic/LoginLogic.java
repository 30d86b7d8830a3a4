/*
 * Drives the native login engine. getInst() wraps the engine's address without taking ownership.
 * Every other method forwards that address and its arguments to loginsdkJNI and returns the native
 * int result unchanged, except closePair() and setHasImInConf(), which return nothing, and the two
 * URL getters, which return strings. Object arguments cross as their native addresses through each
 * class's getCPtr, alongside the Java object itself. Because the wrapper never owns the engine,
 * delete() only forgets the address.
 */
package loginlogic;

public class LoginLogic {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected LoginLogic(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LoginLogic obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * With swigCMemOwn true, this throws UnsupportedOperationException before swigCPtr is zeroed,
   * because the destructor cannot be reached from Java. Wrappers from getInst() start with it
   * false, so for them delete() just resets the address to 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  /**
   * Builds a fresh wrapper on every call; with ownership false, dropping or deleting it never
   * frees the engine.
   */
  public static LoginLogic getInst() {
    return new LoginLogic(loginsdkJNI.LoginLogic_getInst(), false);
  }

  public int setLogPath(String filePath, LOGINLOGIC_E_LOG_LEVEL enLevel, int maxKeepDays, int maxFileSize) {
    return loginsdkJNI.LoginLogic_setLogPath(swigCPtr, this, filePath, enLevel.swigValue(), maxKeepDays, maxFileSize);
  }

  public int init(GlobalCallback cb) {
    return loginsdkJNI.LoginLogic_init(swigCPtr, this, GlobalCallback.getCPtr(cb), cb);
  }

  public int setWinUICallback(GlobalCallback cb) {
    return loginsdkJNI.LoginLogic_setWinUICallback(swigCPtr, this, GlobalCallback.getCPtr(cb), cb);
  }

  public int setDomainIpPair(LoginDomainIpPair info) {
    return loginsdkJNI.LoginLogic_setDomainIpPair(swigCPtr, this, LoginDomainIpPair.getCPtr(info), info);
  }

  /**
   * A null authInfo or cb reaches native code as address 0 through getCPtr.
   */
  public int login(AuthorizeInfo authInfo, CompletedCallback cb) {
    return loginsdkJNI.LoginLogic_login__SWIG_0(swigCPtr, this, AuthorizeInfo.getCPtr(authInfo), authInfo, CompletedCallback.getCPtr(cb), cb);
  }

  public int login(AuthorizeInfo authInfo, ProxyInfo proxyInfo, CompletedCallback cb) {
    return loginsdkJNI.LoginLogic_login__SWIG_1(swigCPtr, this, AuthorizeInfo.getCPtr(authInfo), authInfo, ProxyInfo.getCPtr(proxyInfo), proxyInfo, CompletedCallback.getCPtr(cb), cb);
  }

  public int logout(CompletedCallback cb) {
    return loginsdkJNI.LoginLogic_logout(swigCPtr, this, CompletedCallback.getCPtr(cb), cb);
  }

  public int networkChange(String ip) {
    return loginsdkJNI.LoginLogic_networkChange__SWIG_0(swigCPtr, this, ip);
  }

  /**
   * Variant of networkChange that also hands over proxy settings, mirroring the two login
   * overloads.
   */
  public int networkChange(String ip, ProxyInfo proxyInfo) {
    return loginsdkJNI.LoginLogic_networkChange__SWIG_1(swigCPtr, this, ip, ProxyInfo.getCPtr(proxyInfo), proxyInfo);
  }

  public int enterForeground() {
    return loginsdkJNI.LoginLogic_enterForeground(swigCPtr, this);
  }

  public int enterBackground() {
    return loginsdkJNI.LoginLogic_enterBackground(swigCPtr, this);
  }

  public int handlerAccessToken() {
    return loginsdkJNI.LoginLogic_handlerAccessToken(swigCPtr, this);
  }

  public int requestPairCode(long terminalType) {
    return loginsdkJNI.LoginLogic_requestPairCode(swigCPtr, this, terminalType);
  }

  public void closePair() {
    loginsdkJNI.LoginLogic_closePair(swigCPtr, this);
  }

  public int compressFiles(FEEDBACKFILEPATH stPath, int lHasCfg, String cPwd, SWIGTYPE_p_f_int__void cbFunc) {
    // cbFunc crosses only as its raw address, without the Java object that the other object
    // arguments carry alongside their addresses.
    return loginsdkJNI.LoginLogic_compressFiles(swigCPtr, this, FEEDBACKFILEPATH.getCPtr(stPath), stPath, lHasCfg, cPwd, SWIGTYPE_p_f_int__void.getCPtr(cbFunc));
  }

  public int compressAndUpload(UserUploadInfo uploadInfo, SWIGTYPE_p_f_int__void cb) {
    return loginsdkJNI.LoginLogic_compressAndUpload(swigCPtr, this, UserUploadInfo.getCPtr(uploadInfo), uploadInfo, SWIGTYPE_p_f_int__void.getCPtr(cb));
  }

  public String getSvnUrl() {
    return loginsdkJNI.LoginLogic_getSvnUrl(swigCPtr, this);
  }

  public String getMsUrl() {
    return loginsdkJNI.LoginLogic_getMsUrl(swigCPtr, this);
  }

  public void setHasImInConf(boolean isNewVersion) {
    loginsdkJNI.LoginLogic_setHasImInConf(swigCPtr, this, isNewVersion);
  }

}

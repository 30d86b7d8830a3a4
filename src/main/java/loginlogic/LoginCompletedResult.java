/*
 * Holds a login result inside a native struct and exposes each of its fields through a get/set
 * pair that forwards to loginsdkJNI with the struct's address. The public constructors allocate
 * the struct natively and take ownership of it. The protected constructor wraps an address it is
 * given and owns it only if told to. delete(), called directly or through finalize(), frees an
 * owned struct once and leaves the wrapper holding address 0.
 */
package loginlogic;

public class LoginCompletedResult {
  /**
   * True while this wrapper is responsible for freeing the native struct; delete() clears it
   * before freeing, so a later delete() or finalize() skips the free.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the struct; delete() sets it to 0, and every accessor still forwards that 0
   * to loginsdkJNI afterwards.
   */
  private transient long swigCPtr;

  protected LoginCompletedResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a caller passing null hands native code a zero address.
   */
  protected static long getCPtr(LoginCompletedResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees an owned struct that was never deleted explicitly, once the collector finalizes the
   * wrapper.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        loginsdkJNI.delete_LoginCompletedResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUuid(String value) {
    // Passing this next to the address keeps the wrapper reachable for the whole native call, so
    // finalize() cannot free the struct underneath it.
    loginsdkJNI.LoginCompletedResult_uuid_set(swigCPtr, this, value);
  }

  public String getUuid() {
    return loginsdkJNI.LoginCompletedResult_uuid_get(swigCPtr, this);
  }

  public void setHasIm(LOGINLOGIC_E_HAS_IM value) {
    // value.swigValue() throws NullPointerException for a null enum before any native call is
    // made.
    loginsdkJNI.LoginCompletedResult_hasIm_set(swigCPtr, this, value.swigValue());
  }

  public LOGINLOGIC_E_HAS_IM getHasIm() {
    return LOGINLOGIC_E_HAS_IM.swigToEnum(loginsdkJNI.LoginCompletedResult_hasIm_get(swigCPtr, this));
  }

  public void setIsBindMobile(int value) {
    loginsdkJNI.LoginCompletedResult_isBindMobile_set(swigCPtr, this, value);
  }

  public int getIsBindMobile() {
    return loginsdkJNI.LoginCompletedResult_isBindMobile_get(swigCPtr, this);
  }

  public void setUcLoginAccount(String value) {
    loginsdkJNI.LoginCompletedResult_ucLoginAccount_set(swigCPtr, this, value);
  }

  public String getUcLoginAccount() {
    return loginsdkJNI.LoginCompletedResult_ucLoginAccount_get(swigCPtr, this);
  }

  public void setUcPassword(String value) {
    loginsdkJNI.LoginCompletedResult_ucPassword_set(swigCPtr, this, value);
  }

  public String getUcPassword() {
    return loginsdkJNI.LoginCompletedResult_ucPassword_get(swigCPtr, this);
  }

  public void setUcStatus(long value) {
    loginsdkJNI.LoginCompletedResult_ucStatus_set(swigCPtr, this, value);
  }

  public long getUcStatus() {
    return loginsdkJNI.LoginCompletedResult_ucStatus_get(swigCPtr, this);
  }

  /**
   * isFreeUser crosses as a boolean here, whereas LoginStatusInfo carries a field of the same name
   * as an int.
   */
  public void setIsFreeUser(boolean value) {
    loginsdkJNI.LoginCompletedResult_isFreeUser_set(swigCPtr, this, value);
  }

  public boolean getIsFreeUser() {
    return loginsdkJNI.LoginCompletedResult_isFreeUser_get(swigCPtr, this);
  }

  public void setPaidAccount(String value) {
    loginsdkJNI.LoginCompletedResult_paidAccount_set(swigCPtr, this, value);
  }

  public String getPaidAccount() {
    return loginsdkJNI.LoginCompletedResult_paidAccount_get(swigCPtr, this);
  }

  public void setPaidPassword(String value) {
    loginsdkJNI.LoginCompletedResult_paidPassword_set(swigCPtr, this, value);
  }

  public String getPaidPassword() {
    return loginsdkJNI.LoginCompletedResult_paidPassword_get(swigCPtr, this);
  }

  public void setGrayUser(int value) {
    loginsdkJNI.LoginCompletedResult_grayUser_set(swigCPtr, this, value);
  }

  public int getGrayUser() {
    return loginsdkJNI.LoginCompletedResult_grayUser_get(swigCPtr, this);
  }

  public LoginCompletedResult() {
    this(loginsdkJNI.new_LoginCompletedResult__SWIG_0(), true);
  }

  public LoginCompletedResult(String uuid, LOGINLOGIC_E_HAS_IM hasIm) {
    this(loginsdkJNI.new_LoginCompletedResult__SWIG_1(uuid, hasIm.swigValue()), true);
  }

  public LoginCompletedResult(String uuid, LOGINLOGIC_E_HAS_IM hasIm, int isBindMobile) {
    this(loginsdkJNI.new_LoginCompletedResult__SWIG_2(uuid, hasIm.swigValue(), isBindMobile), true);
  }

}

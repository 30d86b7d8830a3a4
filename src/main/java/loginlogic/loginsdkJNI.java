/*
 * Declares the Java entry points into a native login library. Every method except the
 * SwigDirector_ dispatchers is native. Data types live in native memory and are reached through a
 * long address: new_X allocates, delete_X frees, and X_field_get/X_field_set pairs read and write
 * single fields. Operations go through single instances that LoginLogic_getInst and
 * LoginLogicPrivate_getInst return. Callbacks run the other way: native code calls the static
 * SwigDirector_ methods, which wrap raw addresses in non-owning Java objects and forward them to
 * the Java CompletedCallback or GlobalCallback override. The static initializer calls
 * swig_module_init when the class is initialized, so the native library must be loaded before
 * first use.
 */
package loginlogic;

/**
 * Has no fields, and every method is static, so nothing here is ever instantiated. In most
 * instance-style calls the first long is the native object's address, and the object after it is
 * the Java object of the matching type. Passing that object as a JNI argument keeps it reachable
 * for the whole native call, so it can't be collected and freed while native code still uses the
 * address.
 */
public class loginsdkJNI {
  /**
   * Field accessors come in pairs. X_field_set writes the value into the native object at jarg1,
   * and X_field_get reads it back. The value's Java type changes from field to field: int here,
   * String for the next pair.
   */
  public final static native void AccessTokenAuthorizeInfo_m_clientType_set(long jarg1, AccessTokenAuthorizeInfo jarg1_, int jarg2);
  public final static native int AccessTokenAuthorizeInfo_m_clientType_get(long jarg1, AccessTokenAuthorizeInfo jarg1_);
  public final static native void AccessTokenAuthorizeInfo_m_accessToken_set(long jarg1, AccessTokenAuthorizeInfo jarg1_, String jarg2);
  /**
   * Each String getter hands back the native value as a Java String. A null or empty result
   * depends on the native side, so callers should check before use.
   */
  public final static native String AccessTokenAuthorizeInfo_m_accessToken_get(long jarg1, AccessTokenAuthorizeInfo jarg1_);
  public final static native void AccessTokenAuthorizeInfo_m_nickName_set(long jarg1, AccessTokenAuthorizeInfo jarg1_, String jarg2);
  public final static native String AccessTokenAuthorizeInfo_m_nickName_get(long jarg1, AccessTokenAuthorizeInfo jarg1_);
  public final static native void AccessTokenAuthorizeInfo_m_userID_set(long jarg1, AccessTokenAuthorizeInfo jarg1_, String jarg2);
  public final static native String AccessTokenAuthorizeInfo_m_userID_get(long jarg1, AccessTokenAuthorizeInfo jarg1_);
  public final static native void AccessTokenAuthorizeInfo_m_domain_set(long jarg1, AccessTokenAuthorizeInfo jarg1_, String jarg2);
  public final static native String AccessTokenAuthorizeInfo_m_domain_get(long jarg1, AccessTokenAuthorizeInfo jarg1_);
  public final static native void AccessTokenAuthorizeInfo_m_authType_set(long jarg1, AccessTokenAuthorizeInfo jarg1_, String jarg2);
  public final static native String AccessTokenAuthorizeInfo_m_authType_get(long jarg1, AccessTokenAuthorizeInfo jarg1_);
  public final static native void AccessTokenAuthorizeInfo_m_authServerType_set(long jarg1, AccessTokenAuthorizeInfo jarg1_, String jarg2);
  public final static native String AccessTokenAuthorizeInfo_m_authServerType_get(long jarg1, AccessTokenAuthorizeInfo jarg1_);
  /**
   * Returns the address of a newly allocated native AccessTokenAuthorizeInfo. Zero is not checked
   * here, so callers wrapping the result should treat zero as no object.
   */
  public final static native long new_AccessTokenAuthorizeInfo();
  /**
   * Releases the object created by new_AccessTokenAuthorizeInfo. After this call the address must
   * not be passed to any accessor or to delete again, or native code would touch released memory.
   */
  public final static native void delete_AccessTokenAuthorizeInfo(long jarg1);
  /**
   * AppIdAuthorizeInfo uses the same accessor scheme as above, with a client type int followed by
   * several String identity fields.
   */
  public final static native void AppIdAuthorizeInfo_m_clientType_set(long jarg1, AppIdAuthorizeInfo jarg1_, int jarg2);
  public final static native int AppIdAuthorizeInfo_m_clientType_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  public final static native void AppIdAuthorizeInfo_m_appId_set(long jarg1, AppIdAuthorizeInfo jarg1_, String jarg2);
  public final static native String AppIdAuthorizeInfo_m_appId_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  public final static native void AppIdAuthorizeInfo_m_userId_set(long jarg1, AppIdAuthorizeInfo jarg1_, String jarg2);
  public final static native String AppIdAuthorizeInfo_m_userId_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  public final static native void AppIdAuthorizeInfo_m_userEmail_set(long jarg1, AppIdAuthorizeInfo jarg1_, String jarg2);
  public final static native String AppIdAuthorizeInfo_m_userEmail_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  public final static native void AppIdAuthorizeInfo_m_userPhone_set(long jarg1, AppIdAuthorizeInfo jarg1_, String jarg2);
  public final static native String AppIdAuthorizeInfo_m_userPhone_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  public final static native void AppIdAuthorizeInfo_m_userName_set(long jarg1, AppIdAuthorizeInfo jarg1_, String jarg2);
  public final static native String AppIdAuthorizeInfo_m_userName_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  public final static native void AppIdAuthorizeInfo_m_nonce_set(long jarg1, AppIdAuthorizeInfo jarg1_, String jarg2);
  public final static native String AppIdAuthorizeInfo_m_nonce_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  /**
   * expireTime is the only long-valued field of AppIdAuthorizeInfo; the other fields are int or
   * String.
   */
  public final static native void AppIdAuthorizeInfo_m_expireTime_set(long jarg1, AppIdAuthorizeInfo jarg1_, long jarg2);
  public final static native long AppIdAuthorizeInfo_m_expireTime_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  public final static native void AppIdAuthorizeInfo_m_signature_set(long jarg1, AppIdAuthorizeInfo jarg1_, String jarg2);
  public final static native String AppIdAuthorizeInfo_m_signature_get(long jarg1, AppIdAuthorizeInfo jarg1_);
  public final static native long new_AppIdAuthorizeInfo();
  public final static native void delete_AppIdAuthorizeInfo(long jarg1);
  /**
   * AuthCodeAuthorizeInfo has two String fields and no numeric ones.
   */
  public final static native void AuthCodeAuthorizeInfo_m_authCode_set(long jarg1, AuthCodeAuthorizeInfo jarg1_, String jarg2);
  public final static native String AuthCodeAuthorizeInfo_m_authCode_get(long jarg1, AuthCodeAuthorizeInfo jarg1_);
  public final static native void AuthCodeAuthorizeInfo_m_deviceId_set(long jarg1, AuthCodeAuthorizeInfo jarg1_, String jarg2);
  public final static native String AuthCodeAuthorizeInfo_m_deviceId_get(long jarg1, AuthCodeAuthorizeInfo jarg1_);
  /**
   * The __SWIG_n suffix tells the overloads of one native constructor apart. _0 takes no
   * arguments, while _1 takes two Strings and both return a new address.
   */
  public final static native long new_AuthCodeAuthorizeInfo__SWIG_0();
  public final static native long new_AuthCodeAuthorizeInfo__SWIG_1(String jarg1, String jarg2);
  public final static native void delete_AuthCodeAuthorizeInfo(long jarg1);
  /**
   * AuthorizeInfoEnhance mixes String fields with int-typed flags such as isAnonymous. The flags
   * are set and read as int, not boolean, so callers pass numeric values.
   */
  public final static native void AuthorizeInfoEnhance_clientVersion_set(long jarg1, AuthorizeInfoEnhance jarg1_, String jarg2);
  public final static native String AuthorizeInfoEnhance_clientVersion_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_isEnterConfInAnonyConf_set(long jarg1, AuthorizeInfoEnhance jarg1_, int jarg2);
  public final static native int AuthorizeInfoEnhance_isEnterConfInAnonyConf_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_isAnonymous_set(long jarg1, AuthorizeInfoEnhance jarg1_, int jarg2);
  public final static native int AuthorizeInfoEnhance_isAnonymous_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_isJoinConfByLink_set(long jarg1, AuthorizeInfoEnhance jarg1_, int jarg2);
  public final static native int AuthorizeInfoEnhance_isJoinConfByLink_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_tenantid_set(long jarg1, AuthorizeInfoEnhance jarg1_, String jarg2);
  public final static native String AuthorizeInfoEnhance_tenantid_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_middleGroundAuthCode_set(long jarg1, AuthorizeInfoEnhance jarg1_, String jarg2);
  public final static native String AuthorizeInfoEnhance_middleGroundAuthCode_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_middleGroundTokenFromWelinkMobile_set(long jarg1, AuthorizeInfoEnhance jarg1_, String jarg2);
  public final static native String AuthorizeInfoEnhance_middleGroundTokenFromWelinkMobile_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  /**
   * middleGroundAuthMode and middleGroundPort are ints, while middleGroundAddr and
   * middleGroundLang are Strings.
   */
  public final static native void AuthorizeInfoEnhance_middleGroundAuthMode_set(long jarg1, AuthorizeInfoEnhance jarg1_, int jarg2);
  public final static native int AuthorizeInfoEnhance_middleGroundAuthMode_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_middleGroundAddr_set(long jarg1, AuthorizeInfoEnhance jarg1_, String jarg2);
  public final static native String AuthorizeInfoEnhance_middleGroundAddr_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_middleGroundPort_set(long jarg1, AuthorizeInfoEnhance jarg1_, int jarg2);
  public final static native int AuthorizeInfoEnhance_middleGroundPort_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native void AuthorizeInfoEnhance_middleGroundLang_set(long jarg1, AuthorizeInfoEnhance jarg1_, String jarg2);
  public final static native String AuthorizeInfoEnhance_middleGroundLang_get(long jarg1, AuthorizeInfoEnhance jarg1_);
  /**
   * Converts an AuthorizeInfoEnhance address into the address of its native base-class part. Under
   * C++ inheritance the two addresses can differ, so base-class accessors need the converted value
   * rather than the original one.
   */
  public final static native long AuthorizeInfoEnhance_SWIGUpcast(long jarg1);
  /**
   * These getters compute answers and are not stored fields, since no matching _set exists. The
   * is* queries below return int rather than boolean.
   */
  public final static native int AuthorizeInfoEnhance_getClientType(long jarg1, AuthorizeInfoEnhance jarg1_);
  /**
   * Unlike the other AuthorizeInfoEnhance queries, this one takes an extra boolean, which goes
   * straight to the native method.
   */
  public final static native String AuthorizeInfoEnhance_getSipUserAgent(long jarg1, AuthorizeInfoEnhance jarg1_, boolean jarg2);
  public final static native String AuthorizeInfoEnhance_getSoftwareType(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native String AuthorizeInfoEnhance_getMiddleGroundUserAgent(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native String AuthorizeInfoEnhance_getUsgUserAgent(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native int AuthorizeInfoEnhance_isMobile(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native int AuthorizeInfoEnhance_isWeLinkPhoneOrPad(long jarg1, AuthorizeInfoEnhance jarg1_);
  public final static native int AuthorizeInfoEnhance_isMiddleGroundAuth(long jarg1, AuthorizeInfoEnhance jarg1_);
  /**
   * The no-argument overload takes nothing. _SWIG_1 builds an AuthorizeInfoEnhance from an
   * existing AuthorizeInfo, given by its address plus its Java object.
   */
  public final static native long new_AuthorizeInfoEnhance__SWIG_0();
  public final static native long new_AuthorizeInfoEnhance__SWIG_1(long jarg1, AuthorizeInfo jarg1_);
  public final static native void delete_AuthorizeInfoEnhance(long jarg1);
  /**
   * AuthorizeInfo holds login connection settings. loginPort, platform and the is* flags are int,
   * and the rest are Strings, apart from the three nested structures further down.
   */
  public final static native void AuthorizeInfo_platform_set(long jarg1, AuthorizeInfo jarg1_, int jarg2);
  public final static native int AuthorizeInfo_platform_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_username_set(long jarg1, AuthorizeInfo jarg1_, String jarg2);
  public final static native String AuthorizeInfo_username_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_password_set(long jarg1, AuthorizeInfo jarg1_, String jarg2);
  public final static native String AuthorizeInfo_password_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_loginAddress_set(long jarg1, AuthorizeInfo jarg1_, String jarg2);
  public final static native String AuthorizeInfo_loginAddress_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_localIp_set(long jarg1, AuthorizeInfo jarg1_, String jarg2);
  public final static native String AuthorizeInfo_localIp_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_loginPort_set(long jarg1, AuthorizeInfo jarg1_, int jarg2);
  public final static native int AuthorizeInfo_loginPort_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_isVerify_set(long jarg1, AuthorizeInfo jarg1_, int jarg2);
  public final static native int AuthorizeInfo_isVerify_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_isNeedModifyPwd_set(long jarg1, AuthorizeInfo jarg1_, int jarg2);
  public final static native int AuthorizeInfo_isNeedModifyPwd_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_caPath_set(long jarg1, AuthorizeInfo jarg1_, String jarg2);
  public final static native String AuthorizeInfo_caPath_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_isMobileSLogin_set(long jarg1, AuthorizeInfo jarg1_, int jarg2);
  public final static native int AuthorizeInfo_isMobileSLogin_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_authType_set(long jarg1, AuthorizeInfo jarg1_, int jarg2);
  public final static native int AuthorizeInfo_authType_get(long jarg1, AuthorizeInfo jarg1_);
  /**
   * A nested structure is set by passing the address and object of a separate native
   * AppIdAuthorizeInfo. The getter returns only a long address, which the caller has to wrap
   * itself.
   */
  public final static native void AuthorizeInfo_appIdAuthInfo_set(long jarg1, AuthorizeInfo jarg1_, long jarg2, AppIdAuthorizeInfo jarg2_);
  public final static native long AuthorizeInfo_appIdAuthInfo_get(long jarg1, AuthorizeInfo jarg1_);
  /**
   * The AuthCodeAuthorizeInfo and AccessTokenAuthorizeInfo members follow the same address-in,
   * address-out pattern as appIdAuthInfo.
   */
  public final static native void AuthorizeInfo_authCodeAuthInfo_set(long jarg1, AuthorizeInfo jarg1_, long jarg2, AuthCodeAuthorizeInfo jarg2_);
  public final static native long AuthorizeInfo_authCodeAuthInfo_get(long jarg1, AuthorizeInfo jarg1_);
  public final static native void AuthorizeInfo_accessTokenAuthInfo_set(long jarg1, AuthorizeInfo jarg1_, long jarg2, AccessTokenAuthorizeInfo jarg2_);
  public final static native long AuthorizeInfo_accessTokenAuthInfo_get(long jarg1, AuthorizeInfo jarg1_);
  /**
   * Four constructor overloads. _0 takes nothing, and _1 takes nine plain values.
   */
  public final static native long new_AuthorizeInfo__SWIG_0();
  public final static native long new_AuthorizeInfo__SWIG_1(int jarg1, String jarg2, String jarg3, int jarg4, String jarg5, String jarg6, int jarg7, int jarg8, String jarg9);
  /**
   * _2 and _3 take the same first eight values and differ only in the last parameter: an
   * AppIdAuthorizeInfo here and an AuthCodeAuthorizeInfo in _3. No overload takes an
   * AccessTokenAuthorizeInfo, so that member can only be set through accessTokenAuthInfo_set after
   * construction.
   */
  public final static native long new_AuthorizeInfo__SWIG_2(int jarg1, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, int jarg7, String jarg8, long jarg9, AppIdAuthorizeInfo jarg9_);
  public final static native long new_AuthorizeInfo__SWIG_3(int jarg1, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, int jarg7, String jarg8, long jarg9, AuthCodeAuthorizeInfo jarg9_);
  public final static native void delete_AuthorizeInfo(long jarg1);
  /**
   * Moves responsibility for the native director object between the Java object and native code.
   * The boolean picks the direction, which decides which side frees the memory.
   */
  public final static native void CompletedCallback_change_ownership(CompletedCallback jarg1, long jarg2, boolean jarg3);
  /**
   * Links a Java callback object to its native director at cptr, so that native virtual calls
   * reach the Java overrides through the SwigDirector_ methods below. The two booleans carry the
   * memory-ownership flags for that link.
   */
  public final static native void CompletedCallback_director_connect(CompletedCallback obj, long cptr, boolean mem_ownBegin, boolean mem_ownEnd);
  /**
   * Calls the native CompletedCallback method directly from Java. CompletedCallback has no
   * SwigExplicit variant, while every GlobalCallback method below has one.
   */
  public final static native void CompletedCallback_onSuccess(long jarg1, CompletedCallback jarg1_, long jarg2, LoginCompletedResult jarg2_);
  /**
   * The failure code crosses as a plain int. Only the dispatcher further down turns it into
   * LOGINLOGIC_E_ERR_ID for Java overrides.
   */
  public final static native void CompletedCallback_onFailure(long jarg1, CompletedCallback jarg1_, int jarg2, String jarg3);
  public final static native long new_CompletedCallback();
  public final static native void delete_CompletedCallback(long jarg1);
  /**
   * FEEDBACKFILEPATH has a single String path field. UserUploadInfo and compressFiles take it by
   * address.
   */
  public final static native void FEEDBACKFILEPATH_path_set(long jarg1, FEEDBACKFILEPATH jarg1_, String jarg2);
  public final static native String FEEDBACKFILEPATH_path_get(long jarg1, FEEDBACKFILEPATH jarg1_);
  public final static native long new_FEEDBACKFILEPATH();
  public final static native void delete_FEEDBACKFILEPATH(long jarg1);
  /**
   * GlobalCallback uses the same ownership and director scheme as CompletedCallback.
   */
  public final static native void GlobalCallback_change_ownership(GlobalCallback jarg1, long jarg2, boolean jarg3);
  public final static native void GlobalCallback_director_connect(GlobalCallback obj, long cptr, boolean mem_ownBegin, boolean mem_ownEnd);
  /**
   * Goes through the native virtual call, so if a Java override is connected the call comes back
   * into Java through the matching dispatcher.
   */
  public final static native void GlobalCallback_onError(long jarg1, GlobalCallback jarg1_, int jarg2, String jarg3);
  /**
   * The SwigExplicit variant runs the native GlobalCallback implementation itself and skips
   * virtual dispatch. A Java override calling its super method needs this path, since the plain
   * one would route back into the override and recurse.
   */
  public final static native void GlobalCallback_onErrorSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_, int jarg2, String jarg3);
  public final static native void GlobalCallback_onLoginStatusInfoChange(long jarg1, GlobalCallback jarg1_, long jarg2, LoginStatusInfo jarg2_);
  public final static native void GlobalCallback_onLoginStatusInfoChangeSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_, long jarg2, LoginStatusInfo jarg2_);
  public final static native void GlobalCallback_onKickout(long jarg1, GlobalCallback jarg1_);
  public final static native void GlobalCallback_onKickoutSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_);
  public final static native void GlobalCallback_onConfigChange(long jarg1, GlobalCallback jarg1_, String jarg2);
  public final static native void GlobalCallback_onConfigChangeSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_, String jarg2);
  public final static native void GlobalCallback_onCorpConfigChange(long jarg1, GlobalCallback jarg1_, long jarg2, LoginCorpConfig jarg2_);
  public final static native void GlobalCallback_onCorpConfigChangeSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_, long jarg2, LoginCorpConfig jarg2_);
  public final static native void GlobalCallback_onDomainIpPairChange(long jarg1, GlobalCallback jarg1_, long jarg2, LoginDomainIpPair jarg2_);
  public final static native void GlobalCallback_onDomainIpPairChangeSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_, long jarg2, LoginDomainIpPair jarg2_);
  /**
   * Carries two Strings and an int with no native structure, so the dispatcher forwards them
   * unchanged.
   */
  public final static native void GlobalCallback_onMaxhubPairCodeChange(long jarg1, GlobalCallback jarg1_, String jarg2, String jarg3, int jarg4);
  public final static native void GlobalCallback_onMaxhubPairCodeChangeSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_, String jarg2, String jarg3, int jarg4);
  /**
   * The result arrives as a bare long with no wrapper type, and Java receives it as that number.
   */
  public final static native void GlobalCallback_onChangeRegisterPwdResult(long jarg1, GlobalCallback jarg1_, long jarg2);
  public final static native void GlobalCallback_onChangeRegisterPwdResultSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_, long jarg2);
  /**
   * The first long is a plain value, and the second is the address of a LoginGetUploadInfoResult,
   * which may be zero.
   */
  public final static native void GlobalCallback_onGetUploadInfoResult(long jarg1, GlobalCallback jarg1_, long jarg2, long jarg3, LoginGetUploadInfoResult jarg3_);
  public final static native void GlobalCallback_onGetUploadInfoResultSwigExplicitGlobalCallback(long jarg1, GlobalCallback jarg1_, long jarg2, long jarg3, LoginGetUploadInfoResult jarg3_);
  public final static native long new_GlobalCallback();
  public final static native void delete_GlobalCallback(long jarg1);
  /**
   * LoginChangePwdParam stores serverPort as long, while AuthorizeInfo stores loginPort as int.
   * Values must fit the native field each one maps to.
   */
  public final static native void LoginChangePwdParam_userNumber_set(long jarg1, LoginChangePwdParam jarg1_, String jarg2);
  public final static native String LoginChangePwdParam_userNumber_get(long jarg1, LoginChangePwdParam jarg1_);
  public final static native void LoginChangePwdParam_loginAccount_set(long jarg1, LoginChangePwdParam jarg1_, String jarg2);
  public final static native String LoginChangePwdParam_loginAccount_get(long jarg1, LoginChangePwdParam jarg1_);
  public final static native void LoginChangePwdParam_oldLoginPwd_set(long jarg1, LoginChangePwdParam jarg1_, String jarg2);
  public final static native String LoginChangePwdParam_oldLoginPwd_get(long jarg1, LoginChangePwdParam jarg1_);
  public final static native void LoginChangePwdParam_newLoginPwd_set(long jarg1, LoginChangePwdParam jarg1_, String jarg2);
  public final static native String LoginChangePwdParam_newLoginPwd_get(long jarg1, LoginChangePwdParam jarg1_);
  public final static native void LoginChangePwdParam_serverAddr_set(long jarg1, LoginChangePwdParam jarg1_, String jarg2);
  public final static native String LoginChangePwdParam_serverAddr_get(long jarg1, LoginChangePwdParam jarg1_);
  public final static native void LoginChangePwdParam_serverPort_set(long jarg1, LoginChangePwdParam jarg1_, long jarg2);
  public final static native long LoginChangePwdParam_serverPort_get(long jarg1, LoginChangePwdParam jarg1_);
  public final static native long new_LoginChangePwdParam();
  public final static native void delete_LoginChangePwdParam(long jarg1);
  /**
   * LoginCompletedResult holds the data handed to CompletedCallback.onSuccess. uuid and the
   * account Strings are alongside int flags, one boolean and a long status.
   */
  public final static native void LoginCompletedResult_uuid_set(long jarg1, LoginCompletedResult jarg1_, String jarg2);
  public final static native String LoginCompletedResult_uuid_get(long jarg1, LoginCompletedResult jarg1_);
  public final static native void LoginCompletedResult_grayUser_set(long jarg1, LoginCompletedResult jarg1_, int jarg2);
  public final static native int LoginCompletedResult_grayUser_get(long jarg1, LoginCompletedResult jarg1_);
  public final static native void LoginCompletedResult_hasIm_set(long jarg1, LoginCompletedResult jarg1_, int jarg2);
  public final static native int LoginCompletedResult_hasIm_get(long jarg1, LoginCompletedResult jarg1_);
  public final static native void LoginCompletedResult_isBindMobile_set(long jarg1, LoginCompletedResult jarg1_, int jarg2);
  public final static native int LoginCompletedResult_isBindMobile_get(long jarg1, LoginCompletedResult jarg1_);
  public final static native void LoginCompletedResult_ucLoginAccount_set(long jarg1, LoginCompletedResult jarg1_, String jarg2);
  public final static native String LoginCompletedResult_ucLoginAccount_get(long jarg1, LoginCompletedResult jarg1_);
  public final static native void LoginCompletedResult_ucPassword_set(long jarg1, LoginCompletedResult jarg1_, String jarg2);
  public final static native String LoginCompletedResult_ucPassword_get(long jarg1, LoginCompletedResult jarg1_);
  /**
   * isFreeUser is a boolean here but an int in LoginStatusInfo, so the two can't be copied across
   * without conversion.
   */
  public final static native void LoginCompletedResult_isFreeUser_set(long jarg1, LoginCompletedResult jarg1_, boolean jarg2);
  public final static native boolean LoginCompletedResult_isFreeUser_get(long jarg1, LoginCompletedResult jarg1_);
  public final static native void LoginCompletedResult_paidAccount_set(long jarg1, LoginCompletedResult jarg1_, String jarg2);
  public final static native String LoginCompletedResult_paidAccount_get(long jarg1, LoginCompletedResult jarg1_);
  public final static native void LoginCompletedResult_paidPassword_set(long jarg1, LoginCompletedResult jarg1_, String jarg2);
  public final static native String LoginCompletedResult_paidPassword_get(long jarg1, LoginCompletedResult jarg1_);
  public final static native void LoginCompletedResult_ucStatus_set(long jarg1, LoginCompletedResult jarg1_, long jarg2);
  public final static native long LoginCompletedResult_ucStatus_get(long jarg1, LoginCompletedResult jarg1_);
  /**
   * Three constructor overloads. _1 takes a String and an int, and _2 adds a second int.
   */
  public final static native long new_LoginCompletedResult__SWIG_0();
  public final static native long new_LoginCompletedResult__SWIG_1(String jarg1, int jarg2);
  public final static native long new_LoginCompletedResult__SWIG_2(String jarg1, int jarg2, int jarg3);
  public final static native void delete_LoginCompletedResult(long jarg1);
  /**
   * LoginCorpConfig has one String, sensitiveWord, and five int fields. It is the payload of
   * onCorpConfigChange.
   */
  public final static native void LoginCorpConfig_sensitiveWord_set(long jarg1, LoginCorpConfig jarg1_, String jarg2);
  public final static native String LoginCorpConfig_sensitiveWord_get(long jarg1, LoginCorpConfig jarg1_);
  public final static native void LoginCorpConfig_isSMSEnable_set(long jarg1, LoginCorpConfig jarg1_, int jarg2);
  public final static native int LoginCorpConfig_isSMSEnable_get(long jarg1, LoginCorpConfig jarg1_);
  public final static native void LoginCorpConfig_hasRecordPerm_set(long jarg1, LoginCorpConfig jarg1_, int jarg2);
  public final static native int LoginCorpConfig_hasRecordPerm_get(long jarg1, LoginCorpConfig jarg1_);
  public final static native void LoginCorpConfig_enablePstn_set(long jarg1, LoginCorpConfig jarg1_, int jarg2);
  public final static native int LoginCorpConfig_enablePstn_get(long jarg1, LoginCorpConfig jarg1_);
  public final static native void LoginCorpConfig_enableAiConfRecord_set(long jarg1, LoginCorpConfig jarg1_, int jarg2);
  public final static native int LoginCorpConfig_enableAiConfRecord_get(long jarg1, LoginCorpConfig jarg1_);
  public final static native void LoginCorpConfig_videoType_set(long jarg1, LoginCorpConfig jarg1_, int jarg2);
  public final static native int LoginCorpConfig_videoType_get(long jarg1, LoginCorpConfig jarg1_);
  public final static native long new_LoginCorpConfig();
  public final static native void delete_LoginCorpConfig(long jarg1);
  /**
   * LoginDomainIpPair holds two Strings. It is both passed into setDomainIpPair and delivered by
   * onDomainIpPairChange.
   */
  public final static native void LoginDomainIpPair_domain_set(long jarg1, LoginDomainIpPair jarg1_, String jarg2);
  public final static native String LoginDomainIpPair_domain_get(long jarg1, LoginDomainIpPair jarg1_);
  public final static native void LoginDomainIpPair_ip_set(long jarg1, LoginDomainIpPair jarg1_, String jarg2);
  public final static native String LoginDomainIpPair_ip_get(long jarg1, LoginDomainIpPair jarg1_);
  /**
   * _0 takes no arguments, and _1 takes two Strings that match the type of the two fields.
   */
  public final static native long new_LoginDomainIpPair__SWIG_0();
  public final static native long new_LoginDomainIpPair__SWIG_1(String jarg1, String jarg2);
  public final static native void delete_LoginDomainIpPair(long jarg1);
  /**
   * LoginGetUploadInfoParam is the input of LoginLogicPrivate_getUploadInfo. Its serverPort is a
   * long, like the one in LoginChangePwdParam.
   */
  public final static native void LoginGetUploadInfoParam_fileType_set(long jarg1, LoginGetUploadInfoParam jarg1_, int jarg2);
  public final static native int LoginGetUploadInfoParam_fileType_get(long jarg1, LoginGetUploadInfoParam jarg1_);
  public final static native void LoginGetUploadInfoParam_fileName_set(long jarg1, LoginGetUploadInfoParam jarg1_, String jarg2);
  public final static native String LoginGetUploadInfoParam_fileName_get(long jarg1, LoginGetUploadInfoParam jarg1_);
  public final static native void LoginGetUploadInfoParam_userId_set(long jarg1, LoginGetUploadInfoParam jarg1_, String jarg2);
  public final static native String LoginGetUploadInfoParam_userId_get(long jarg1, LoginGetUploadInfoParam jarg1_);
  public final static native void LoginGetUploadInfoParam_serverAddr_set(long jarg1, LoginGetUploadInfoParam jarg1_, String jarg2);
  public final static native String LoginGetUploadInfoParam_serverAddr_get(long jarg1, LoginGetUploadInfoParam jarg1_);
  public final static native void LoginGetUploadInfoParam_serverPort_set(long jarg1, LoginGetUploadInfoParam jarg1_, long jarg2);
  public final static native long LoginGetUploadInfoParam_serverPort_get(long jarg1, LoginGetUploadInfoParam jarg1_);
  /**
   * isLogined is a real boolean, unlike the int flags in most other structures here.
   */
  public final static native void LoginGetUploadInfoParam_isLogined_set(long jarg1, LoginGetUploadInfoParam jarg1_, boolean jarg2);
  public final static native boolean LoginGetUploadInfoParam_isLogined_get(long jarg1, LoginGetUploadInfoParam jarg1_);
  public final static native long new_LoginGetUploadInfoParam();
  public final static native void delete_LoginGetUploadInfoParam(long jarg1);
  /**
   * LoginGetUploadInfoResult holds four Strings and is the payload of onGetUploadInfoResult.
   */
  public final static native void LoginGetUploadInfoResult_uploadServerUrl_set(long jarg1, LoginGetUploadInfoResult jarg1_, String jarg2);
  public final static native String LoginGetUploadInfoResult_uploadServerUrl_get(long jarg1, LoginGetUploadInfoResult jarg1_);
  public final static native void LoginGetUploadInfoResult_signatureInfo_set(long jarg1, LoginGetUploadInfoResult jarg1_, String jarg2);
  public final static native String LoginGetUploadInfoResult_signatureInfo_get(long jarg1, LoginGetUploadInfoResult jarg1_);
  public final static native void LoginGetUploadInfoResult_redirectUrl_set(long jarg1, LoginGetUploadInfoResult jarg1_, String jarg2);
  public final static native String LoginGetUploadInfoResult_redirectUrl_get(long jarg1, LoginGetUploadInfoResult jarg1_);
  public final static native void LoginGetUploadInfoResult_strDate_set(long jarg1, LoginGetUploadInfoResult jarg1_, String jarg2);
  public final static native String LoginGetUploadInfoResult_strDate_get(long jarg1, LoginGetUploadInfoResult jarg1_);
  public final static native long new_LoginGetUploadInfoResult();
  public final static native void delete_LoginGetUploadInfoResult(long jarg1);
  /**
   * Turns a LoginLogicPrivate address into the address of its native base-class part, for the same
   * reason as AuthorizeInfoEnhance_SWIGUpcast.
   */
  public final static native long LoginLogicPrivate_SWIGUpcast(long jarg1);
  /**
   * Takes three native objects, each as an address plus its Java object, and returns an int
   * status. If native code calls the callback after this returns, the Java callback has to stay
   * reachable on its own, because the JNI argument pins it only during the call.
   */
  public final static native int LoginLogicPrivate_login(long jarg1, LoginLogicPrivate jarg1_, long jarg2, AuthorizeInfoEnhance jarg2_, long jarg3, ProxyInfo jarg3_, long jarg4, CompletedCallback jarg4_);
  public final static native void LoginLogicPrivate_kickout(long jarg1, LoginLogicPrivate jarg1_);
  public final static native int LoginLogicPrivate_welinkMobileEServerStatusChange(long jarg1, LoginLogicPrivate jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native int LoginLogicPrivate_handlerMiddleGroundToken(long jarg1, LoginLogicPrivate jarg1_);
  public final static native void LoginLogicPrivate_setRsRequestInfo(long jarg1, LoginLogicPrivate jarg1_, long jarg2, RSRequestInfo jarg2_);
  /**
   * changeRegisterPwd and getUploadInfo return nothing here. Their outcomes come through the
   * GlobalCallback methods onChangeRegisterPwdResult and onGetUploadInfoResult.
   */
  public final static native void LoginLogicPrivate_changeRegisterPwd(long jarg1, LoginLogicPrivate jarg1_, long jarg2, LoginChangePwdParam jarg2_);
  public final static native void LoginLogicPrivate_getUploadInfo(long jarg1, LoginLogicPrivate jarg1_, long jarg2, LoginGetUploadInfoParam jarg2_);
  /**
   * Returns a bare native address for the String query. No wrapper type is given, so the caller
   * decides how to use it.
   */
  public final static native long LoginLogicPrivate_queryFromRs(long jarg1, LoginLogicPrivate jarg1_, String jarg2);
  /**
   * These take raw long addresses with no matching Java object, so nothing pins the owner of that
   * memory during the call. The caller must keep it alive until the method returns.
   */
  public final static native int LoginLogicPrivate_httpSynSendWithRs(long jarg1, LoginLogicPrivate jarg1_, long jarg2, int jarg3);
  public final static native int LoginLogicPrivate_httpDownloadWithRs(long jarg1, LoginLogicPrivate jarg1_, long jarg2, long jarg3, int jarg4);
  /**
   * A static call with no address argument, returning the address of the shared LoginLogicPrivate
   * instance.
   */
  public final static native long LoginLogicPrivate_getInst();
  /**
   * Each of these reads one native constant at run time. Java gets no compile-time copy, so the
   * values can't be used as switch case labels, even when cached in a static final field.
   */
  public final static native int LOGINLOGIC_D_IP_LENGTH_get();
  public final static native int LOGINLOGIC_D_LANGCODE_LENGTH_get();
  public final static native int LOGINLOGIC_D_MAX_ACCOUNT_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_APPID_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_APP_USERNAME_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_AUTHCODE_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_CA_PATH_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_CORP_ID_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_DATE_STR_LENGTH_get();
  public final static native int LOGINLOGIC_D_MAX_DEVICEID_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_DN_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_EMAIL_ACCOUNT_LENGTH_get();
  public final static native int LOGINLOGIC_D_MAX_EXTRA_PARAMETER_NAME_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_IP_ADDRESS_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_NONCE_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_PASSWORD_LENGTH_get();
  public final static native int LOGINLOGIC_D_MAX_PASSWORD_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_PHONENUMBER_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_SIGNATURE_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_SIP_NUMBER_LENGTH_get();
  public final static native int LOGINLOGIC_D_MAX_TOKEN_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_URL_LENGTH_get();
  public final static native int LOGINLOGIC_D_MAX_USERID_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_USERNAME_LEN_get();
  public final static native int LOGINLOGIC_D_MAX_USERNUMBER_LENGTH_get();
  public final static native int LOGINLOGIC_E_ERR_BEGIN_get();
  /**
   * Platform identifiers are read one by one, each through its own native getter, and they are the
   * values AuthorizeInfo_platform_set expects in int form.
   */
  public final static native int LOGINLOGIC_PLATFORM_WIN_get();
  public final static native int LOGINLOGIC_PLATFORM_MAC_get();
  public final static native int LOGINLOGIC_PLATFORM_IOS_get();
  public final static native int LOGINLOGIC_PLATFORM_IOS_PAD_get();
  public final static native int LOGINLOGIC_PLATFORM_ANDROID_get();
  public final static native int LOGINLOGIC_PLATFORM_ANDROID_PAD_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_WELINK_MAC_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_WELINK_WIN_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_WELINK_IOS_IPAD_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_WELINK_IOS_IPHONE_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_WELINK_ANDROID_PAD_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_WELINK_ANDROID_PHONE_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_MAXHUB_WELINK_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_MAXHUB_HWMEETING_get();
  public final static native int LOGINLOGIC_PLATFORM_HWMTV_HWMEETING_get();
  public final static native int LOGINLOGIC_PLATFORM_PRIVATE_WELINK_TOC_ANDROID_PHONE_get();
  public final static native int LOGINLOGIC_E_HAS_IM_UNKNOWN_get();
  public final static native int LOGINLOGIC_E_AUTH_TYPE_NORMAL_get();
  public final static native int LOGINLOGIC_E_FLAG_WAITING_get();
  public final static native int LOGINLOGIC_E_CONF_SERVER_TYPE_MCU_get();
  public final static native int LOGINLOGIC_E_ACCESS_STATUS_UN_LOGIN_get();
  public final static native int LOGINLOGIC_E_IM_STATUS_UN_LOGIN_get();
  public final static native int LOGINLOGIC_E_CONFIM_STATUS_UN_LOGIN_get();
  public final static native int LOGINLOGIC_E_CLIENTTYPE_PC_get();
  public final static native int LOGINLOGIC_E_LOG_ERROR_get();
  /**
   * RSRequestInfo combines a URL, a CA path, an int verify flag and a nested ProxyInfo. It is
   * handed to LoginLogicPrivate_setRsRequestInfo.
   */
  public final static native void RSRequestInfo_rsUrl_set(long jarg1, RSRequestInfo jarg1_, String jarg2);
  public final static native String RSRequestInfo_rsUrl_get(long jarg1, RSRequestInfo jarg1_);
  public final static native void RSRequestInfo_caPath_set(long jarg1, RSRequestInfo jarg1_, String jarg2);
  public final static native String RSRequestInfo_caPath_get(long jarg1, RSRequestInfo jarg1_);
  public final static native void RSRequestInfo_isVerify_set(long jarg1, RSRequestInfo jarg1_, int jarg2);
  public final static native int RSRequestInfo_isVerify_get(long jarg1, RSRequestInfo jarg1_);
  /**
   * The proxy member follows the nested-structure pattern: set by address plus object, read back
   * as a bare address.
   */
  public final static native void RSRequestInfo_proxy_set(long jarg1, RSRequestInfo jarg1_, long jarg2, ProxyInfo jarg2_);
  public final static native long RSRequestInfo_proxy_get(long jarg1, RSRequestInfo jarg1_);
  public final static native long new_RSRequestInfo();
  public final static native void delete_RSRequestInfo(long jarg1);
  /**
   * Static and argument-free, this returns the address of the shared LoginLogic instance that
   * every LoginLogic_ method below receives as jarg1.
   */
  public final static native long LoginLogic_getInst();
  /**
   * Registers a GlobalCallback, passed by address and object, and returns an int status. The Java
   * callback object needs to stay reachable for as long as native code may call it.
   */
  public final static native int LoginLogic_init(long jarg1, LoginLogic jarg1_, long jarg2, GlobalCallback jarg2_);
  public final static native String LoginLogic_getSvnUrl(long jarg1, LoginLogic jarg1_);
  public final static native String LoginLogic_getMsUrl(long jarg1, LoginLogic jarg1_);
  /**
   * Takes a log directory String and three ints, whose meaning is not visible from this
   * declaration.
   */
  public final static native int LoginLogic_setLogPath(long jarg1, LoginLogic jarg1_, String jarg2, int jarg3, int jarg4, int jarg5);
  /**
   * Also takes a GlobalCallback. Whether it replaces the one from init is decided natively.
   */
  public final static native int LoginLogic_setWinUICallback(long jarg1, LoginLogic jarg1_, long jarg2, GlobalCallback jarg2_);
  /**
   * The two login overloads differ only in a ProxyInfo. _0 takes authorization info and a
   * callback, and _1 inserts the proxy between them.
   */
  public final static native int LoginLogic_login__SWIG_0(long jarg1, LoginLogic jarg1_, long jarg2, AuthorizeInfo jarg2_, long jarg3, CompletedCallback jarg3_);
  /**
   * logout reports through the given CompletedCallback, like login, and returns an int status.
   */
  public final static native int LoginLogic_logout(long jarg1, LoginLogic jarg1_, long jarg2, CompletedCallback jarg2_);
  /**
   * networkChange has the same overload pattern as login: _1 adds a ProxyInfo after the String.
   */
  public final static native int LoginLogic_networkChange__SWIG_0(long jarg1, LoginLogic jarg1_, String jarg2);
  public final static native int LoginLogic_enterForeground(long jarg1, LoginLogic jarg1_);
  public final static native int LoginLogic_enterBackground(long jarg1, LoginLogic jarg1_);
  /**
   * The long argument is a plain value, not an address, since no object travels with it.
   */
  public final static native int LoginLogic_requestPairCode(long jarg1, LoginLogic jarg1_, long jarg2);
  public final static native void LoginLogic_closePair(long jarg1, LoginLogic jarg1_);
  public final static native int LoginLogic_login__SWIG_1(long jarg1, LoginLogic jarg1_, long jarg2, AuthorizeInfo jarg2_, long jarg3, ProxyInfo jarg3_, long jarg4, CompletedCallback jarg4_);
  public final static native int LoginLogic_networkChange__SWIG_1(long jarg1, LoginLogic jarg1_, String jarg2, long jarg3, ProxyInfo jarg3_);
  /**
   * Hands over a LoginDomainIpPair by address. onDomainIpPairChange delivers the same type.
   */
  public final static native int LoginLogic_setDomainIpPair(long jarg1, LoginLogic jarg1_, long jarg2, LoginDomainIpPair jarg2_);
  /**
   * Takes a FEEDBACKFILEPATH address, an int, a String and a long. Only the first is an object
   * address, so only that structure is pinned during the call.
   */
  public final static native int LoginLogic_compressFiles(long jarg1, LoginLogic jarg1_, long jarg2, FEEDBACKFILEPATH jarg2_, int jarg3, String jarg4, long jarg5);
  /**
   * Takes a UserUploadInfo address plus its object, and a trailing plain long.
   */
  public final static native int LoginLogic_compressAndUpload(long jarg1, LoginLogic jarg1_, long jarg2, UserUploadInfo jarg2_, long jarg3);
  /**
   * One of the few LoginLogic methods taking a Java boolean; it returns nothing.
   */
  public final static native void LoginLogic_setHasImInConf(long jarg1, LoginLogic jarg1_, boolean jarg2);
  public final static native int LoginLogic_handlerAccessToken(long jarg1, LoginLogic jarg1_);
  public final static native void UserUploadInfo_productName_set(long jarg1, UserUploadInfo jarg1_, String jarg2);
  public final static native String UserUploadInfo_productName_get(long jarg1, UserUploadInfo jarg1_);
  public final static native void UserUploadInfo_destPath_set(long jarg1, UserUploadInfo jarg1_, String jarg2);
  public final static native String UserUploadInfo_destPath_get(long jarg1, UserUploadInfo jarg1_);
  /**
   * filePath is one FEEDBACKFILEPATH address, and the getter returns just that address.
   * filePathNum is a separate int field that must be kept consistent by whoever fills the
   * structure.
   */
  public final static native void UserUploadInfo_filePath_set(long jarg1, UserUploadInfo jarg1_, long jarg2, FEEDBACKFILEPATH jarg2_);
  public final static native long UserUploadInfo_filePath_get(long jarg1, UserUploadInfo jarg1_);
  public final static native void UserUploadInfo_filePathNum_set(long jarg1, UserUploadInfo jarg1_, int jarg2);
  public final static native int UserUploadInfo_filePathNum_get(long jarg1, UserUploadInfo jarg1_);
  public final static native void UserUploadInfo_feedBackInfo_set(long jarg1, UserUploadInfo jarg1_, long jarg2, UserFeedBackInfo jarg2_);
  public final static native long UserUploadInfo_feedBackInfo_get(long jarg1, UserUploadInfo jarg1_);
  /**
   * uploadProgress is stored as a long value, not as an address.
   */
  public final static native void UserUploadInfo_uploadProgress_set(long jarg1, UserUploadInfo jarg1_, long jarg2);
  public final static native long UserUploadInfo_uploadProgress_get(long jarg1, UserUploadInfo jarg1_);
  public final static native long new_UserUploadInfo();
  public final static native void delete_UserUploadInfo(long jarg1);
  /**
   * ProxyInfo holds server, port, account and password. Only the port is an int.
   */
  public final static native void ProxyInfo_m_strProxyServer_set(long jarg1, ProxyInfo jarg1_, String jarg2);
  public final static native String ProxyInfo_m_strProxyServer_get(long jarg1, ProxyInfo jarg1_);
  public final static native void ProxyInfo_m_iProxyPort_set(long jarg1, ProxyInfo jarg1_, int jarg2);
  public final static native int ProxyInfo_m_iProxyPort_get(long jarg1, ProxyInfo jarg1_);
  public final static native void ProxyInfo_m_strProxyAccount_set(long jarg1, ProxyInfo jarg1_, String jarg2);
  public final static native String ProxyInfo_m_strProxyAccount_get(long jarg1, ProxyInfo jarg1_);
  public final static native void ProxyInfo_m_strProxyAccountPswd_set(long jarg1, ProxyInfo jarg1_, String jarg2);
  public final static native String ProxyInfo_m_strProxyAccountPswd_get(long jarg1, ProxyInfo jarg1_);
  /**
   * _1 takes a String, an int and two Strings, whose types line up with the four fields in
   * declaration order.
   */
  public final static native long new_ProxyInfo__SWIG_0();
  public final static native long new_ProxyInfo__SWIG_1(String jarg1, int jarg2, String jarg3, String jarg4);
  /**
   * Compares two native ProxyInfo objects, both passed as address plus object, and returns a Java
   * boolean.
   */
  public final static native boolean ProxyInfo_equal(long jarg1, ProxyInfo jarg1_, long jarg2, ProxyInfo jarg2_);
  public final static native void delete_ProxyInfo(long jarg1);
  /**
   * RsAddressNode mixes IPv4 address Strings with two int TTL fields, a long updatetime and a
   * request URL String.
   */
  public final static native void RsAddressNode_accessAddrIpv4_set(long jarg1, RsAddressNode jarg1_, String jarg2);
  public final static native String RsAddressNode_accessAddrIpv4_get(long jarg1, RsAddressNode jarg1_);
  public final static native void RsAddressNode_accessAddrTTL_set(long jarg1, RsAddressNode jarg1_, int jarg2);
  public final static native int RsAddressNode_accessAddrTTL_get(long jarg1, RsAddressNode jarg1_);
  public final static native void RsAddressNode_activeRegionIpv4_set(long jarg1, RsAddressNode jarg1_, String jarg2);
  public final static native String RsAddressNode_activeRegionIpv4_get(long jarg1, RsAddressNode jarg1_);
  public final static native void RsAddressNode_standbyRegionIpv4_set(long jarg1, RsAddressNode jarg1_, String jarg2);
  public final static native String RsAddressNode_standbyRegionIpv4_get(long jarg1, RsAddressNode jarg1_);
  public final static native void RsAddressNode_regionAddrTTL_set(long jarg1, RsAddressNode jarg1_, int jarg2);
  public final static native int RsAddressNode_regionAddrTTL_get(long jarg1, RsAddressNode jarg1_);
  public final static native void RsAddressNode_lastSuccessAddress_set(long jarg1, RsAddressNode jarg1_, String jarg2);
  public final static native String RsAddressNode_lastSuccessAddress_get(long jarg1, RsAddressNode jarg1_);
  public final static native void RsAddressNode_updatetime_set(long jarg1, RsAddressNode jarg1_, long jarg2);
  public final static native long RsAddressNode_updatetime_get(long jarg1, RsAddressNode jarg1_);
  public final static native void RsAddressNode_reqUrl_set(long jarg1, RsAddressNode jarg1_, String jarg2);
  public final static native String RsAddressNode_reqUrl_get(long jarg1, RsAddressNode jarg1_);
  public final static native long new_RsAddressNode();
  public final static native void delete_RsAddressNode(long jarg1);
  /**
   * infoToString and deduplicate act on the whole node rather than one field. deduplicate returns
   * nothing and works in place on the native object.
   */
  public final static native String RsAddressNode_infoToString(long jarg1, RsAddressNode jarg1_);
  public final static native void RsAddressNode_deduplicate(long jarg1, RsAddressNode jarg1_);
  /**
   * UserFeedBackInfo holds five Strings and is reached through UserUploadInfo_feedBackInfo.
   */
  public final static native void UserFeedBackInfo_userName_set(long jarg1, UserFeedBackInfo jarg1_, String jarg2);
  public final static native String UserFeedBackInfo_userName_get(long jarg1, UserFeedBackInfo jarg1_);
  public final static native void UserFeedBackInfo_corpName_set(long jarg1, UserFeedBackInfo jarg1_, String jarg2);
  public final static native String UserFeedBackInfo_corpName_get(long jarg1, UserFeedBackInfo jarg1_);
  public final static native void UserFeedBackInfo_phone_set(long jarg1, UserFeedBackInfo jarg1_, String jarg2);
  public final static native String UserFeedBackInfo_phone_get(long jarg1, UserFeedBackInfo jarg1_);
  public final static native void UserFeedBackInfo_email_set(long jarg1, UserFeedBackInfo jarg1_, String jarg2);
  public final static native String UserFeedBackInfo_email_get(long jarg1, UserFeedBackInfo jarg1_);
  public final static native void UserFeedBackInfo_detailContent_set(long jarg1, UserFeedBackInfo jarg1_, String jarg2);
  public final static native String UserFeedBackInfo_detailContent_get(long jarg1, UserFeedBackInfo jarg1_);
  public final static native long new_UserFeedBackInfo();
  public final static native void delete_UserFeedBackInfo(long jarg1);
  /**
   * LoginStatusInfo is the payload of onLoginStatusInfoChange. It holds many Strings and int
   * flags, including the field spelled enAccessStauts.
   */
  public final static native void LoginStatusInfo_uuid_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_uuid_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_serverUri_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_serverUri_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_serverPort_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_serverPort_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_pushUrl_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_pushUrl_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_corpId_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_corpId_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_sipNumber_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_sipNumber_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_enAccessStauts_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_enAccessStauts_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_isImEnable_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_isImEnable_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_loginToken_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_loginToken_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_isBindPhone_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_isBindPhone_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_loginIntent_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_loginIntent_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_privacyVersion_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_privacyVersion_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_oneboxAddress_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_oneboxAddress_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_confUri_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_confUri_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_confServerType_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_confServerType_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_isConfImEnable_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_isConfImEnable_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_isFreeUser_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_isFreeUser_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_isCallEnable_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_isCallEnable_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_hasIm_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_hasIm_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_grayUser_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_grayUser_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_ctdUrl_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_ctdUrl_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_ctdPort_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_ctdPort_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_isUsgEnable_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_isUsgEnable_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_isMiddleGroundEnable_set(long jarg1, LoginStatusInfo jarg1_, int jarg2);
  public final static native int LoginStatusInfo_isMiddleGroundEnable_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_middleGroundToken_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_middleGroundToken_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_middleGroundSsoLoginUrl_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_middleGroundSsoLoginUrl_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_middleGroundTenantAdminPortal_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_middleGroundTenantAdminPortal_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_middleGroundPhoneNumber_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_middleGroundPhoneNumber_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_middleGroundHMenus_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_middleGroundHMenus_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void LoginStatusInfo_maaUri_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_maaUri_get(long jarg1, LoginStatusInfo jarg1_);
  /**
   * Only one constructor exists for LoginStatusInfo, and it takes no arguments.
   */
  public final static native long new_LoginStatusInfo();
  /**
   * Compares two native LoginStatusInfo objects. Which fields take part is decided natively,
   * including terminalLoginInfo, whose accessors are declared after this method.
   */
  public final static native boolean LoginStatusInfo_equal(long jarg1, LoginStatusInfo jarg1_, long jarg2, LoginStatusInfo jarg2_);
  public final static native void LoginStatusInfo_terminalLoginInfo_set(long jarg1, LoginStatusInfo jarg1_, String jarg2);
  public final static native String LoginStatusInfo_terminalLoginInfo_get(long jarg1, LoginStatusInfo jarg1_);
  public final static native void delete_LoginStatusInfo(long jarg1);
  /**
   * WelinkMobileEserverStatus holds four int fields.
   * LoginLogicPrivate_welinkMobileEServerStatusChange takes four ints rather than this structure.
   */
  public final static native void WelinkMobileEserverStatus_eServerStatus_set(long jarg1, WelinkMobileEserverStatus jarg1_, int jarg2);
  public final static native int WelinkMobileEserverStatus_eServerStatus_get(long jarg1, WelinkMobileEserverStatus jarg1_);
  public final static native void WelinkMobileEserverStatus_isPCOnline_set(long jarg1, WelinkMobileEserverStatus jarg1_, int jarg2);
  public final static native int WelinkMobileEserverStatus_isPCOnline_get(long jarg1, WelinkMobileEserverStatus jarg1_);
  public final static native void WelinkMobileEserverStatus_isPadOnline_set(long jarg1, WelinkMobileEserverStatus jarg1_, int jarg2);
  public final static native int WelinkMobileEserverStatus_isPadOnline_get(long jarg1, WelinkMobileEserverStatus jarg1_);
  public final static native void WelinkMobileEserverStatus_isPhoneOnline_set(long jarg1, WelinkMobileEserverStatus jarg1_, int jarg2);
  public final static native int WelinkMobileEserverStatus_isPhoneOnline_get(long jarg1, WelinkMobileEserverStatus jarg1_);
  public final static native long new_WelinkMobileEserverStatus();
  public final static native void delete_WelinkMobileEserverStatus(long jarg1);

  /**
   * Called from native code when a CompletedCallback director reports success. A zero address
   * becomes null; any other is wrapped with the ownership flag false, so this wrapper never frees
   * the native result.
   */
  public static void SwigDirector_CompletedCallback_onSuccess(CompletedCallback jself, long jarg1) {
    jself.onSuccess((jarg1 == 0) ? null: new LoginCompletedResult(jarg1, false));
  }

  /**
   * Maps the native int code to LOGINLOGIC_E_ERR_ID before the Java override sees it, so Java
   * handlers work with the enum, not the raw number.
   */
  public static void SwigDirector_CompletedCallback_onFailure(CompletedCallback jself, int jarg1, String jarg2) {
    jself.onFailure(LOGINLOGIC_E_ERR_ID.swigToEnum(jarg1), jarg2);
  }

  /**
   * Same code-to-enum mapping as onFailure, for global error reports.
   */
  public static void SwigDirector_GlobalCallback_onError(GlobalCallback jself, int jarg1, String jarg2) {
    jself.onError(LOGINLOGIC_E_ERR_ID.swigToEnum(jarg1), jarg2);
  }

  /**
   * Unlike the onSuccess dispatcher, this wraps the address without checking for zero. The wrapper
   * is non-owning, so the native side still decides the structure's lifetime.
   */
  public static void SwigDirector_GlobalCallback_onLoginStatusInfoChange(GlobalCallback jself, long jarg1) {
    jself.onLoginStatusInfoChange(new LoginStatusInfo(jarg1, false));
  }

  /**
   * Has no payload; the call is forwarded unchanged to the Java override.
   */
  public static void SwigDirector_GlobalCallback_onKickout(GlobalCallback jself) {
    jself.onKickout();
  }

  /**
   * The String is forwarded as received, with no wrapping needed.
   */
  public static void SwigDirector_GlobalCallback_onConfigChange(GlobalCallback jself, String jarg1) {
    jself.onConfigChange(jarg1);
  }

  /**
   * Wraps the LoginCorpConfig address without taking ownership, so garbage collection of the
   * wrapper leaves the native object alone.
   */
  public static void SwigDirector_GlobalCallback_onCorpConfigChange(GlobalCallback jself, long jarg1) {
    jself.onCorpConfigChange(new LoginCorpConfig(jarg1, false));
  }

  /**
   * Same non-owning wrap, applied to the LoginDomainIpPair address.
   */
  public static void SwigDirector_GlobalCallback_onDomainIpPairChange(GlobalCallback jself, long jarg1) {
    jself.onDomainIpPairChange(new LoginDomainIpPair(jarg1, false));
  }

  /**
   * All three values are plain types and pass straight through.
   */
  public static void SwigDirector_GlobalCallback_onMaxhubPairCodeChange(GlobalCallback jself, String jarg1, String jarg2, int jarg3) {
    jself.onMaxhubPairCodeChange(jarg1, jarg2, jarg3);
  }

  /**
   * The long result reaches Java as a plain number; no object is built.
   */
  public static void SwigDirector_GlobalCallback_onChangeRegisterPwdResult(GlobalCallback jself, long jarg1) {
    jself.onChangeRegisterPwdResult(jarg1);
  }

  /**
   * jarg1 passes through unchanged. jarg2 is an address: zero becomes null, and anything else gets
   * a non-owning LoginGetUploadInfoResult wrapper.
   */
  public static void SwigDirector_GlobalCallback_onGetUploadInfoResult(GlobalCallback jself, long jarg1, long jarg2) {
    jself.onGetUploadInfoResult(jarg1, (jarg2 == 0) ? null: new LoginGetUploadInfoResult(jarg2, false));
  }

  /**
   * Native setup for this class, run once from the static initializer below, so the callback
   * dispatchers above are set up before native code calls back into Java.
   */
  private final static native void swig_module_init();
  static {
    // Runs during class initialization. Without the native library already loaded, this call
    // throws UnsatisfiedLinkError and the class can't be used.
    swig_module_init();
  }
}

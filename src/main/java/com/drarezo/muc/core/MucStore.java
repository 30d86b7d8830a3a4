/*
 * Persists login state as string key/value rows through the MucInfo DAO, keeping objects as Gson
 * JSON. Each public method wraps its database work, logs failures and then returns null or does
 * nothing. The one exception is lastLoginInfo, which throws MucAuthException when no record can be
 * read. The typed password is encrypted with MdCipher and decrypted on read, while the token
 * password from a login response is kept as received under its own key for automatic login.
 */
package com.drarezo.muc.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarezo.IReport;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.error.MucAuthException;
import com.drarezo.muc.api.model.IdmInfo;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UserDetail;
import com.drarezo.muc.core.db.MucDbHelper;
import com.drarezo.muc.core.db.MucInfo;
import com.drarezo.util.AlgorithmUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.sql.SQLException;

@NBSInstrumented
class MucStore {

	private static String LAST_IDM = "last_idm";

	private static String LAST_ACCOUNT = "last_account";

	private static String LAST_USER_DETAIL = "last_user_detail";

	private static String LAST_W = "last_auto_pw";

	private static String LAST_PW = "last_pw";

	private static String LAST_LOGIN_INFO = "last_login_info";

	private static String SP_USER_KEY = "loginUser";

	/**
	 * 存储登录信息
	 */
	public static void storeLoginInfo(LoginInfo loginInfo){
		// Saves only records whose user info has a non-empty uid and empId. An invalid record is
		// reported through the application context when that context implements IReport, and
		// otherwise dropped. The token password, when present, is saved for later automatic login.
		try{
			if(isValidLoginInfo(loginInfo)){
				MLog.i("storeLoginInfo");
				save(LAST_LOGIN_INFO, new Gson().toJson(loginInfo));
				// 存储密码信息
				if(loginInfo.getTokenPwdInfo() != null)
					storeAutoPassword(loginInfo.getTokenPwdInfo().getTokenPwd());
			}else if (MucSdk.getContext() instanceof IReport) {
				((IReport) MucSdk.getContext()).reportException(new RuntimeException("Invalid login info : " + new Gson().toJson(loginInfo)));
			}
			MLog.i("testMucStore:"+(query(LAST_LOGIN_INFO) != null));
		}catch (Exception e){
			MLog.e("storeLoginInfo fail");
			MLog.e(e);
		}
	}

	/**
	 * 存储用户信息
	 * @param pUser 用户详细信息
	 */
	public static void storeUserInfo(UserDetail pUser){
		try{
			MLog.i("storeUserInfo");
			save(LAST_USER_DETAIL, new Gson().toJson(pUser));
		}catch (Exception e){
			MLog.e(e);
		}
	}

	@Nullable
	public static UserDetail userInfo(){
		try{
			return new Gson().fromJson(query(LAST_USER_DETAIL), UserDetail.class);
		}catch (Exception e){
			MLog.e(e);
		}
		return null;
	}

	/**
	 * 取最近一次登录用户的授权信息
	 */
	@Nullable
	public static LoginInfo lastLoginInfo(){
		// Parse failures are logged and then treated like a missing record, so both end in
		// MucAuthException.
		LoginInfo login = null;
		try{
			login = new Gson().fromJson(query(LAST_LOGIN_INFO), LoginInfo.class);
		}catch (Exception e){
			MLog.e(e);
		}
		if(login == null){
			MLog.e("lastLoginInfo login == null");
			throw new MucAuthException();
		}
		return login;
	}

	/**
	 * 存储当前账号名称
	 */
	public static void storeLastAccount(String account){
		try{
			save(LAST_ACCOUNT, account);
		}catch (Exception e){
			MLog.e(e);
		}
	}

	@Nullable
	public static String lastAccount(){
		try{
			return query(LAST_ACCOUNT);
		}catch (Exception e){
			MLog.e(e);
		}
		return null;
	}

	public static void clearPW(){
		try{
			remove(LAST_PW, LAST_W);
		}catch (Exception e){
			MLog.e(e);
		}
	}
	public static void clearLoginInfo(){
		try{
			// The exception is created only to log a stack trace of the caller that cleared the
			// data; it is never thrown. The account and the single-sign-on record are kept.
			RuntimeException silenceExit = new RuntimeException("clearLoginInfo");
			MLog.e(silenceExit);
			remove(LAST_LOGIN_INFO, LAST_USER_DETAIL, LAST_PW, LAST_W);
		}catch (Exception e){
		}
	}

	public static IdmInfo lastIdmInfo() {
		try {
			String json = query(LAST_IDM);
			// An empty stored value, as written by logout, reads as no info.
			if (!TextUtils.isEmpty(json)) {
				return new Gson().fromJson(json, IdmInfo.class);
			}
		} catch (Exception e) {
			MLog.e(e);
		}
		return null;
	}

	public static void storeIdmInfo(String json) {
		try {
			save(LAST_IDM,json);
		} catch (Exception e) {
		}
	}

	@Nullable
	public static String lastW(){
		try{
			return query(LAST_W);
		}catch (Exception e){
			MLog.e(e);
		}
		return null;
	}

	private static String query(String key) throws SQLException {
		MucInfo mucInfo = MucDbHelper
				.getHelper()
				.getMucDao()
				.queryForId(key);
		// A missing row gives null, and Gson's fromJson in the readers then returns null as well.
		if(mucInfo == null)
			return null;
		return mucInfo.getValue();
	}

	private static boolean save(String key,String value) throws SQLException {
		// createOrUpdate inserts or replaces the row with this key, and the result is true when at
		// least one row changed.
		MucInfo mucInfo = new MucInfo(key, value);
	   return MucDbHelper
				.getHelper()
				.getMucDao()
				.createOrUpdate(mucInfo).getNumLinesChanged() > 0;
	}

	private static void remove(String... keys) throws SQLException {
		// Keys are deleted in order; an exception stops the loop and leaves the later keys in
		// place.
		for (String key : keys){
			MucDbHelper.getHelper().getMucDao().deleteById(key);
		}
	}

	/**
	 * 存储密码
	 */
	public static void storePassword(String pw){
		try{
			MLog.i("storePassword");
			// Stored encrypted and decrypted again by lassPassword, which returns null on any read
			// or decryption failure.
			save(LAST_PW, AlgorithmUtils.MdCipher.encryptString(pw));
		}catch (Exception e){
			MLog.e(e);
		}
	}

	public static String lassPassword(){
		try{
			return AlgorithmUtils.MdCipher.decryptString(query(LAST_PW));
		}catch (Exception e){
			MLog.e(e);
		}
		return null;
	}

	/**
	 * 存储自动密码
	 */
	private static void storeAutoPassword(String pw) {
		try {
			// An empty token password is skipped, which keeps any earlier stored one.
			if(!TextUtils.isEmpty(pw)){
				MLog.i( "storeAutoPassword");
				save(LAST_W, pw);
			}
		} catch (Exception e) {
			MLog.e(e);
		}
	}

	/**
	 * 登录信息合法性校验
	 */
	private static boolean isValidLoginInfo(LoginInfo login){
		return login != null && login.getUserInfo() !=null
				&& !TextUtils.isEmpty(login.getUserInfo().getUid())
				&& !TextUtils.isEmpty(login.getUserInfo().getEmpId());
	}
}

/*
 * Holds the outcome of a login: whether IM is available, the user uuid, the free-user flag, the
 * status, and the UC and paid account credentials. The main constructor copies these from a
 * LoginCompletedResult and logs each one through StringUtil.formatString. The shorter constructor
 * sets only the IM flag and the uuid. Setters let the account, password and free-user values be
 * replaced afterwards.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import loginlogic.LOGINLOGIC_E_HAS_IM;
import loginlogic.LoginCompletedResult;

public class LoginResult {

    private static final String TAG = "LoginResult";

    private boolean hasIm;

    private String userUuid;

    /**
     * Objects built with the two-argument constructor keep this default of true and a status of 0,
     * and their account and password fields stay null.
     */
    private boolean freeUser = true;

    private long status = 0L;

    private String ucloginAccount;

    private String ucPassword;

    private String paidAccount;

    private String paidPassword;

    /**
     * constructor
     *
     * @param result login completed result
     */
    public LoginResult(LoginCompletedResult result) {
        // True only when the result's IM value is the YES constant; any other value, including
        // null, gives false.
        hasIm = (LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_YES == result.getHasIm());
        this.userUuid = result.getUuid();
        this.freeUser = result.getIsFreeUser();
        this.status = result.getUcStatus();
        this.ucloginAccount = result.getUcLoginAccount();
        this.ucPassword = result.getUcPassword();
        this.paidAccount = result.getPaidAccount();
        this.paidPassword = result.getPaidPassword();

        HCLog.i(TAG, "hasIM:" + hasIm);
        HCLog.i(TAG, "userUuid:" + StringUtil.formatString(userUuid));
        HCLog.i(TAG, "isFreeUserTV:" + freeUser);
        HCLog.i(TAG, "status:" + status);
        HCLog.i(TAG, "ucloginAccount:" + StringUtil.formatString(ucloginAccount));
        HCLog.i(TAG, "ucPassword:" + StringUtil.formatString(ucPassword));
        HCLog.i(TAG, "paidAccount:" + StringUtil.formatString(paidAccount));
        HCLog.i(TAG, "paidPassword:" + StringUtil.formatString(paidPassword));
    }

    /**
     * constructor
     *
     * @param hasIm is has IM
     * @param userUuid user id
     */
    public LoginResult(boolean hasIm, String userUuid) {
        this.hasIm = hasIm;
        this.userUuid = userUuid;
    }

    public boolean isHasIm() {
        return hasIm;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public boolean isFreeUser() {
        return freeUser;
    }

    public long getStatus() {
        return status;
    }

    public String getUcloginAccount() {
        return ucloginAccount;
    }

    public String getUcpassword() {
        return ucPassword;
    }

    /**
     * Sets the UC login account, the value that getUcloginAccount returns.
     */
    public void setAccount(String account) {
        this.ucloginAccount = account;
    }

    public void setUcPassword(String ucpwd) {
        this.ucPassword = ucpwd;
    }

    public void setIsFreeUser(boolean isFreeUser) {
        this.freeUser = isFreeUser;
    }

    public String getPaidAccount() {
        return paidAccount;
    }

    public void setPaidAccount(String paidAccount) {
        this.paidAccount = paidAccount;
    }

    public String getPaidPassword() {
        return paidPassword;
    }

    public void setPaidPassword(String paidPassword) {
        this.paidPassword = paidPassword;
    }
}

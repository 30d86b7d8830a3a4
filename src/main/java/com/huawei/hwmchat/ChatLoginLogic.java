/*
 * Drives IM login and logout on the HwMClient singleton from changes to the stored ImLoginInfo.
 * loginInfoChanged compares the previous and new info. It logs out when the info stops being
 * usable, logs in when it becomes usable, and when both are usable either logs in again or only
 * refreshes the token, depending on client status and which fields changed. A login error starts a
 * one-shot 15-second timer that logs in again on the global handler. Any new info, success
 * callback or explicit relogin cancels that timer. mLoginInfo is shared by the callers, the timer
 * task and getAccount.
 */
package com.huawei.hwmchat;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.hwmbiz.eventbus.ImLoginInfo;
import com.huawei.hwmconf.presentation.util.TimerUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.imsdk.HwMClient;
import com.huawei.imsdk.HwMLoginCallBack;
import com.huawei.imsdk.HwMServerInfo;
import com.huawei.imsdk.HwMUserInfo;

import java.util.TimerTask;

/**
 * IM 登录逻辑处理
 *
 */
public class ChatLoginLogic {
    static final String TAG = ChatLoginLogic.class.getSimpleName();

    /**
     * Replaced on every loginInfoChanged and cleared by clearLoginInfo. The timer task reads it
     * when it fires, not when it is scheduled.
     */
    ImLoginInfo mLoginInfo; // 登录信息，登录参数发生变化，需要登出再登录

    /**
     * Null whenever no retry is pending. stopReLoginTimer resets it.
     */
    private TimerUtil mReLoginTimer = null; // 重新登录定时器

    /**
     * Sent as the display name on the next login only, and not pushed to an active session.
     */
    private String mDisplayName = ""; // im用户昵称

    private HwMLoginCallBack mLoginCallBack; // 登录回调

    /**
     * In seconds, and converted to milliseconds when scheduled.
     */
    private final int RE_LOGIN_TIMEOUT = 15; // 重新登录等待时间

    public ChatLoginLogic(final HwMLoginCallBack hwmLoginCallBack) {
        this.mLoginCallBack = hwmLoginCallBack;
    }

    /**
     * * 设置DisplayName
     *
     * @param displayName 昵称
     */
    public void setDisplayName(final String displayName) {
        // A null name is ignored and the previous name is kept.
        if(displayName != null && !displayName.equals(mDisplayName)) {
            this.mDisplayName = displayName;
        }
    }

    /**
     * * 登录参数发生变化
     *
     * @param imLoginInfo 登录参数
     */
    public void loginInfoChanged(final ImLoginInfo imLoginInfo) {
        HCLog.i(TAG, " loginInfoChanged: " + buildLoginInfo(imLoginInfo));
        // 记录旧参数
        ImLoginInfo oldLoginInfo = mLoginInfo;
        // 记录新参数
        mLoginInfo = imLoginInfo;

        // 旧参数可以登录
        boolean oldCanLogin = isCanLogin(oldLoginInfo);
        boolean newCanLogin = isCanLogin(imLoginInfo);
        HCLog.i(TAG, " loginInfoChanged oldCanLogin: " + oldCanLogin + " newCanLogin: " + newCanLogin);

        // 停止定时器，有新的任务来，发生变化了
        stopReLoginTimer();

        // 旧的参数可以登录，新的参数不可以，需要登出
        if (oldCanLogin && !newCanLogin) {
            HCLog.i(TAG,  " logout ");
            logout();
        } else if (!oldCanLogin && newCanLogin) {  // 旧的参数不可以登录，新的参数可以登录
            login(imLoginInfo);
        } else if (oldCanLogin && newCanLogin) {
            HCLog.i(TAG,  " login status: " + HwMClient.getInstance().currentLoginStatus());
            // Both infos passed isCanLogin, so their account, address and token are non-empty for
            // the comparisons. With client status 3 or 6, a change of token alone only refreshes
            // the token, while any other status logs in again. For example, same account and
            // address with a new token gives refreshLoginToken at status 3, but logout plus login
            // at other statuses.
            if (HwMClient.getInstance().currentLoginStatus() == 3 || HwMClient.getInstance().currentLoginStatus() == 6) {
                // 账号、地址或灰度标记变化才重新登录，否则只刷新Token
                if (isNeedReLogin(oldLoginInfo, imLoginInfo)) {
                    HCLog.i(TAG, " mma or account is changed. need relogin ");
                    logout();
                    login(imLoginInfo);
                } else {
                    HCLog.i(TAG, " no need relogin refrash token ");
                    // Token刷新
                    HwMClient.getInstance().refreshLoginToken(imLoginInfo.getToken());
                }
            } else {
                // 对比登录参数，变化的话需要发起登录
                if (!isSameLoginInfo(oldLoginInfo, imLoginInfo)) {
                    // 需要重新登录
                    HCLog.i(TAG, " login info is not same need relogin ");
                    logout();
                    login(imLoginInfo);
                } else {
                    HCLog.i(TAG, " login info is same ");
                }
            }
        } else {
            HCLog.w(TAG, " old and new info not support login, do nothing.");
        }
    }

    /**
     * * 登录失败处理，启动重新登录定时器
     *
     * @param errorId 错误码
     * @param desc 描述
     */
    public void onLoginError(final int errorId, final String desc) {
        HCLog.i(TAG, " onLoginError errorId: " + errorId + " desc: " + desc);
        // Each error restarts the 15-second countdown, replacing any pending retry.
        startReLoginTimer(RE_LOGIN_TIMEOUT);
    }

    /**
     * 重新登录成功，消除重登录定时任务
     */
    public void onReLoginSuccess() {
        stopReLoginTimer();
    }

    /**
     * 登录成功，消除登录定时任务
     */
    public void onLoginSuccess() {
        stopReLoginTimer();
    }

    /**
     * 获取账号信息
     * @return 账号信息
     */
    public String getAccount() {
        if (mLoginInfo != null) {
            return mLoginInfo.getAccount();
        }
        // Returns an empty string rather than null when no info is stored.
        return "";
    }

    /**
     * 发起登录
     */
    public void startReLogin() {
        HCLog.i(TAG, " startReLogin ");
        stopReLoginTimer();
        // Incomplete stored info leaves the client as it is, after the timer has been cancelled.
        if (isCanLogin(mLoginInfo)) {
            logout();
            login(mLoginInfo);
        }
    }

    /**
     * 清理登录信息
     */
    public void clearLoginInfo() {
        HCLog.i(TAG, " clearChatLoginInfo ");
        stopReLoginTimer();
        logout();
        // Cleared after logout, so the next loginInfoChanged sees the old info as unable to log in
        // and performs a fresh login.
        mLoginInfo = null;
    }

    /**
     * 登录im
     * @param imLoginInfo 登录参数
     */
    final void login(final ImLoginInfo imLoginInfo) {
        HCLog.i(TAG, " start login ");

        String mma = imLoginInfo.getMaaUri();
        // The address is expected as host:port. Parts after the second are ignored, so
        // "host:8443:x" gives port "8443", while a string with no colon aborts the login.
        String[] mmaSplit = mma.split(":");
        if (mmaSplit == null || mmaSplit.length < 2) {
            HCLog.e(TAG, " login error mma is not valid ");
            return;
        }

        String messageServerIp = mmaSplit[0];
        String messageServerPort = mmaSplit[1];

        // 发起登录
        HwMServerInfo hwmServerInfo = new HwMServerInfo(messageServerIp, StringUtil.stringToInt(messageServerPort, 27443), "");
        // A server name for SNI is set only for gray users, and an empty string is used otherwise.
        hwmServerInfo.setSniServerName(imLoginInfo.isGrayUser() ? DBConfig.Default.getSniServerName() : "");
        // The Android id goes through FileUtil.encryptSHA256 before being sent as the device id.
        String deviceId = FileUtil.encryptSHA256(DeviceUtil.getAndroidId(TupHelper.getInstance().getApp()).getBytes());
        String language = LanguageUtil.getSelectedLanguage(TupHelper.getInstance().getApp()).toLowerCase();
        // Tablet layouts report DEVICE_TYPE_PAD and other layouts DEVICE_TYPE_MOBILE.
        byte deviceType = LayoutUtil.isTablet(Utils.getApp())
                ? HwMUserInfo.DEVICE_TYPE_PAD : HwMUserInfo.DEVICE_TYPE_MOBILE;
        HwMUserInfo hwmUserInfo = new HwMUserInfo(imLoginInfo.getAccount(), mDisplayName, imLoginInfo.getToken(),
                "2", deviceId, language, Build.MODEL, deviceType);
        // The outcome comes back asynchronously through the callback given to the constructor, not
        // through a return value.
        HwMClient.getInstance().hwMLoginMsgServer(hwmServerInfo, hwmUserInfo, 10000L, mLoginCallBack);
    }

    /**
     * 登出im
     */
    final void logout() {
        HCLog.i(TAG, " start logout ");
        HwMClient.getInstance().hwMLogoutMsgServer();
    }

    /**
     * 是否可以登录
     * @param imLoginInfo 登录信息
     * @return 是否可以登录
     */
    final boolean isCanLogin(final ImLoginInfo imLoginInfo) {
        // Needs account, address and token all non-empty, while the gray flag plays no part.
        return imLoginInfo != null && !TextUtils.isEmpty(imLoginInfo.getAccount()) &&
                !TextUtils.isEmpty(imLoginInfo.getMaaUri()) && !TextUtils.isEmpty(imLoginInfo.getToken());
    }

    /**
     * 获取登录信息字段，脱敏
     * @param imLoginInfo 登录信息
     * @return 登录信息
     */
    private String buildLoginInfo(final ImLoginInfo imLoginInfo) {
        if (imLoginInfo == null) {
            return " imLoginInfo is null ";
        }

        StringBuilder sbLoginInfo = new StringBuilder();
        // Account and token go through StringUtil.formatString before logging, but maaUri is
        // appended as it is.
        sbLoginInfo.append(" account: ").append(StringUtil.formatString(imLoginInfo.getAccount()))
                .append(" token: ").append(StringUtil.formatString(imLoginInfo.getToken()))
                .append(" maaUri: ").append(imLoginInfo.getMaaUri());

        return sbLoginInfo.toString();
    }

    /**
     * 是否需要重新登录
     * @param oldLoginInfo 旧的登录信息
     * @param newLoginInfo 新的登录信息
     * @return 是否需要重新登录
     */
    private boolean isNeedReLogin(final ImLoginInfo oldLoginInfo, final ImLoginInfo newLoginInfo) {
        // The token is deliberately left out, so a token-only change returns false and leads to a
        // refresh.
        return !oldLoginInfo.getAccount().equals(newLoginInfo.getAccount()) ||
                !oldLoginInfo.getMaaUri().equals(newLoginInfo.getMaaUri()) ||
                oldLoginInfo.isGrayUser() != newLoginInfo.isGrayUser();
    }

    /**
     * 登录信息是否一致
     * @param oldLoginInfo 旧的登录信息
     * @param newLoginInfo 新的登录信息
     * @return 是否一致
     */
    private boolean isSameLoginInfo(final ImLoginInfo oldLoginInfo, final ImLoginInfo newLoginInfo) {
        // Unlike isNeedReLogin, this also compares tokens, so any field change counts as
        // different.
        return oldLoginInfo.getAccount().equals(newLoginInfo.getAccount()) &&
                oldLoginInfo.getMaaUri().equals(newLoginInfo.getMaaUri()) &&
                oldLoginInfo.getToken().equals(newLoginInfo.getToken()) &&
                oldLoginInfo.isGrayUser() == newLoginInfo.isGrayUser();
    }

    /**
     * 停止重新登录定时器
     */
    private void stopReLoginTimer() {
        HCLog.i(TAG, " enter stopReLoginTimer ");
        if (mReLoginTimer != null) {
            // The field is nulled after cancel, so the next start builds a new TimerUtil instead
            // of reusing the cancelled one.
            mReLoginTimer.purge();
            mReLoginTimer.cancel();
            mReLoginTimer = null;
        }
    }

    /**
     * 重新登录定时器
     * @param seconds 时长，单位s
     */
    private void startReLoginTimer(final int seconds) {
        HCLog.i(TAG, " startReLoginTimer ");
        stopReLoginTimer();
        mReLoginTimer = new TimerUtil("im_chat_relogin_timer");
        TimerTask reLoginTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts, and the logout and login run on the global handler.
                // mLoginInfo is read there, so the latest info is used.
                ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                    HCLog.i(TAG, " relogin delayed ");
                    if (isCanLogin(mLoginInfo)) {
                        logout();
                        login(mLoginInfo);
                    }
                });
            }
        };
        // Converts seconds to milliseconds, for example 15 becomes 15000, and runs once without
        // repeating.
        mReLoginTimer.schedule(reLoginTimerTask, seconds * 1000);
    }
}

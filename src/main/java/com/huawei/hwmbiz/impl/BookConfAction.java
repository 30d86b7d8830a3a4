/*
 * Books a conference on behalf of the logged-in user. It checks the login state, loads the user's
 * own profile asynchronously, builds a host attendee from that profile and adds the host to the
 * booking parameters before handing them to the conference API. Each step calls the next, so
 * actionPerformed is the only entry point. Failures at the login or profile stage are reported
 * through the caller's HwmCallback with code -1.
 */
package com.huawei.hwmbiz.impl;

import android.text.TextUtils;

import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.BookConfParam;
import com.huawei.hwmconf.sdk.model.conf.entity.BookConfParamEx;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

public class BookConfAction implements IAction {
    private static final String TAG = BookConfAction.class.getSimpleName();

    /**
     * Package-private fields set once by the constructor; doBookConf reads bookConfParam and
     * callback from here rather than from parameters.
     */
    BookConfParam bookConfParam;
    HwmCallback<ConfInfo> callback;

    public BookConfAction(BookConfParam bookConfParam, HwmCallback<ConfInfo> callback) {
        this.bookConfParam = bookConfParam;
        this.callback = callback;
    }

    @Override
    public void actionPerformed() {
        checkLoginStatus(bookConfParam, callback);
    }

    private void checkLoginStatus(BookConfParam bookConfParam, HwmCallback<ConfInfo> callback) {
        HCLog.i(TAG, " checkLoginStatus ");
        // Without a login, the profile lookup and the booking are skipped entirely and the
        // callback fails straight away.
        if(LoginStatusCache.isLogin()) {
            actionBookConf(bookConfParam, callback);
        } else {
            callback.onFailed(-1, "未登录");
        }
    }

    private void actionBookConf(BookConfParam bookConfParam, HwmCallback<ConfInfo> callback) {
        // The callback is invoked from doBookConf. If loading the user's own info fails, the
        // error is logged and the callback fails with code -1.
        MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().subscribe(myInfoModel -> {
                doBookConf(myInfoModel.getAccount(), myInfoModel.getEmail(), myInfoModel.getName(),
                        myInfoModel.getBind_no(), myInfoModel.getMobile());
            },
            throwable -> {
                HCLog.e(TAG, throwable.toString());
                callback.onFailed(-1, throwable.toString());
            }
        );
    }

    private void doBookConf(String accountID, String email, String name, String number, String mobile) {
        HCLog.i(TAG, " doBookConf get myInfo success ");
        AttendeeModel attendeeHost = new AttendeeModel();
        attendeeHost.setAccountId(accountID);
        attendeeHost.setEmail(email);
        attendeeHost.setIsAutoInvite(true);
        attendeeHost.setIsMute(false);
        attendeeHost.setName(name);
        attendeeHost.setNumber(number);
        attendeeHost.setRole(ConfRole.HOST);
        // A null or empty mobile becomes an empty string, so the SMS field is never null.
        attendeeHost.setSms(TextUtils.isEmpty(mobile) ? "" : mobile);
        attendeeHost.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        attendeeHost.setSelf(true);
        // Only accounts logged in through AppId authorisation get the app id and third-party user
        // id on the host entry.
        if (LoginStatusCache.getsLoginAccountInfo() instanceof AppIdAuthParam) {
            AppIdAuthParam authParam = (AppIdAuthParam) LoginStatusCache.getsLoginAccountInfo();
            attendeeHost.setAppId(Foundation.getAppid());
            attendeeHost.setThirdAccountId(authParam.getUserId());
        }

        if (bookConfParam.getAttendees() != null) {
            HCLog.i(TAG, " doBookConf attendees is not null ");
            // contains relies on AttendeeModel equality; when a matching entry is found it is kept
            // and no second host is added.
            if (!bookConfParam.getAttendees().contains(attendeeHost)) {
                bookConfParam.getAttendees().add(attendeeHost);
            }
        } else {
            HCLog.i(TAG, " doBookConf attendees is null ");
            // With no attendees given, the host becomes the only attendee; for example, a booking
            // with a null list ends up with exactly one entry.
            List<AttendeeModel> attendeeModels = new ArrayList<>();
            attendeeModels.add(attendeeHost);
            bookConfParam.setAttendees(attendeeModels);
        }

        BookConfParamEx bookConfParamEx = new BookConfParamEx(bookConfParam);

        // The caller's callback is passed on unchanged, together with the extended parameters.
        HWMConf.getInstance().getConfSdkApi().getConfApi().bookConf(bookConfParamEx, callback);
    }
}

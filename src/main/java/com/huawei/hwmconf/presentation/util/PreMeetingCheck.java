package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;

import io.reactivex.Observable;

/**
 * Checks made before a meeting or call starts: a network, a logged-in (SIP registered) account.
 */
public class PreMeetingCheck {
    /**
     * Error code when the account is not logged in.
     */
    public static final int ERROR_NOT_LOGIN = -1;
    private static final PreMeetingCheck INSTANCE = new PreMeetingCheck();

    public static PreMeetingCheck getInstance() {
        return INSTANCE;
    }

    /**
     * true when there is a network; without one it says so on the screen and answers false.
     */
    public Observable<Boolean> checkNetworkTypeV1(Activity activity) {
        if (activity == null) {
            return Observable.just(false);
        }
        boolean hasNetwork = NetworkUtils.isHasNetwork(activity);
        if (!hasNetwork) {
            Toast.makeText(activity, R.string.hwmconf_network_abnormal, Toast.LENGTH_SHORT).show();
        }
        return Observable.just(hasNetwork);
    }

    /**
     * Succeeds with the login state when the account is logged in (and so registered for calls).
     */
    public void checkSip(Application application, HwmCallback<Integer> callback) {
        if (LoginStatusCache.isLogin()) {
            callback.onSuccess(LoginStatusCache.getLoginStatus());
        } else {
            callback.onFailed(ERROR_NOT_LOGIN, "not login");
        }
    }

    /**
     * Succeeds when the account is logged in, so the meeting knows this user's name.
     */
    public void checkSelfName(Application application, HwmCallback<Void> callback) {
        if (LoginStatusCache.isLogin()) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(ERROR_NOT_LOGIN, "not login");
        }
    }
}

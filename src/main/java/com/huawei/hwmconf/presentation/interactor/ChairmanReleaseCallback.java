/*
 * Shows the outcome of a request to give up the chairman role as a toast on the helper's
 * in-meeting view. Both results move onto the Android main thread through RxJava before touching
 * the view. Any exception thrown there goes to the error consumer and is logged with the helper's
 * tag instead of propagating.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class ChairmanReleaseCallback implements HwmCallback<Integer> {
    final ConfHelperImpl helper;

    ChairmanReleaseCallback(ConfHelperImpl helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Integer data) {
        // Observable.just only carries the result across to the main thread; the emitted value
        // itself is never read.
        Observable.just(data).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (helper.mInMeetingView != null) {
                        helper.mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_release_chairman_success), 2000, -1);
                    }
                }, throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onFailed(int i, String s) {
        Observable.just(i).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (helper.mInMeetingView != null) {
                        // 68: the release request timed out
                        if (i == ErrorMessageFactory.OPERATION_TIMEOUT) {
                            // The timeout message is built with String.format, inserting the
                            // release-chairman action name into a generic try-again text. Every
                            // other error code falls through to the fixed failure toast below.
                            String stringValue = String.format(Utils.getApp().getString(R.string.hwmconf_operation_time_out_try_again), Utils.getApp().getString(R.string.hwmconf_release_chairman));
                            helper.mInMeetingView.showToast(stringValue, 2000, -1);
                        } else {
                            helper.mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_release_chairman_fail), 2000, -1);
                        }

                    }
                }, throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }
}

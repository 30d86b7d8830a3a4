/*
 * Shows the privacy popup over an activity by running a PrivacyPopupAction on the main thread once
 * an empty Observable terminates.
 */
package com.drarezo.utils;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.aspectj.lang.JoinPoint;

public class PopupUtil {

    public static void showPrivacyPopup(final Activity activity, final JoinPoint joinPoint) {
        // An empty Observable completes as soon as it is subscribed, so doOnTerminate runs the
        // action at once on the main-thread scheduler.
        Observable.empty()
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new PrivacyPopupAction(activity))
                .subscribe();
    }

}

/*
 * Carries a successful login through an optional device-binding step and on to the next screen.
 * The fragment is a MucAuthListener: onLoginSuccess stores the login while the fragment is not yet
 * added, and onActivityCreated replays it. Once added, it gives MopSdk a fetcher for the employee
 * id and Android ID and calls onLogin. It then either asks the user to bind the device or routes
 * straight on. Agreeing posts a bind request to the MDM API, and the shared Observer decides
 * whether the login continues through next() or the app logs out and shows the bind dialog again.
 */
package com.drarezo.start.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.drarezo.base.BaseFragment;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mop.api.MopFetcher;
import com.drarezo.mop.api.MopSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.interceptor.MucRestInterceptor;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.DeviceUtils;
import com.branoro.ConnectApplication;
import com.branoro.bean.SettingBean;
import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.type.MainFromType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.http.POST;

public final class DeviceBindFragment extends BaseFragment implements MucAuthListener {
    /**
     * Fragment tag used by attach. The fragment has no view, so this tag is how it can be found in
     * the manager.
     */
    public static final String TAG = DeviceBindFragment.class.getSimpleName();

    /**
     * The fragment is added without a view. commit() is asynchronous, so a login callback can
     * arrive before the fragment is attached; onLoginSuccess handles that case. It is retained
     * across a configuration change, so a bind prompt shown then keeps its actions.
     */
    public static DeviceBindFragment attach(FragmentActivity activity) {
        DeviceBindFragment deviceBindFragment = new DeviceBindFragment();
        deviceBindFragment.setRetainInstance(true);
        activity.getSupportFragmentManager().beginTransaction().add(deviceBindFragment, TAG).commit();
        return deviceBindFragment;
    }

    /**
     * Holds a login that arrived before the fragment was added, for onActivityCreated to replay.
     */
    private LoginInfo mLoginInfo;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays the stored login now that the fragment is attached and getActivity and
        // getChildFragmentManager can be used.
        if (mLoginInfo != null) {
            onLoginSuccess(mLoginInfo);
        }
    }

    /**
     * Retrofit service for the bind call. It sends a POST to deviceBind/bind, resolved against the
     * MDM base URL given to HttpClientFactory, with no request body.
     */
    public interface MdmClient {
        @POST("deviceBind/bind")
        Observable<Result> bind();
    }


    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        // Before the fragment is added it has no activity or child fragment manager. The login is
        // therefore only kept here, and this method runs again later.
        if (!isAdded()) {
            mLoginInfo = loginInfo;
            return;
        }

        // MopSdk calls the fetcher when it needs the ids, so both values are read at call time:
        // the employee id from MucSdk, and the Android ID through the application context.
        MopSdk.getInstance().setup(new MopFetcher() {
            @Override
            public
            @Nullable
            String fetchEmpId() {
                return MucSdk.empId();
            }

            @Override
            public
            @Nullable
            String fetchDeviceId() {
                return DeviceUtils.getAndroidID(ConnectApplication.getInstance());
            }
        });
        MopSdk.getInstance().onLogin();
        // next() is the single route out of login. It runs directly when no binding is needed, after
        // a bind, and also after a bind failure caused by McHttpException.
        Observer observer = new Observer(getContext()) {
            @Override
            public void next(LoginInfo loginInfo) {
                // The host activity decides the route. A LoginActivity in user-login mode is only
                // closed with RESULT_OK, which hands control back to the activity that started it
                // for a result.
                Activity activity = DeviceBindFragment.this.getActivity();
                final boolean isLoginActivity = activity instanceof LoginActivity;
                if (isLoginActivity && ((LoginActivity) activity).needUserLoginMode()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    //判断跳转锁屏界面还是主界面
                    if ((loginInfo.isSignUnlockEnabled() || !SettingBean.getInstance().isSkipLockPattern()) && !SettingBean.getInstance().isLockPatternSet()) {
                        // 未设置手势密码，跳转到设置手势密码界面
                        // force 决定是否强制设置手势密码
                        LockActivity.intent(DeviceBindFragment.this.getContext()).mode(1).force(loginInfo.isSignUnlockEnabled()).start();
                    } else {
                        // 当前已在主界面时不再跳转
                        if (!(activity instanceof MainActivity)) {
                            // Reached when no lock pattern is needed or one is already set.
                            // Example: sign-unlock off and skipLockPattern on make the condition
                            // false and lead here. Sign-unlock on with no pattern set instead
                            // opens LockActivity in mode 1 with force true.
                            MainActivity.intent(activity).from(MainFromType.LOGIN).start();
                        }
                    }
                    // A LoginActivity host is closed on either route, whether the lock screen or
                    // the main screen was opened.
                    if (isLoginActivity) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onSuccess(Result result) {
                // The device is bound: the login goes on.
                next(loginInfo);
            }

            @Override
            public void onFailed(Throwable e) {
                // An McHttpException lets the login go on. Any other failure logs the user out and
                // then shows a new bind dialog.
                if (e instanceof McHttpException) {
                    next(loginInfo);
                } else {
                    // subscribe() is what starts the logout. doFinally then shows the dialog once
                    // the logout ends, whether it completes or errors.
                    CommonApplication.getApp().logout().doFinally(() -> {
                        BindDialogFragment bindDialogFragment = new BindDialogFragment();
                        FragmentManager fragmentManager = getChildFragmentManager();
                        bindDialogFragment.show(fragmentManager,null);
                    }).subscribe();
                }
            }

            @Override
            public void onFinal() {
                // Uses DeviceBindFragment.this because hideTipsDialog belongs to the outer
                // fragment.
                DeviceBindFragment.this.hideTipsDialog();
            }

            @Override
            public boolean showToast(Throwable e) {
                // Returns true only for McHttpException, the same errors that onFailed lets
                // through to next().
                return e instanceof McHttpException;
            }
        };

        // isDoDeviceBind selects the path. When true, the bind prompt is shown; when false, next()
        // is called directly with no network request.
        if (loginInfo.isDoDeviceBind()) {
            BindDialogFragment mdmDeviceDialog = new BindDialogFragment();
            // Not cancelable, so the prompt can only be left through one of its two buttons.
            mdmDeviceDialog.setCancelable(false);
            mdmDeviceDialog.setPositiveClickListener((di, i) -> {
                di.dismiss();
                // A fresh client with MucRestInterceptor as an application interceptor is built on
                // each tap of the agree button.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .addInterceptor(new MucRestInterceptor());
                // doOnSubscribe sits after subscribeOn, so showLoading runs on the subscribing
                // thread, the main thread of the click, while the request itself runs on io.
                // bindToLifecycle ties the subscription to this fragment's lifecycle.
                new HttpClientFactory.Builder()
                        .url(BuildConfigHelper.Companion.mdmApi())
                        .okHttpClientBuilder(builder)
                        .build(MdmClient.class)
                        .bind()
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> showLoading())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            });
            mdmDeviceDialog.setNegativeClickListener((dialog, which) -> {
                // Rejecting shows a notice whose only button opens LoginActivity.
                RejectTipsFragment rejectTipsFragment = new RejectTipsFragment();
                FragmentManager fragmentManager = getChildFragmentManager();
                rejectTipsFragment.show(fragmentManager,null);
            });
            // Uses the child fragment manager, so the dialog belongs to this retained fragment
            // rather than to the activity.
            FragmentManager fragmentManager = getChildFragmentManager();
            mdmDeviceDialog.show(fragmentManager, null);
        } else {
            observer.next(loginInfo);
        }
    }

    @Override
    public void onLoginFail(Throwable error) {

    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onStartLogin(boolean keepAuth) {
    }

    /**
     * McObserver base whose callbacks all default to no-ops. Subclasses must provide next(), the
     * step that carries the login forward.
     */
    public abstract static class Observer extends McObserver<Result> {

        public Observer(Context context) {
            super(context);
        }

        public abstract void next(LoginInfo loginInfo);

        @Override
        public void report(Context context, Throwable error) {

        }

        @Override
        public void onSuccess(Result result) throws Exception {

        }

        @Override
        public void onFailed(Throwable error) {

        }
    }
    /**
     * Listeners live only in fields and are not saved, so the fragment is retained across a
     * configuration change, as is its parent whose lambdas they are.
     */
    public static class BindDialogFragment extends DialogFragment {
        /**
         * Public no-argument constructor so the framework can re-create the fragment.
         */
        public BindDialogFragment() {
        }

        private DialogInterface.OnClickListener mPositiveClickListener;
        private DialogInterface.OnClickListener mNegativeClickListener;

        public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
            this.mPositiveClickListener = positiveClickListener;
        }

        public void setNegativeClickListener(DialogInterface.OnClickListener negativeClickListener) {
            this.mNegativeClickListener = negativeClickListener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Sets non-cancelable on every creation, not only when a caller did, so back presses
            // and outside taps never close the prompt.
            setCancelable(false);
            setRetainInstance(true);
        }

        @Override
        public void onDestroyView() {
            // The old dialog's queued dismiss would otherwise remove this retained fragment.
            if (getDialog() != null) getDialog().setDismissMessage(null);
            super.onDestroyView();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Built from the listener fields each time the dialog is created. A listener left null
            // gives a button that only closes the dialog.
            return new AlertDialog.Builder(getContext())
                    .setTitle(R.string.p_start_bind_alert_title)
                    .setMessage(R.string.p_start_bind_alert_msg)
                    .setPositiveButton(R.string.p_start_bind_agree, mPositiveClickListener)
                    .setNegativeButton(R.string.p_start_bind_reject, mNegativeClickListener)
                    .create();
        }

    }
    public static class RejectTipsFragment extends DialogFragment {
        public RejectTipsFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Back cannot close this notice, so it is left only through its button.
            setCancelable(false);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The button starts LoginActivity with the fragment's context, and the dialog closes
            // as it does for any AlertDialog button.
            return new AlertDialog.Builder(getContext())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.p_start_bind_reject_msg)
                    .setPositiveButton(R.string.p_start_bind_reject_ensure, (dialog, which) -> LoginActivity.intent(getContext()).start())
                    .create();
        }

    }
}

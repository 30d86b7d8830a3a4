package com.drarezo.start.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.decorate.WebLinkHelperKt;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.start.activity.GuidePageActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.activity.LoginSelectActivity;
import com.drarezo.start.bean.PwCompat4Aspect;
import com.drarezo.util.BuildConfigHelper;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.SettingBean;
import com.branoro.bean.SplashAdBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.common.sdk.util.URL;
import com.branoro.connect.R;
import com.branoro.glide.GlideApp;
import com.branoro.type.MainFromType;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class SplashFragment extends BaseFragment {

    @BindView(R.id.ad_layout)
    FrameLayout adLayout;
    @BindView(R.id.splash_info_layout)
    RelativeLayout splashInfoLayout;
    @BindView(R.id.splash_copy_right)
    TextView copyRightTV;
    @BindView(R.id.ad_iv)
    AppCompatImageView adIV;
    @BindView(R.id.skip_tips)
    TextView skip_tips;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the version identifier in configuration as soon as the fragment is created,
        // before any view or routing code runs.
        ConfigBean.getInstance().config("sys_app_version_identify", "V5");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        copyRightTV.setText(getString(R.string.splash_copyright, Calendar.getInstance().get(Calendar.YEAR)));
        if (BuildConfigHelper.Companion.copyRight()) {
            copyRightTV.setVisibility(View.GONE);
        }

        showAd();
    }

    /**
     * An ad is shown only when its time window is valid and it has a non-empty image URL; in every
     * other case goTo runs immediately and the splash passes straight through.
     */
    private void showAd() {
        int duration = SplashAdBean.duration();
        if (SplashAdBean.inExpriedTime()) {
            final String imgUrl = SplashAdBean.url();
            if (!TextUtils.isEmpty(imgUrl)) {
                adLayout.setVisibility(View.VISIBLE);

                // Read once so that the skip filter and the countdown text agree; when false, taps
                // on the skip label are dropped by the filter and the label shows a bare number.
                boolean canSkip = SplashAdBean.canSkip();
                RxView.clicks(skip_tips)
                        .filter(o -> canSkip)
                        .compose(this.bindToLifecycle())
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .doOnNext(o -> goTo())
                        .subscribe();
                // Tapping the ad image opens the ad's link through the web helper with the ad
                // title, at most once per 500 ms.
                RxView.clicks(adIV)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .compose(this.bindToLifecycle())
                        .doOnNext(o -> WebLinkHelperKt.toWeb(SplashAdBean.link(), getContext(), false, SplashAdBean.title()))
                        .subscribe();

                // In the countdown below, a duration of 3 takes four ticks, mapped to 3, 2, 1, 0
                // one second apart, and completion then calls goTo. A duration of zero or less
                // takes no ticks, so the stream completes at once and goTo runs with no countdown.
                // doOnTerminate fires on completion or error, but not when the lifecycle binding
                // disposes the stream.
                GlideApp.with(this).load(imgUrl).into(adIV);
                // Countdown of the remaining ad seconds; moves on once it ends
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(duration > 0 ? duration + 1 : 0)
                        .map(aLong -> duration - aLong)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(this::goTo)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(MLog::e)
                        .subscribe(aLong -> {
                                    // With skipping allowed, the label uses the skip-tip format
                                    // with the remaining seconds.
                                    if (canSkip) {
                                        skip_tips.setText(getString(R.string.mc_skip_tips_format, aLong));
                                    } else {
                                        skip_tips.setText(String.valueOf(aLong));
                                    }
                                }
                        );

                // Returning here leaves goTo to the countdown or the skip label instead of the
                // fallthrough call below.
                return;
            }
        }
        goTo();
    }

    @PwCompat4Aspect.AutoLoginAspect
    private void goTo() {
        // The guide appears only if the local access flag allows it and the stored version code is
        // below the current build. Saving the build afterwards means the check fails on later
        // launches of the same build. sys_after_install is also set to true.
        if (UserAppAccess.getLocalAccessBool(R.bool.access_show_guide_page) && (ConfigBean.getInstance().getInt("sys_version_code")) < URL.APP_BUILD) {
            ConfigBean.getInstance().config("sys_version_code", URL.APP_BUILD);
            ConfigBean.getInstance().config("sys_after_install", true);
            GuidePageActivity.intent(getActivity()).from("splash").start();
            getActivity().finish();
        } else {
            // Without the SDK allowing login, the user goes to a login screen. Otherwise
            // auto-login is started and the main screen opens straight away, without waiting for
            // the result.
            if (!MucSdk.canLogin()) {
                goToLogin();
            } else  {
                autoLogin();
                gotoMainActivity();
            }
        }
    }

    /**
     * Subscribes on the io scheduler; the observer's success, failure and report overrides are
     * empty, so neither outcome affects navigation.
     */
    private void autoLogin() {
        MucSdk.getInstance().autoLogin()
                .subscribeOn(Schedulers.io())
                .subscribe(new McObserver<Result<LoginInfo>>(getContext()) {
                    @Override
                    public void onSuccess(Result<LoginInfo> loginInfoResult) {

                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }

                    @Override
                    public void report(Context context, Throwable e) {

                    }
                });
    }

    private void gotoMainActivity() {
        MainActivity.intent(getActivity()).from(MainFromType.SPLASH).start();
        // Finishes the splash host so that Back from the main screen does not return to it; the
        // check skips this when the fragment is no longer attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void goToLogin() {
        // The username last saved under LOGIN_USERNAME, or an empty string, is handed to whichever
        // login screen is chosen.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("username_pref", Activity.MODE_PRIVATE);
        // With face lock enabled, LoginSelectActivity is started with the username as the "user"
        // extra; otherwise LoginActivity is started through its intent builder.
        if (SettingBean.getInstance().isLockFaceEnable()) {
            Intent intent = new Intent(getActivity(), LoginSelectActivity.class);
            intent.putExtra("user",sharedPreferences.getString("LOGIN_USERNAME", ""));
            getActivity().startActivity(intent);
        } else {
            LoginActivity.intent(getActivity()).user(sharedPreferences.getString("LOGIN_USERNAME", "")).start();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}

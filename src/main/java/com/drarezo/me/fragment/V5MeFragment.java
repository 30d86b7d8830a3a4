/*
 * Shows the signed-in user's profile tab: name, gender icon, avatar, signature and a row of
 * entries that open other screens. onCreateView binds the views. onViewCreated wires throttled
 * click streams and fills the header from MucSdk.curUserInfo(), which also starts a background
 * avatar reload and a network fetch of the signature. When the tab becomes visible, a fresh
 * user-info fetch refreshes the header again, and this repeats on later visibility changes until
 * one fetch succeeds. The signature is cached in state for the edit screen and replaced by
 * SignatureEvent, HeadChangeEvent reloads the avatar, access callbacks show or hide the mail
 * entry, and its unread badge is updated on resume.
 */
package com.drarezo.me.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.contacts.fragment.ProfilePictureFragment;
import com.drarezo.favorites.FavoritesActivity;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.me.activity.MyQrCodeActivity;
import com.drarezo.me.activity.SettingActivity;
import com.drarezo.me.activity.V5MeActivity;
import com.drarezo.me.events.HeadChangeEvent;
import com.drarezo.me.events.SignatureEvent;
import com.drarezo.me.widget.ZoomInScrollView;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.callback.MucUserInfoCallback;
import com.drarezo.muc.api.model.UserDetail;
import com.drarezo.muc.api.model.UserInfo;
import com.drarezo.sticker.emojicon.EmojiconTextView;
import com.drarezo.widget.badge.QBadgeView;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.ClassUtil;
import com.branoro.commonui.util.WebHelper;
import com.branoro.connect.BuildConfig;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.fragment.McBaseFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.MailUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements UserAppAccess.Observer so refreshAccess can toggle the mail entry; it is registered
 * in onCreateView against the fragment's own lifecycle.
 */
@NBSInstrumented
public class V5MeFragment extends McBaseFragment implements UserAppAccess.Observer {

    public NBSTraceUnit _nbs_trace;
    /**
     * The view fields below are assigned by ButterKnife in onCreateView, so they are null before
     * that call.
     */
    @BindView(R.id.me_edit)
    AppCompatTextView editTV;
    @BindView(R.id.me_qrcode)
    AppCompatImageView qrcodeIV;
    @BindView(R.id.me_mail)
    AppCompatTextView mailTV;
    @BindView(R.id.me_wallet)
    AppCompatTextView walletTV;
    @BindView(R.id.me_favorite)
    AppCompatTextView favoriteTV;
    @BindView(R.id.me_setting)
    AppCompatTextView settingTV;
    @BindView(R.id.me_head)
    AppCompatImageView headIV;
    @BindView(R.id.me_name)
    AppCompatTextView nameTV;
    @BindView(R.id.me_sex)
    AppCompatImageView sexIV;
    @BindView(R.id.me_info_layout)
    RelativeLayout meInfoLayout;
    @BindView(R.id.nav_signature)
    EmojiconTextView stateTV;
    @BindView(R.id.me_layout)
    ZoomInScrollView zoomInScrollView;
    @BindView(R.id.me_header_info_layout)
    LinearLayout meHeaderInfoLayout;
    @BindView(R.id.placeholder)
    View placeholder;
    @BindView(R.id.me_install_qrcode)
    View installQrCode;
    /**
     * Last non-empty signature shown; it stays null until one arrives, and an empty signature
     * never clears it.
     */
    private String state;
    /**
     * Becomes true only after a visibility-triggered user-info fetch succeeds, so failed fetches
     * are retried on the next visibility change.
     */
    private boolean isInit = false;

    public V5MeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket the super call so the measured span covers the base class's
        // onCreate.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.me.fragment.V5MeFragment");
        View mView = inflater.inflate(R.layout.fragment_v5_me, container, false);
        // Views are bound before the observer is registered, so a refreshAccess callback can use
        // mailTV.
        ButterKnife.bind(this, mView);
        UserAppAccess.addObserver(getLifecycle(), this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.me.fragment.V5MeFragment");
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On KitKat and later the placeholder is given the status bar's height and made visible,
        // reserving that space above the header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
            placeholder.setLayoutParams(layoutParams);
            placeholder.setVisibility(View.VISIBLE);
            // The analytics agent is told about each visibility change made in code, as
            // refreshAccess also does.
            VdsAgent.onSetViewVisibility(placeholder, View.VISIBLE);
        }

        // throttleFirst passes the first tap and drops further taps within the next second, so a
        // quick double tap does not open a screen twice.
        RxView.clicks(headIV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickHead());
        RxView.clicks(editTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickEdit());
        RxView.clicks(qrcodeIV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickQrcode());
        RxView.clicks(mailTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickMail());
        RxView.clicks(walletTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickWallet());
        RxView.clicks(favoriteTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickFavorite());
        RxView.clicks(settingTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> clickSetting());

        RxView.clicks(installQrCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> clickInstallQrCode());

        // curUserInfo may be null, in which case only the avatar and signature refreshes run.
        refreshUser(MucSdk.curUserInfo());//先显示数据库里登录者的基本信息

        // The edit button and header info are shifted by the same offset, so they stay together
        // while the scroll view zooms its header.
        zoomInScrollView.setOnZoomListener(offset -> {
            editTV.setTranslationY(offset);
            meHeaderInfoLayout.setTranslationY(offset);
        });
    }

    /**
     * Opens the configured download-QR page in the web screen; a missing or empty config value
     * makes the tap do nothing.
     */
    private void clickInstallQrCode(){
        String url = ConfigBean.getInstance().get("app_download_qrcode_url");
        if (!TextUtils.isEmpty(url)){
            WebHelper.intent(requireContext()).url(url).from(From.WEB).start();
        }
    }

    /**
     * A null user skips the name and gender, but the avatar and signature are still refreshed. The
     * gender icon is set only for a non-empty gender other than the one excluded value, so in that
     * case sexIV keeps whatever image it had.
     */
    private void refreshUser(UserInfo user) {
        if (user != null) {
            nameTV.setText(user.getName());
            if (!TextUtils.isEmpty(user.getGender()) && !TextUtils.equals("\u4fdd\u5bc6", user.getGender())) {
                sexIV.setImageResource(user.isMale() ? R.drawable.p_me_male : R.drawable.p_me_female);
            }
        }
        refreshUserHead();
        refreshEmpExtInfo();
    }

    private void refreshEmpExtInfo() {
        // The request runs on the IO scheduler, is tied to the fragment lifecycle so late results
        // are dropped, and is handled on the main thread. Any error shows the no-signature text
        // while leaving the cached state unchanged.
        Organization.getInstance(getContext())
                .getOrgClient()
                .getPersonalExtInfoObservable(MucSdk.appKey(), MucSdk.uid())
                .map(Result::getData)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emp -> refreshStateUI(emp.getSign()), throwable -> {
                            stateTV.setText(R.string.p_me_my_no_state);
                        }
                );
    }

    /**
     * A non-empty signature is both shown and cached for clickEdit. Null or empty shows the
     * no-signature text and keeps the previous cache.
     */
    private void refreshStateUI(String signature) {
        if (!TextUtils.isEmpty(signature)) {
            stateTV.setText(signature);
            state = signature;
        } else {
            stateTV.setText(R.string.p_me_my_no_state);
        }
    }

    private void refreshUserHead() {
        // The user row is read off the main thread. The avatar is then loaded by uid and app key
        // whether the lookup succeeds or fails.
        Observable.fromCallable(() -> {
            OrganizationUser user = OrgDaoFactory.getUserDao(getContext()).searchUserByUid(MucSdk.uid(), MucSdk.appKey());
            return user;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    GlideUtil.createContactHead(headIV, MucSdk.uid(), MucSdk.appKey());
                }, throwable -> {//若读取失败，显示默认头像
                    GlideUtil.createContactHead(headIV, MucSdk.uid(), MucSdk.appKey());
                });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fetch runs only when the tab becomes visible and has not yet succeeded. The error
        // callback ignores failures, leaving isInit false.
        if (isVisibleToUser && !isInit) {
            // 可见
            MucSdk.getInstance().getUserInfo(new MucUserInfoCallback() {
                @Override
                public void success(UserDetail userDetail) {
                    refreshUser(userDetail.getUserInfo());
                    isInit = true;
                }

                @Override
                public void error(Throwable e) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.me.fragment.V5MeFragment");
        super.onResume();
        // The badge is only worked on when the mail-count feature flag is on and refreshAccess has
        // left the mail entry visible.
        if (BuildConfig.F_MAIL_COUNT && mailTV.getVisibility() == View.VISIBLE) {
            MailUtil.showMailUnreadCount(this, unread -> {//查询邮件
                // The badge is created once and kept in mailTV's tag, so later resumes reuse it
                // rather than stacking new badges.
                QBadgeView badgeView = (QBadgeView) mailTV.getTag();
                if (badgeView == null) {
                    badgeView = new QBadgeView(getContext());
                    // Anchored at the end of the text view and pushed in by the right padding plus
                    // the width of the right-hand compound drawable, so it clears that drawable.
                    badgeView.bindTarget(mailTV)
                            .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                            .setGravityOffset(mailTV.getPaddingRight() + mailTV.getCompoundDrawables()[2].getIntrinsicWidth(),
                                    0, false)
                            .setShowShadow(false);
                    mailTV.setTag(badgeView);
                }
                // Set on every resume, so a count changed elsewhere shows when the user returns.
                badgeView.setBadgeNumber(unread);
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.me.fragment.V5MeFragment");
    }

    /**
     * The picture fragment is created on the first tap and reused. The user row is read off the
     * main thread and then shown anchored at headIV. Lookup errors are only logged.
     */
    public void clickHead() {
        if (profilePictureFragment == null) {
            profilePictureFragment = new ProfilePictureFragment();
        }
        Observable.fromCallable(() -> {
            OrganizationUser user = OrgDaoFactory.getUserDao(getContext()).searchUserByUid(MucSdk.uid(), MucSdk.appKey());
            return user;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    profilePictureFragment.showByUser(headIV, user);
                }, MLog::e);
    }

    ProfilePictureFragment profilePictureFragment = null;

    public void clickEdit() {
        Intent intent = new Intent(getActivity(), V5MeActivity.class);
        // May carry null if no signature has been shown yet.
        intent.putExtra("state", state);
        startActivity(intent);
    }

    public void clickQrcode() {
        Intent intent = new Intent(getActivity(), MyQrCodeActivity.class);
        intent.putExtra("uid", MucSdk.uid());
        startActivity(intent);
    }

    public void clickMail() {
        MailUtil.openMail(getActivity());
    }

    public void clickWallet() {
    }

    public void clickFavorite() {
        //go to FavoritesActivity screen
        Intent intent = new Intent();
        // Targets FavoritesActivity through an explicit component set on an empty intent.
        ComponentName comp = new ComponentName(getContext(), FavoritesActivity.class);
        intent.setComponent(comp);
        startActivity(intent);
    }

    public void clickSetting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /**
     * Delivered on the main thread, so the UI update is direct. An empty signature shows the
     * placeholder but keeps the cached state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignatureEvent event) {
        refreshStateUI(event.getSignature());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadChangeEvent event) {
        MucSdk.getInstance().getUserInfo(new MucUserInfoCallback() {
            @Override
            public void success(UserDetail userDetail) {
            }

            @Override
            public void error(Throwable e) {

            }
        });
        // The avatar comes from the event's photo URL, with its timestamp passed to the loader
        // alongside it.
        GlideUtil.loadHeadFromUrl(headIV, event.getUser().getPhoto(), event.getUser().getTimestamp());
    }

    @Override
    public void refreshAccess() {
        // Mail is shown only when the user has email access and the mail class is present.
        // Otherwise it is GONE, which also stops onResume from updating its badge.
        int visibility = UserAppAccess.hasEmailAccess() && ClassUtil.isMailPresent() ? View.VISIBLE : View.GONE;
        mailTV.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(mailTV, visibility);
    }

    @Override
    public void onPause() {
        // Reports the pause to the tracing session before the base class handles it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Tracing start and end calls bracket super.onStart so its duration is recorded.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.me.fragment.V5MeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.me.fragment.V5MeFragment");
    }
}

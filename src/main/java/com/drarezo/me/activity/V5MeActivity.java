/*
 * Shows the signed-in user's profile: name, gender, contact details, employee data, positions,
 * head image, employment status and signature. onCreate hands its body to UiHook through a
 * closure. That body binds the views, reads the passed-in signature and starts two independent
 * fetches, refreshUser and refreshEmpExtInfo. A successful user fetch fills the text fields and
 * then chains refreshUserHead and refreshVCardExtInfo. The state field holds the signature and is
 * shared by the intent extra, the fetched value, SignatureEvent and the extra sent to
 * MyStateActivity. A photo picked from the head picker comes back through onActivityResult, is
 * uploaded, and is announced with HeadChangeEvent.
 */
package com.drarezo.me.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.me.adapter.MePositionAdapter;
import com.drarezo.me.bean.PhotoPickerHelper;
import com.drarezo.me.events.HeadChangeEvent;
import com.drarezo.me.events.SignatureEvent;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.UserInfo;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.DifferentBean;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.McUri;
import com.branoro.model.EmpExtInfo;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.utils.GalleryUtil;
import com.branoro.widget.watermark.WaterContainer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  我的详情页
 */
@NBSInstrumented
public class V5MeActivity extends McBaseActivity {

    /**
     * Static description of the onCreate execution point. It is null until ajc$preClinit fills it
     * during class initialisation, and every onCreate call reads it to build its join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @BindView(R.id.my_info_name)
    AppCompatTextView nameTV;

    @BindView(R.id.my_info_head)
    AppCompatImageView headIV;

    @BindView(R.id.my_info_state)
    AppCompatTextView stateTV;

    @BindView(R.id.my_info_sex)
    AppCompatTextView sexTV;

    @BindView(R.id.my_info_phone)
    AppCompatTextView phoneTV;

    @BindView(R.id.my_info_mail)
    AppCompatTextView mailTV;

    @BindView(R.id.my_info_employee)
    AppCompatTextView employeeTV;

    @BindView(R.id.my_info_account)
    AppCompatTextView accountTV;

    @BindView(R.id.my_info_emp_status)
    AppCompatTextView empStatusTV;

    @BindView(R.id.position_list)
    RecyclerView positionList;

    @BindView(R.id.tel_layout)
    View telLayout;

    @BindView(R.id.clAccountLayout)
    View clAccountLayout;

    /**
     * One helper per activity: clickHead opens its picker and onActivityResult routes the result
     * back through it, so both calls go through this same instance.
     */
    private PhotoPickerHelper photoPickerHelper = PhotoPickerHelper.newInstance(true);
    /**
     * Current signature text. It is seeded from the intent extra, replaced by refreshStateUI after
     * a fetch or a SignatureEvent, and handed on by clickState; it may be null or empty.
     */
    private String state;

    static {
        // Runs once when the class loads, so ajc$tjp_0 is set before any instance's onCreate uses
        // it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Builds a static part that records the onCreate signature (one Bundle parameter, void
        // return) as a method-execution point.
        Factory factory = new Factory("V5MeActivity.java", V5MeActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.V5MeActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 101);
    }

    // Body of onCreate, run through the UiHook page-open advice
    static final void onCreate_aroundBody0(V5MeActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // Superclass setup runs first, before the layout is inflated and the views are bound.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_my_info);
        // Binding needs the inflated layout, so it has to follow setContentView; the @BindView
        // fields are null until this call.
        ButterKnife.bind(activity);
        activity.setToolbarTitle(R.string.p_me_my_info);
        // Read before refreshEmpExtInfo, whose fetched signature replaces this value.
        activity.state = activity.getIntent().getStringExtra("state");

        // The two fetches run independently and update different views; only refreshEmpExtInfo
        // changes state.
        activity.refreshUser();
        activity.refreshEmpExtInfo();

        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap on the toolbar back button calls onBackPressed once.
        RxView.clicks(activity.getNavigationButton())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> activity.onBackPressed());
        activity.hiddenLayout(activity.clAccountLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Tracing starts before the wrapped body runs and activityCreateEndIns is called after
            // it, so the measured span covers the whole onCreate.
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // The order of this array (activity, Bundle, join point) has to match the casts in
            // V5MeActivity$AjcClosure1.run.
            Object[] args = {this, savedInstanceState, point};
            // UiHook's around advice decides whether to proceed; proceeding calls the closure's
            // run, which executes onCreate_aroundBody0.
            hook.aroundJoinPageOpenPoint(new V5MeActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // The advice may throw any Throwable, and sneakyThrow rethrows it unchanged without
            // wrapping; the leading throw only marks this path as ending, because sneakyThrow
            // never returns.
            throw sneakyThrow(throwable);
        }
    }

    //隐藏个人信息账号
    @McAspect
    private void hiddenLayout(View view){
    }

    private void refreshUser() {
        // Loads the full user record for the current uid and appKey on the io scheduler, then
        // applies it on the main thread.
        Organization.getInstance(getContext())
                .getUser(OrgRequestHeaderBuilder.max(), MucSdk.uid(), MucSdk.appKey())//getUser 查询个人详细信息
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> {
                    // Because it sits after subscribeOn, this runs on the subscribing (main)
                    // thread, so the loading dialog appears before the request starts.
                    showLoading();
                })
                .compose(this.<OrganizationUser>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<OrganizationUser>(getContext()) {
                    @Override
                    public void onSuccess(OrganizationUser user) throws Exception {
                        // Gender codes map onto the sex array: "0" to entry 0, "1" to entry 1, and
                        // any other value, including null, to entry 2.
                        String[] sex = getResources().getStringArray(com.branoro.wrap.R.array.sex);
                        if (TextUtils.equals("0", user.getGender())) {
                            sexTV.setText(sex[0]);
                        } else if (TextUtils.equals("1", user.getGender())) {
                            sexTV.setText(sex[1]);
                        } else {
                            sexTV.setText(sex[2]);
                        }
                        employeeTV.setText(user.getEmployeenumber());
                        mailTV.setText(user.getMail());
                        accountTV.setText(user.getUid());
                        nameTV.setText(user.getName());
                        phoneTV.setText(user.getMobile());
                        // The phone row is made visible only for a non-empty mobile and is never
                        // hidden here; otherwise it keeps the layout's initial visibility.
                        // VdsAgent is told of the same change.
                        if (!TextUtils.isEmpty(user.getMobile())) {
                            telLayout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(telLayout, View.VISIBLE);
                        }
                        List<OrganizationUser> users;
                        // Positions are deduplicated by department ID. The main record goes in
                        // first, so an other-position entry with the same department replaces it:
                        // with main dept A and others A and B, the list holds two entries, and the
                        // A entry comes from the other positions.
                        if (user.getOtherPositions() != null) {
                            ArrayMap<String, OrganizationUser> userMap = new ArrayMap<>();
                            userMap.put(user.getDeptId(), user);
                            for (OrganizationUser user1 : user.getOtherPositions()) {
                                userMap.put(user1.getDeptId(), user1);
                            }
                            // ArrayMap keeps its keys in its own hash order, so the list order
                            // need not follow insertion order.
                            users = new ArrayList<>(userMap.values());
                        } else
                            users = Collections.singletonList(user);
                        positionList.setLayoutManager(new LinearLayoutManager(getContext()));
                        positionList.setAdapter(new MePositionAdapter(users));
                        // Both follow-up loads start only after a successful user fetch.
                        refreshUserHead();
                        // The phone suffix is built from MucSdk's cached user info, not from the
                        // user just fetched.
                        refreshVCardExtInfo(MucSdk.curUserInfo());
                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }

                    @Override
                    public void onFinal() {
                        // Closes the loading dialog that showLoading opened in doOnSubscribe.
                        hideTipsDialog();
                    }

                    @Override
                    public void report(Context context, Throwable ex) {

                    }
                });
        // The watermark is applied as soon as the request is subscribed, without waiting for its
        // result.
        if (DifferentBean.getInstance().showOrgWaterMark()) {
            View contentLayout = findViewById(R.id.base_view);
            WaterContainer.wrap(contentLayout, WaterMarkHelperKt.getWaterMarkOrg());
        }
    }

    private void refreshUserHead() {
        // Reads the cached user row off the main thread; the result drives the head image and the
        // employment status.
        Observable
                .fromCallable(() -> OrgDaoFactory.getUserDao(getContext()).searchUserByUid(MucSdk.uid(), MucSdk.appKey()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    GlideUtil.createContactHead(headIV, MucSdk.uid(), MucSdk.appKey());
                    String[] stringArray = getResources().getStringArray(R.array.emp_status);
                    // Only an all-digit status is used as an index: "2" shows emp_status entry 2.
                    // Any other status leaves the field unchanged.
                    if (TextUtils.isDigitsOnly(userInfo.getEmpstatus())) {
                        empStatusTV.setText(stringArray[Integer.valueOf(userInfo.getEmpstatus())]);
                    }
                }, throwable -> {
                    // A failed lookup still loads the head image; only the status text is skipped.
                    GlideUtil.createContactHead(headIV, MucSdk.uid(), MucSdk.appKey());
                });

    }

    private void refreshVCardExtInfo(final UserInfo userInfo) {
        // Asks for the phone's region using the current locale and employee ID, and keeps only the
        // phone-area part of the response.
        Organization.getInstance(this)
                .getOrgClient()
                .checkUserDetailAccess(LocaleHelper.getLocale(getContext()).toString(),
                        MucSdk.empId())
                .map(result -> result.getData().getPhoneArea())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addr -> {
                            // Without both a province and a city, the plain mobile set by
                            // refreshUser stays. Otherwise the formatted message combines the
                            // mobile, province and city.
                            if (addr.getProvince() == null || addr.getCity() == null)
                                return;
                            String msg = getString(R.string.p_me_my_phone_msg, userInfo.getMobile(), addr.getProvince(), addr.getCity());
                            phoneTV.setText(msg);
                        },
                        throwable -> {
                            // On any failure the text falls back to the cached mobile, replacing
                            // whatever refreshUser wrote.
                            phoneTV.setText(userInfo.getMobile());
                        });
    }


    /**
     * Only the signature from the extended info is used. Success goes through refreshStateUI;
     * failure shows the no-signature text and leaves state unchanged.
     */
    private void refreshEmpExtInfo() {
        // The extended info, and with it the signature, is fetched whether or not a state was
        // passed in.
        Organization.getInstance(this).getOrgClient().getPersonalExtInfoObservable(MucSdk.appKey(), MucSdk.uid())
                .map(Result::getData)
                .subscribeOn(Schedulers.io())
                .compose(this.<EmpExtInfo>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> refreshStateUI(data.getSign()),
                        (throable) -> {
                            stateTV.setText(R.string.p_me_my_no_state);
                        });
    }


    private void refreshStateUI(String state) {

        // Null and empty both show the placeholder, but state still stores the raw value, so
        // MyStateActivity receives null or empty rather than the placeholder text.
        if (!TextUtils.isEmpty(state)) {
            stateTV.setText(state);
        } else {
            stateTV.setText(R.string.p_me_my_no_state);
        }
        this.state = state;
    }

    // 点击头像
    @SuppressLint("MissingPermission")
    @OnClick(R.id.header)
    public void clickHead(View view) {
        // The callback passed to showPicker requests storage permission, downloads the current
        // head image through Glide, and copies it into the gallery.
        photoPickerHelper.showPicker(this, () -> {
            // A one-slot array lets the lambda below assign the downloaded file, because captured
            // locals must be effectively final.
            final File[] file = new File[1];
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            // observeOn(io) moves the permission result off the main thread before the blocking
            // Glide get() runs.
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .observeOn(Schedulers.io())
                    .concatMap(aBoolean -> {
                        if (aBoolean) {
                            file[0] = GlideApp.with(getContext())
                                    .download(McUri.toUserUri(MucSdk.uid(), MucSdk.appKey()).build())
                                    .submit()
                                    .get();
                            // An empty gallery path is turned into an error, as is a denied
                            // permission. Errors are logged and success shows a toast.
                            String path = GalleryUtil.saveImageToGallery(getContext(), file[0].getAbsolutePath());
                            if (!TextUtils.isEmpty(path))
                                return Observable.just(path);
                            else
                                return Observable.error(new Exception("Download image failed"));
                        } else
                            return Observable.error(new Exception("WRITE_EXTERNAL_STORAGE permisssion denied"));
                    })
                    .compose(this.<String>bindToLifecycle())
                    .subscribe(photoPathName -> ToastUtils.showShort(getContext(), R.string.p_session_group_setting_save_success), throwable -> MLog.e(throwable));
        });
    }

    //点击签名
    @OnClick(R.id.state)
    public void clickState(View view) {

        // Passes the current signature as the state extra; it is null if the screen got no extra
        // and no fetch or event has set it yet.
        Intent intent = new Intent(this, MyStateActivity.class);
        intent.putExtra("state", state);
        startActivity(intent);
    }

    //点击二维码
    @OnClick(R.id.qrcode)
    public void clickQrcode(View view) {
        Intent intent = new Intent(getActivity(), MyQrCodeActivity.class);
        // The QR screen receives only the current uid, under the uid extra.
        intent.putExtra("uid", MucSdk.uid());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker helper inspects the result; when it yields a URI, that photo is uploaded with
        // the access token.
        super.onActivityResult(requestCode, resultCode, data);
        photoPickerHelper.onActivityResult(this, requestCode, resultCode, data, uri ->
                MucSdk.getInstance().uploadPhoto(MucSdk.accessToken(), uri)
                        .map(Result::getData)
                        .map(uploadPhotoInfo -> {
                            // The local user row gets the new photo URL first and is then read
                            // again, so the emitted user reflects the stored URL.
                            OrgDaoFactory.getUserDao(getContext()).updateUserPhoto(MucSdk.uid(), MucSdk.appKey(), uploadPhotoInfo.getUrl());
                            return OrgDaoFactory.getUserDao(getContext()).searchUserByUid(MucSdk.uid(), MucSdk.appKey());

                        })
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> showLoading())
                        .compose(this.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(()-> V5MeActivity.this.hideTipsDialog())
                        .subscribe(user -> {
                                    // HeadChangeEvent announces the new head, the cached header
                                    // for this uid is refreshed, and the image reloads from the
                                    // new URL using the user's timestamp.
                                    EventBus.getDefault().post(new HeadChangeEvent(user));
                                    GlideUtil.updateHeaderCache(getContext(), user.getUid());
                                    GlideUtil.loadHeadFromUrl(headIV, user.getPhoto(), user.getTimestamp());
                                }, MLog::e));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignatureEvent event) {
        // Signature changes posted on EventBus are applied on the main thread through the same
        // path as the fetched signature.
        refreshStateUI(event.getSignature());
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end calls bracket super, so the recorded restart time covers the
        // superclass work; onResume and onStart follow the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super runs, and there is no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is rethrown as is, and
        // callers need not declare checked exceptions.
        throw (T) thrown;
    }

    // Lets the static onCreate body reach the superclass onCreate
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

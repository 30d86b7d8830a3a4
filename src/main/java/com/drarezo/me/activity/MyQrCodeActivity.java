/*
 * Shows a QR code holding the vCard of the user named by the uid extra, and lets it be saved to
 * the gallery or shared. onCreate passes its body to the UiHook aspect through
 * MyQrCodeActivity$AjcClosure1, which calls back onCreate_aroundBody0. That body binds the views,
 * reads the intent extras, wires the two buttons and starts loadUser. loadUser stores the
 * OrganizationUser, updateViews shows the name and avatar, and loadData builds the code bitmap on
 * an io thread for refreshView. save and share both render qrcodeArea to an image file, and the
 * lifecycle overrides report to NBS instrumentation around their super calls.
 */
package com.drarezo.me.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.log.MLog;
import com.drarezo.util.ConvertUtils;
import com.drarezo.util.ScreenUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.core.impl.Organization;
import com.branoro.fragment.McShareDialogFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.utils.BitmapUtil;
import com.branoro.utils.GalleryUtil;
import com.branoro.utils.OrgUtils;
import com.branoro.utils.VCardUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class MyQrCodeActivity extends McBaseActivity {
    /**
     * Static join-point parts for onCreate and onDestroy. ajc$preClinit fills them once in the
     * static initializer, and onCreate and onDestroy pair them with the running instance through
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    public NBSTraceUnit _nbs_trace;
    /**
     * ButterKnife.bind fills these fields in onCreate_aroundBody0, so they are null before that
     * call.
     */
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(com.branoro.wrap.R.id.name)
    TextView name;
    @BindView(com.branoro.connect.R.id.qrcode)
    public ImageView qrcodeView;
    @BindView(com.branoro.connect.R.id.save_btn)
    Button saveBtn;
    @BindView(com.branoro.connect.R.id.share_btn)
    Button shareBtn;
    /**
     * save and share both render this view, not qrcodeView, so everything inside it ends up in the
     * saved or shared picture.
     */
    @BindView(com.branoro.connect.R.id.qrcode_area)
    View qrcodeArea;
    /**
     * Set only by loadUser's success callback. updateViews and loadData dereference it, so they
     * must run after that callback.
     */
    public OrganizationUser organizationUser;
    /**
     * Read from the intent extras "uid", "appkey" and "deptId" in onCreate. uid is also used for
     * the avatar, the vCard chat string and the share file name.
     */
    String uid;
    String appkey;
    String deptId;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Each makeSJP call builds the static part of a method-execution join point from a method
        // signature, one for onCreate and one for onDestroy.
        Factory factory = new Factory("MyQrCodeActivity.java", MyQrCodeActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.MyQrCodeActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 79);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.drarezo.me.activity.MyQrCodeActivity", "", "", "", "void"),
                175);
    }

    /**
     * The real onCreate body, reached only through MyQrCodeActivity$AjcClosure1 when UiHook
     * proceeds. setContentView has to come before ButterKnife.bind so the views exist, the buttons
     * must be bound before listeners are set, and loadUser runs last so its callback finds bound
     * views.
     */
    static final void onCreate_aroundBody0(MyQrCodeActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // A static method cannot call super, so the private super$onCreate helper does it on the
        // activity's behalf.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.activity_my_qr_code);
        ButterKnife.bind(activity);
        activity.uid = activity.getIntent().getStringExtra("uid");
        activity.appkey = activity.getIntent().getStringExtra("appkey");
        activity.deptId = activity.getIntent().getStringExtra("deptId");
        activity.setToolbarTitle(activity.getString(com.branoro.connect.R.string.p_me_my_qrcode_title));
        // VdsAgent.lambdaOnClick records the click before the handler runs. Both buttons act on
        // qrcodeArea.
        activity.saveBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            activity.save(activity.qrcodeArea);
        });
        activity.shareBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            activity.share(activity.qrcodeArea);
        });
        activity.loadUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts NBS tracing, packs this activity, the Bundle and the join point into the closure,
        // and hands it to UiHook.aroundJoinPageOpenPoint. The closure's run calls
        // onCreate_aroundBody0.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new MyQrCodeActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Fetches the user off the main thread and updates views on the main thread; this chain logs
     * errors and has no lifecycle binding.
     */
    private void loadUser() {
        Organization.getInstance(this).getUser(OrgRequestHeaderBuilder.max(), uid, appkey,deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(organizationUser -> {
                    // The lambda parameter shadows the field, so the explicit this. assignment is
                    // what lets updateViews and loadData see the result.
                    this.organizationUser = organizationUser;
                    updateViews();
                }, MLog::e);
    }


    private void updateViews() {
        // The displayed name comes from OrgUtils.getShowName over getCn and getEn. The avatar is
        // loaded by uid, not from organizationUser.
        name.setText(OrgUtils.getShowName(this, organizationUser.getCn(), organizationUser.getEn()));
        GlideUtil.createContactHead(icon, uid);
        loadData();
    }

    private void loadData() {
        // Both the success and the error handler below call hideTipsDialog, so the loading dialog
        // closes whether or not the code is built.
        showLoading();
        Observable.fromCallable(() -> {
            String cn = organizationUser.getCn();
            String depName = organizationUser.getDepartmentname();
            String position = organizationUser.getPositionname();
            String tel = organizationUser.getTelephonenumber();
            String mobile = organizationUser.getMobile();
            String mail = organizationUser.getMail();
            // The requested size is the screen width minus 60dp. For example, on a 1080 px screen
            // where dp2px returns 180 for 60dp, size is 900.
            int size = ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(getContext(), 60);
            // Besides name, department, position, phone, mobile and mail, the vCard carries the
            // package name, "#chat#" and uid joined, e.g. "com.example.app#chat#42".
            Intent intent = VCardUtil.createVcardData(cn, depName, position, tel, mobile, mail, getPackageName() + "#chat#" + uid);
            return VCardUtil.createVcard2DCode(getContext(), intent, size);
        })
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bitmap) -> {
                    hideTipsDialog();
                    refreshView(bitmap);
                }, (e) -> {
                    hideTipsDialog();
                    MLog.e(e);
                });
    }


    private void refreshView(Bitmap bitmap) {
        // A null bitmap leaves the current image in qrcodeView unchanged.
        if (bitmap != null) {
            qrcodeView.setImageBitmap(bitmap);
        }
    }


    @SuppressLint("MissingPermission")
    public void save(View view) {
        // A null view shows the please-wait toast instead of saving.
        if(view!=null){
            // requestEachCombined emits a single Permission for the requested permission, so
            // concatMap runs once per request. The file work after observeOn(Schedulers.io()) runs
            // off the main thread.
            new RxPermissions(getActivity())
                    .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .concatMap(permission -> {
                        if (permission.granted) {
                            File cacheFile = File.createTempFile("temp", "jpg", MyQrCodeActivity.this.getCacheDir());
                            //给二维码图片加10dp padding
                            int padding = SizeUtils.dp2px(getContext(),10);
                            // The inset leaves a 10dp margin on every side, and the white
                            // ColorDrawable layer under it fills the whole bounds, so that margin
                            // is drawn white.
                            InsetDrawable insetDrawable = new InsetDrawable(BitmapUtil.viewToDrawable(view), padding);
                            //给二维码图片加白色背景
                            BitmapUtil.saveBitmap(ConvertUtils.drawable2Bitmap(new LayerDrawable(new Drawable[]{new ColorDrawable(Color.WHITE), insetDrawable})), cacheFile.getAbsolutePath());
                            // The view is first written to a temp file in the cache directory, and
                            // that path is passed to GalleryUtil. A non-empty returned string
                            // counts as success, and an empty one becomes an error.
                            String image = GalleryUtil.saveImageToGallery(getContext(), cacheFile.getAbsolutePath());
                            if (!TextUtils.isEmpty(image)) {
                                return Observable.just(image);
                            } else {
                                return Observable.error(new Exception("Download image failed"));
                            }
                        } else {
                            return Observable.error(new Exception("WRITE_EXTERNAL_STORAGE permisssion denied"));
                        }

                    })
                    .compose(bindToLifecycle())
                    .doOnError(MLog::e)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((image) -> {
                        ToastUtils.showShort(getContext(), com.branoro.connect.R.string.p_session_group_setting_save_success);
                    }, (e) -> {
                    });
        }else{
            ToastUtils.showShort(getContext(),com.branoro.connect.R.string.p_me_please_wait_qrcode);
        }

    }

    /**
     * The real onDestroy body, reached through MyQrCodeActivity$AjcClosure3.
     */
    static final void onDestroy_aroundBody2(MyQrCodeActivity activity, JoinPoint point) {
        activity.super$onDestroy();
    }

    @Override
    protected void onDestroy() {
        // Same pattern as onCreate, but through aroundJoinPageClosePoint and without NBS tracing.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, point};
            hook.aroundJoinPageClosePoint(new MyQrCodeActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public void share(View view) {
        // Each call builds a new dialog that offers Mission, WeChat, Moments and QQ. The listener
        // below receives the chosen type.
        McShareDialogFragment fragment = getShareFragment();
        // The file name passed to BitmapUtil.viewSaveToImage is uid.hashCode() as a decimal
        // string, e.g. a hash of -12345 gives "-12345". The same uid therefore always yields the
        // same name.
        fragment.setOnShareListener(type -> Observable.just(String.valueOf(uid.hashCode()))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .map( (fileName) -> BitmapUtil.viewSaveToImage(fileName, qrcodeArea))
                .filter(s -> {
                    hideTipsDialog();
                    return !TextUtils.isEmpty(s);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // QQ, WeChat and Moments attach the image file and share to the QQ, WEIXIN and
                    // WEIXIN_CIRCLE platforms. Mission instead opens ChooseActivity in
                    // single-choice mode with the image path passed as qrCodePath.
                    switch (type) {
                        case QZone:
                            ShareAction qAction = new ShareAction(this);
                            qAction.withMedia(new UMImage(this, new File(path)));
                            qAction.setPlatform(SHARE_MEDIA.QZONE).share();
                            break;
                        case Moments:
                            ShareAction action = new ShareAction(this);
                            action.withMedia(new UMImage(this, new File(path)));
                            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                            break;
                        case WeChat:
                            ShareAction wxAction = new ShareAction(this);
                            wxAction.withMedia(new UMImage(this, new File(path)));
                            wxAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                            break;
                        case QQ:
                            ShareAction qqAction = new ShareAction(this);
                            qqAction.withMedia(new UMImage(this, new File(path)));
                            qqAction.setPlatform(SHARE_MEDIA.QQ).share();
                            break;
                        case Mission:
                            ChooseActivity.intent(this)
                                    .actionType(7)
                                    .supportCustomerTitle(true)
                                    .isSingle(true)
                                    .qrCodePath(path)
                                    .start();
                            break;
                    }
                }));
        fragment.show(getSupportFragmentManager());

    }

    private McShareDialogFragment getShareFragment() {
        return McShareDialogFragment.newInstance(McShareDialogFragment.Type.Mission, McShareDialogFragment.Type.WeChat, McShareDialogFragment.Type.Moments, McShareDialogFragment.Type.QQ);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end instrumentation calls bracket super.onRestart, and onResume below
        // follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the NBS state monitor before super.onStart, and the end marker
        // after it. onStop reports the stop before its super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * T is inferred as RuntimeException at the call site, so the unchecked cast lets any
     * Throwable, checked or not, be thrown without a throws clause. The return type only lets
     * callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers let the static around-body methods reach the superclass onCreate and
     * onDestroy, which super cannot do from a static context.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}

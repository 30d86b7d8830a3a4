/*
 * Shows one or more images in a swipeable pager with a page counter, plus a "more" sheet to
 * forward, save, or open a QR code found in the current image. onCreate goes through an AspectJ
 * around-advice into onCreateBody. That method reads intent extras, runs the base onCreate, binds
 * views, builds the action id list filtered by user access and calls afterViews to set up the
 * pager. The field pos follows the selected page, and every action reads urls[pos]. Image
 * downloads and QR decoding run on RxJava io threads.
 */
package com.branoro.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.zxing.Result;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.log.MLog;
import com.drarezo.util.FileUtil;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.bean.UserAppAccess;
import com.branoro.brcode.activity.CodeUtils;
import com.branoro.brcode.handler.UnFinishAfterHandlerScan;
import com.branoro.brcode.result.MideaScanCallback;
import com.branoro.commonui.widget.HackyViewPager;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.GalleryUtil;
import com.branoro.widget.watermark.WaterMarkDrawable;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 图片浏览Activity, 支持url列表传递和单张图片
 */
@NBSInstrumented
public class PicViewerActivity extends McBaseActivity implements UnFinishAfterHandlerScan {

    /**
     * Extra keys read by injectExtras: urls is a String array, url_pos an int index, nav_uid a
     * string, and the other two are booleans.
     */
    public static final String URLS_EXTRA = "urls";
    public static final String POS_EXTRA = "url_pos";
    public static final String NO_ACTION_BAR_EXTRA = "noActionBar";
    public static final String SHOW_VCARD_NAV="show_vcard_nav";
    public static final String NAV_UID="nav_uid";

    /**
     * Built once in the static block and shared by every onCreate call.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    public NBSTraceUnit _nbs_trace;

    static {
        initJoinPoints();
    }

    // Join point describing onCreate for the UiHook aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("PicViewerActivity.java", PicViewerActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.branoro.activity.PicViewerActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 101);
    }

    /**
     * Starts from the url_pos extra and is updated on every page selection; clickActionMore,
     * storeIntoLocal and transfer all act on urls[pos].
     */
    int pos = 0;
    /**
     * Defaults to true, so without the noActionBar extra no toolbar is shown.
     */
    boolean hideActionBar = true;
    /**
     * Used only in vcard mode, where it picks the contact head shown instead of a url.
     */
    String uid;
    @BindString(com.branoro.connect.R.string.photo_viewer)
    String photo_viewer;

    @Override
    public boolean hasActionbar(){
        return !hideActionBar;
    }

    @BindView(com.branoro.connect.R.id.pager_number)
    TextView pagerNum;

    @BindView(com.branoro.connect.R.id.photo_view_action_more)
    View actionMore;

    // for PhotoView
    String[] urls;
    @BindView(com.branoro.connect.R.id.photo_view_pager)
    HackyViewPager photoViewPager;

    /**
     * Created in afterViews, which must run before refreshView hands it to the pager.
     */
    private PhotoPageAdapter adapter;

    /**
     * Order matters: extras are read before the base onCreate so the theme set in injectExtras
     * applies before the window is built, and ButterKnife.bind needs the content view already set.
     */
    static final void onCreateBody(PicViewerActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.injectExtras();
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.activity_photo_view);
        ButterKnife.bind(activity);
        // Starts as transfer then save. Each entry is removed when the user lacks the matching
        // access, so the list may end up empty. The QR entry is added per tap in clickActionMore.
        activity.photo_view_action_more_res_array = new ArrayList<>();
        activity.photo_view_action_more_res_array.add(com.branoro.wrap.R.string.photo_view_action_more_transfer);
        activity.photo_view_action_more_res_array.add(com.branoro.wrap.R.string.photo_view_action_more_save);
        if (!UserAppAccess.hasImageAccess()) {
            // Removes by value; calling remove with a plain int would treat the resource id as a
            // list index.
            activity.photo_view_action_more_res_array.remove(Integer.valueOf(com.branoro.wrap.R.string.photo_view_action_more_transfer));
        }
        if (!UserAppAccess.hasImageSaveAccess()) {
            activity.photo_view_action_more_res_array.remove(Integer.valueOf(com.branoro.wrap.R.string.photo_view_action_more_save));
        }
        // Without watermark text, waterDrawable stays null, and it is passed as null to the
        // gallery save.
        String iamgeMark = WaterMarkHelperKt.getImageWaterMark();
        if (!TextUtils.isEmpty(iamgeMark)) {
            activity.waterDrawable = new WaterMarkDrawable(iamgeMark);
        }
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            // Each call builds its own join point from the shared static part.
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            // The closure's state order matches the indexes OnCreateClosure.run casts, so all the
            // creation work runs inside the UiHook advice.
            hook.aroundJoinPageOpenPoint(new OnCreateClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Checked exceptions from the advice pass through unwrapped, since onCreate cannot
            // declare them.
            throw rethrow(throwable);
        }
    }

    void afterViews() {
        // With a toolbar the title is set; without one the status bar is made translucent so the
        // image can fill the screen.
        if (!hideActionBar) {
            setToolbarTitle(photo_viewer);
        } else {
            QMUIStatusBarHelper.translucent(this);
        }
        if(showVCardNav){
            // Colour 0 is fully transparent, so the page behind shows through in vcard mode.
            findViewById(com.branoro.connect.R.id.fl_content).setBackgroundColor(0);
        }
        adapter = new PhotoPageAdapter();
        refreshView();
    }
    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras the defaults stay: urls null, pos 0 and action bar hidden.
        if (extras != null) {
            if (extras.containsKey(URLS_EXTRA)) {
                urls = extras.getStringArray(URLS_EXTRA);
            }
            if (extras.containsKey(POS_EXTRA)) {
                pos = extras.getInt(POS_EXTRA);
            }
            if (extras.containsKey(NO_ACTION_BAR_EXTRA)) {
                hideActionBar = extras.getBoolean(NO_ACTION_BAR_EXTRA, true);
            }
            if (extras.containsKey(SHOW_VCARD_NAV)) {
                showVCardNav = extras.getBoolean(SHOW_VCARD_NAV, false);
                if(showVCardNav){
                    // The theme must be set before the base onCreate, which is why injectExtras
                    // runs before superOnCreate.
                    setTheme(com.branoro.connect.R.style.TranslucentFullScreenTheme);
                }
            }
            if (extras.containsKey(NAV_UID)) {
                uid = extras.getString(NAV_UID);
            }
        }
    }
    boolean showVCardNav=false;
    void refreshView() {
        // The counter reads getCurrentItem back instead of pos, so it shows the page the pager
        // actually settled on.
        photoViewPager.setAdapter(adapter);
        photoViewPager.setCurrentItem(pos);
        showPagerNum(photoViewPager.getCurrentItem());
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // Keeps pos in step with the visible page so the sheet's actions act on the right
                // url.
                pos = i;
                showPagerNum(i);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    void showPagerNum(int currentItem) {
        // The counter is 1-based: with 3 urls and page index 1 it reads "2/3". Without urls it is
        // hidden, even though the adapter still reports one page.
        if (urls != null) {
            pagerNum.setText((currentItem + 1) + "/" + adapter.getCount());
        } else {
            pagerNum.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(pagerNum, View.GONE);
        }
    }

    void showPhotoImage(PhotoView iv, TextView progressTv, String url) {
        // Each page load disposes any QR decode still running from clickActionMore, and the pager
        // also loads neighbouring pages while swiping.
        if (qrCodeDisposable != null) {
            qrCodeDisposable.dispose();
        }
        GlideApp.with(iv.getContext())
                .load(url)
                .placeholder(com.branoro.wrap.R.drawable.chat_image_downloading)
                .error(com.branoro.connect.R.drawable.chat_image_download_failed)
                .listener(new RequestListener<Drawable>() {
                    // Returning false leaves Glide's default handling in place, so the error
                    // drawable is shown.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // Returning false lets Glide set the loaded drawable into the PhotoView
                    // itself.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(iv);
        // The progress text is hidden as soon as the request starts, not when loading finishes;
        // the placeholder covers the wait.
        progressTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(progressTv, View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // In vcard mode the close runs with no transition animation.
        if(showVCardNav){
            overridePendingTransition(0, 0);
        }
    }

    class PhotoPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // When urls is null there is still one page; the vcard branch of instantiateItem fills
            // it from uid without reading urls.
            return urls != null ? urls.length : 1;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // Inflated without a parent and then added by hand, because the pager adapter must add
            // the page view itself.
            View view = inflater.inflate(com.branoro.connect.R.layout.view_photo_item, null);
            PhotoView iv = view.findViewById(com.branoro.connect.R.id.photoView);
            TextView progressTv = view.findViewById(com.branoro.connect.R.id.progress_tv);
            // In vcard mode with a uid, the contact's head image is shown instead of a url image,
            // and no loading text appears.
            if(showVCardNav&&!TextUtils.isEmpty(uid)){
                progressTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressTv, View.GONE);
                GlideUtil.createContactHead(iv,uid,false,null);
            }else {
                showPhotoImage(iv, progressTv, urls[position]);
            }
            container.addView(view);
            // Any tap on the image finishes the activity, through PhotoClickListener.
            iv.setOnClickListener(new PhotoClickListener(PicViewerActivity.this));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return arg0 == arg1;
        }
    }


    /**
     * Holds string resource ids shared with ActionSheetAdapter, which both shows and dispatches on
     * them.
     */
    ArrayList<Integer> photo_view_action_more_res_array;
    /**
     * Created during construction, before onCreateBody fills the list, which is why the adapter's
     * count checks for null.
     */
    private RecyclerView.Adapter<McActionSheet.ItemHolder> actionSheetAdapter = new ActionSheetAdapter(this);

    /**
     * Passed to the gallery save; it stays null when there is no watermark text.
     */
    private Drawable waterDrawable = null;

    @OnClick(com.branoro.connect.R.id.photo_view_action_more)
    void clickActionMore() {
        // Without a url list there is no current url, so no sheet is shown.
        if (urls == null) {
            return;
        }
        //重置
        photo_view_action_more_res_array.remove(Integer.valueOf(com.branoro.connect.R.string.photo_view_action_more_qr));
        // The QR entry and result from an earlier tap are cleared, so the sheet opens without a QR
        // row until this image decodes.
        qrResult = null;
        // The sheet appears straight away; the QR row is added later through notifyDataSetChanged
        // if decoding succeeds.
        showActionSheet();
        String url = urls[pos];
        // GIF urls skip decoding; the chain below casts the loaded drawable to BitmapDrawable.
        if (url.endsWith("gif")) {
            return;
        }
        qrCodeDisposable = Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // Blocks the io thread until Glide delivers the image, capped at 1000×1000.
                    BitmapDrawable drawable = (BitmapDrawable) GlideApp.with(this).load(s).override(1000, 1000).submit().get();
                    return drawable.getBitmap();
                })
                .compose(bindToLifecycle())
                .map(bitmap -> {
                    // Zbar is tried first, with ZXing as the fallback.
                    Result result = CodeUtils.scanQRImageZbar(bitmap);
                    if (result == null) {
                        result = CodeUtils.scanQRImageZXing(bitmap);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qrResult -> {
                    // On a decoded code, the QR row is appended to the sheet and the result is
                    // kept for qrCode.
                    if (qrResult != null) {
                        photo_view_action_more_res_array.add(com.branoro.connect.R.string.photo_view_action_more_qr);
                        actionSheetAdapter.notifyDataSetChanged();
                        this.qrResult = qrResult;
                    }
                }, MLog::e);
    }

    McActionSheet actionSheet = null;

    void showActionSheet() {
        // A new sheet is built each time but reuses the same adapter, so later list changes still
        // reach it.
        actionSheet = new McActionSheet.Builder()
                .setAdapter(actionSheetAdapter)
                .build();
        actionSheet.show(getSupportFragmentManager());
    }

    void storeIntoLocal() {
        // Named after the url's last path segment, for example ".../img/a.jpg" gives "a.jpg".
        String url = urls[pos];
        final String filename = FilenameUtils.getName(url);
        // Downloads into Glide's file cache, moves the file into recFileDir under that name, then
        // adds it to the gallery with the watermark. An empty result path shows the failure toast.
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(s -> Glide.with(getContext()).download(s).submit().get())
                .map(file -> FileUtil.moveFile(file, AndroidManager.get().recFileDir(), filename))
                .map(s -> GalleryUtil.saveImageToGallery(this, s, waterDrawable))
                .subscribe(s -> {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showShort(this, com.branoro.connect.R.string.mc_hit_save_failed);
                    } else {
                        ToastUtils.showShort(this, getString(com.branoro.connect.R.string.mc_hit_save_success) + s);
                    }
                }, MLog::e);
    }

    void transfer() {
        // Downloads the current image to a local file and forwards its absolute path. Download
        // errors are logged and shown as a failure toast.
        Observable.just(urls[pos])
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    File file = Glide.with(getContext()).download(s).submit().get();
                    return file.getAbsolutePath();
                })
                .subscribe(s -> {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showShort(this, com.branoro.connect.R.string.mc_hit_save_failed);
                    } else {
                        forward(s);
                    }
                }, e -> {
                    MLog.e(e);
                    ToastUtils.showShort(this, com.branoro.connect.R.string.mc_hit_save_failed);
                });
    }

    private void forward(String newFile) {
        // Opens the contact chooser in single-choice mode, with the user's own account excluded
        // and the downloaded file attached.
        startActivity(ChooseActivity.intent(this).isSingle(true).actionType(10).canChooseOwn(false).imageFile(newFile).get());
    }

    private Disposable qrCodeDisposable;
    private Result qrResult = null;

    void qrCode() {
        // Acts only when the last decode stored a result, which it hands to the scan callback as
        // though it had come from a live scan.
        if (qrResult != null) {
            MideaScanCallback scanCallback = new MideaScanCallback(this);
            scanCallback.onAnalyzeSuccess(null, qrResult);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Wraps the base call in begin and end instrumentation markers; onResume and onStart below
        // follow the same pattern.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The instrumentation agent is told about the stop before the base call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type variable lets a checked Throwable pass through without being
        // declared.
        throw (T) thrown;
    }

    /**
     * The static onCreateBody cannot call super.onCreate itself, so this instance method does it
     * for it.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

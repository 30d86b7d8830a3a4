/*
 * Full-screen viewer for chat images: it builds its pages either from one passed message or from
 * image rows of a conversation queried from the local message store, shows them as zoomable views
 * in a ViewPager, and lets the user drag a page away to close. Data flows from intent extras
 * through handleImageData into Item objects, whose URIs ImageAdapter loads; the download button
 * and file-transfer events rewrite an Item's path and ask the adapter to reload that one page. A
 * more button or long press opens an action sheet whose options act on the current page, with a QR
 * entry added only after a code is found in it. In non-trace mode the sheet is off, screenshots
 * are blocked and a half-second timer drives a countdown that can close the screen. Shared-element
 * transitions tie the tapped thumbnail to the matching page on entry and on exit.
 */
package com.drarezo.session.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.favorites.Favorites;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.NonTraceManager;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.imfile.api.request.From;
import com.drarezo.log.MLog;
import com.drarezo.pictureprocess.IMGEditActivity;
import com.drarezo.session.widget.DismissFrameLayout;
import com.drarezo.session.widget.biv.BigImageViewer;
import com.drarezo.session.widget.biv.indicator.ProgressIndicator;
import com.drarezo.session.widget.biv.loader.glide.GlideImageLoader;
import com.drarezo.session.widget.biv.loader.glide.GlideImageViewFactory;
import com.drarezo.session.widget.biv.view.BigImageView;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ViewUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.UserAppAccess;
import com.branoro.brcode.activity.CodeUtils;
import com.branoro.brcode.result.MideaScanCallback;
import com.branoro.connect.BuildConfig;
import com.branoro.glide.GlideApp;
import com.branoro.glide.McUri;
import com.branoro.glide.TextDrawable;
import com.branoro.news.R;
import com.branoro.utils.GalleryUtil;
import com.branoro.widget.watermark.WaterContainer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片查看+编辑工具,支持缩放+触屏返回动画
 */
@NBSInstrumented
public class ImageViewerActivity extends McBaseActivity  {
    /**
     * Full opacity on the 0–255 alpha scale that ColorDrawable uses; drag fading subtracts from it
     * and cancel restores it.
     */
    private int ALPHA_MAX = 255;
    /**
     * Black background of the container; its alpha is lowered while a page is dragged so the
     * screen behind shows through.
     */
    private ColorDrawable colorDrawable;

    /**
     * Intent keys: the callers below fill them, and getExtras and finishAfterTransition read them.
     */
    public static final String MSG_EXTRA = "msg";
    public static final String PATH_EXTRA = "path";
    public static final String SID_EXTRA = "sid";
    public static final String START_SHARE_ELEMENT_EXTRA = "start_share_element_id";
    public static final String END_SHARE_ELEMENT_EXTRA = "end_share_element_id";
    public static final String CAN_FAV_EXTRA = "fav";
    public static final String NON_TRACE_MODE_EXTRA = "non_trace_mode";

    @BindView(R.id.container)
    View container;
    @BindView(com.saicmotor.imap.R.id.viewpager)
    ViewPager viewPager;
    @BindView(com.saicmotor.imap.R.id.more_btn)
    ImageView moreBtn;
    @BindView(com.branoro.connect.R.id.pager_number)
    TextView pagerNumber;
    @BindView(com.branoro.connect.R.id.download_btn)
    McButton downloadBtn;

    @BindView(com.branoro.connect.R.id.non_track_tips)
    TextView nonTrackTips;

    /**
     * Adapter of the action sheet; it wraps the same options list, so options added later need a
     * matching notify call to appear.
     */
    private McActionSheet.ListAdapter<Option> actionSheetAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private View.OnLongClickListener onLongClickListener;

    /**
     * Set only when a single message is passed; when it is null the pages come from the
     * conversation query instead.
     */
    private IMMessage message;
    /**
     * 非追踪模式
     */
    private boolean isNonTraceMode = false;

    private String sid;
    /**
     * origin image uri
     */
    private String originPath;
    /**
     * Transition name of the tapped thumbnail; handleImageData compares it with each Item's
     * shareId to pick the first page for multi-image rows.
     */
    private String shareElementExtra;
    /**
     * Index of the page shown first; instantiateItem also uses it to start the postponed
     * transition, and finishAfterTransition compares it with the current page.
     */
    private int currentPosition;
    private ArrayList<Option> options = new ArrayList<>();
    /**
     * Last decoded QR code of the current image, read by analyzeQrCode when the QR option is
     * tapped.
     */
    private Result qrResult = null;
    /**
     * Pending QR detection; disposed when the action sheet closes so a slow decode stops with it.
     */
    private Disposable qrCodeDisposable;
    /**
     * Fixed once per activity instance and appended to every item URI, so all pages of one opening
     * share the same value.
     */
    private long timestamp = System.currentTimeMillis();
    /**
     * Reference option used only for contains checks; Option.equals compares ids, so any QR option
     * already in the list matches it.
     */
    private Option qrCodeOption;

    @Override
    public boolean disableConvertActivityFromTranslucent() {
        return true;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    protected void initStatusBar() {
        // Makes status and navigation bars transparent and lets the layout extend under the
        // navigation bar, so images can fill the whole screen.
        StatusBarUtil.transparentFullscreenStatusBar(this);
        StatusBarUtil.transparentNavigationBar(this);
        ViewUtils.setFullScreen(this, true);

        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared-element enter transition is set before content is inflated so it applies to
        // the views matched on entry.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(com.branoro.connect.R.transition.subsampling_scale_image_transition));
        }
        // The big-image loader must be set before any BigImageView is created in
        // ImageAdapter.instantiateItem.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));
        Glide.with(getApplicationContext()).resumeRequests();
        // Extras are read before the layout and data loading, because handleImageData and the
        // long-press handler depend on message, sid and the non-trace flag.
        getExtras();
        setContentView(com.branoro.connect.R.layout.p_session_activity_image_viewer);
        // View fields are bound here; every view access below relies on this having run.
        ButterKnife.bind(this);
        colorDrawable = new ColorDrawable(Color.BLACK);
        ViewCompat.setBackground(container, colorDrawable);
        // Options are added in a fixed order guarded by access checks, the favourite extra
        // (default true) and a build flag, so the sheet may start with no entries.
        if (UserAppAccess.hasImageAccess()) {
            options.add(new Option(com.branoro.wrap.R.string.photo_view_action_more_transfer));
        }
        if (UserAppAccess.hasImageSaveAccess()) {
            options.add(new Option(com.branoro.wrap.R.string.photo_view_action_more_save));
        }

        if (getIntent().getBooleanExtra(CAN_FAV_EXTRA, true)) {
            options.add(new Option(com.branoro.connect.R.string.photo_view_action_more_star));
        }
        if (BuildConfig.F_EDIT_IMAGE) {
            options.add(new Option(com.branoro.wrap.R.string.edit));
        }
        actionSheetAdapter = new McActionSheet.ListAdapter<>(options);
        // Dispatch is by the string resource id stored in each Option, so each case must use the
        // same resource id the option was created with.
        actionSheetAdapter.setOnItemClickListener((sheet, holder, tag) -> {
            sheet.dismiss();
            switch (tag.id) {
                case com.branoro.connect.R.string.photo_view_action_more_qr:
                    analyzeQrCode();
                    break;
                case com.branoro.wrap.R.string.photo_view_action_more_save:
                    // Saving writes to external storage: it runs directly when the permission is
                    // held, otherwise it asks first and saves only if granted; a refusal does
                    // nothing.
                    if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                        saveToLocal();
                    } else {
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (granted) {
                                        saveToLocal();
                                    }
                                }, MLog::e);
                    }
                    break;
                case com.branoro.connect.R.string.photo_view_action_more_star:
                    addFav();
                    break;
                case com.branoro.wrap.R.string.photo_view_action_more_transfer:
                    transfer();
                    break;
                case com.branoro.wrap.R.string.edit:
                    imageEdit();
                    break;
                default:
                    break;
            }
        });
        qrCodeOption = new Option(com.branoro.connect.R.string.photo_view_action_more_qr);
        // The more button and the long-press handler below do the same thing: start QR detection
        // if no QR option exists yet, then show the sheet; closing the sheet cancels an unfinished
        // detection.
        moreBtn.setOnClickListener(v -> {
            // In non-trace mode no actions are offered, so forwarding or saving the image is not
            // possible.
            if (isNonTraceMode) return;
            if (!options.contains(qrCodeOption)) {
                //检测二维码
                detectQrCode();
            }
            McActionSheet sheet = new McActionSheet.Builder()
                    .setAdapter(actionSheetAdapter)
                    .build();
            sheet.setOnDismissListener(d -> {
                if (qrCodeDisposable != null) qrCodeDisposable.dispose();
            });
            sheet.show(getSupportFragmentManager());

        });
        onLongClickListener = v -> {
            // Returning true consumes the long press even in non-trace mode, so no other
            // long-click handling runs.
            if (isNonTraceMode) return true;
            if (!options.contains(qrCodeOption)) {
                //检测二维码
                detectQrCode();
            }
            McActionSheet sheet = new McActionSheet.Builder()
                    .setAdapter(actionSheetAdapter)
                    .build();
            sheet.setOnDismissListener(d -> {
                if (qrCodeDisposable != null) qrCodeDisposable.dispose();
            });
            sheet.show(getSupportFragmentManager());
            return true;
        };

        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            // Holds the running existence check of the previous page so a fast swipe cancels it
            // before a new one starts.
            private Disposable disposable;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Counter is one-based: position 1 of 5 pages shows "2/5".
                pagerNumber.setText(position + 1 + "/" + viewPager.getAdapter().getCount());
                final Item item = ((ImageAdapter) viewPager.getAdapter()).getItem(position);
                // The button first shows the size label of the original; checkOriginal then hides
                // it if the full file is already present.
                downloadBtn.setText(String.format(getString(com.branoro.connect.R.string.check_origin_photo_tip), FileUtils.byte2FitMemorySize(item.size)));
                if (disposable != null && !disposable.isDisposed()) disposable.dispose();
                //检查图片是否已存在,避免多次下载
                disposable = checkOriginal(Uri.parse(item.path)
                        .buildUpon()
                        .appendQueryParameter("only_state", "1")
                        .build(), downloadBtn);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Items whose path carries a file key are fetched through the file SDK, tagged with the
        // path so the file-event handler below can match progress back to this page; other items
        // only drop the thumbnail flag and reload the page.
        downloadBtn.setOnClickListener(v -> {
            final ImageAdapter adapter = (ImageAdapter) viewPager.getAdapter();
            final Item item = adapter.getItem(viewPager.getCurrentItem());
            if (item.path.contains("file_key")) {
                FileSDK.getImFileManagerV5()
                        .downloadV5(From.IM, item.key, item.path)
                        .bucket(ImMessageFileHelper.getBucket(item.bucketId))
                        .tag(item.path)
                        .start();
            } else {
                // Only the "&thum=1" form is removed; the adapter then reloads this page with the
                // full-size URI.
                item.path = item.path.replace("&thum=1", "");
                adapter.notifyItemChange(item);
            }
        });
        // Each time access data changes, the pager is wrapped again with the current image
        // watermark.
        UserAppAccess.addObserver(getLifecycle(), () -> WaterContainer.wrap(viewPager, WaterMarkHelperKt.getImageWaterMark()));

        // Data loading starts before the file-event subscription; events for a page that is not
        // current are ignored anyway.
        handleImageData();
        RxFileBus.getDefault().toObservable(IMFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(imFileEvent -> {
                    // Each file event is matched against the current page only: by raw tag equal
                    // to the path, or by an "fname-taskId" key built from the event tag and the
                    // item body.
                    final Object tag = imFileEvent.getRequest().getTag();
                    String taskTag = tag.toString();
                    ImageAdapter adapter = (ImageAdapter) viewPager.getAdapter();
                    final Item adapterItem = adapter.getItem(viewPager.getCurrentItem());

                    if (adapterItem == null) return;
                    String body = adapterItem.body;
                    boolean isMostPics = false;

                    // Parsing is tried only once the path has lost its thumbnail flag and the item
                    // has a body, which newItem sets for images still being sent.
                    if (!TextUtils.isEmpty(adapterItem.path) && !adapterItem.path.contains("thum=1")) {
                        if (!TextUtils.isEmpty(adapterItem.body)) {
                            //兼容多图的情况
                            try {
                                JSONObject json = NBSJSONObjectInstrumentation.init(taskTag);
                                JSONArray array = json.optJSONArray("elementContents");
                                // Example of a single-image tag: body {fname:"a.jpg", taskId:"t1"}
                                // gives the key "a.jpg-t1".
                                if (array == null || array.length() <= 0) {
                                    //单图
                                    JSONObject jsonObject = json.optJSONObject("body");
                                    taskTag = jsonObject.optString("fname") + "-" + jsonObject.optString("taskId");
                                } else {
                                    //多图
                                    taskTag = "";
                                    // Example of a multi-image tag: two image elements give
                                    // "|a.jpg-t1|b.jpg-t2", and the item body "b.jpg-t2" then
                                    // matches by contains; non-image elements still set isMostPics
                                    // but add nothing.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject element = array.optJSONObject(i);
                                        if (element != null) {
                                            isMostPics = true;
                                            if (TextUtils.equals(element.optString("type"), "image")) {
                                                taskTag += "|" + element.optString("fname") + "-" + element.optString("taskId");
                                            }
                                        }
                                    }

                                }

                                //消息发送中
                                JSONObject bodyJson = NBSJSONObjectInstrumentation.init(body);
                                // The item's own body is reduced to the same "fname-taskId" form
                                // so it can be compared with the key built from the event.
                                body = bodyJson.optString("fname") + "-" + bodyJson.optString("taskId");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Single-image events need an exact key match, multi-image events a substring
                    // match inside the joined key list.
                    if (TextUtils.equals(taskTag, adapterItem.path)
                            || (!isMostPics && TextUtils.equals(taskTag, body))
                            || (isMostPics && taskTag.contains(body))) { //本地图片
                        switch (imFileEvent.getState()) {
                            case PRE:
                                downloadBtn.setText("0%");
                                break;
                            case ERROR:
                                downloadBtn.setText(String.format(getString(com.branoro.connect.R.string.check_origin_photo_tip), FileUtils.byte2FitMemorySize(adapterItem.size)));
                                break;
                            case PROCESS:
                                // Task progress is a fraction: 0.42 becomes "42%".
                                downloadBtn.setText((int) (imFileEvent.getImFileTask().getProcess() * 100) + "%");
                                break;
                            case DONE:
                                // On completion the button is hidden and the page is reloaded from
                                // the URI without the thumbnail flag.
                                downloadBtn.setVisibility(View.GONE);
                                adapterItem.path = adapterItem.path.replace("&thum=1", "");
                                adapter.notifyItemChange(adapterItem);
                                break;
                        }
                    }
                }, MLog::e);
    }

    /**
     * 图片编辑
     */
    private void imageEdit() {
        // The current path is read inside the callable, which runs on the io thread because of
        // subscribeOn below.
        Observable.fromCallable(() -> {
            ImageAdapter adapter = (ImageAdapter) viewPager.getAdapter();
            Item item = adapter.getItem(viewPager.getCurrentItem());
            return item.path;
        }).subscribeOn(Schedulers.io())
                .map(path -> Glide.with(getContext())
                        .download(Uri.parse(path))
                        .submit()
                        .get())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(file -> IMGEditActivity.startForResult(getActivity(), file.getAbsolutePath(), true, null), e -> {
                    MLog.e(e);
                    // Any failure, whether loading or starting the editor, is logged and shown as
                    // a tip.
                    showTips(3, getString(com.branoro.connect.R.string.p_session_save_to_gallery_failed));
                });
    }

    /**
     * Reads every launch extra; the non-trace flag defaults to false and the others stay null when
     * absent.
     */
    private void getExtras() {
        sid = getIntent().getStringExtra(SID_EXTRA);
        originPath = getIntent().getStringExtra(PATH_EXTRA);
        shareElementExtra = getIntent().getStringExtra(START_SHARE_ELEMENT_EXTRA);
        message = (IMMessage) getIntent().getSerializableExtra(MSG_EXTRA);
        isNonTraceMode = getIntent().getBooleanExtra(NON_TRACE_MODE_EXTRA,false);
    }

    private void handleImageData() {
        Observable<List<Item>> observable;
        if (message == null) {
            // Conversation mode: rows are selected by fixed type and subtype codes, excluding one
            // delivery state, and ordered by timestamp so pages follow chat order.
            observable = Observable.fromCallable(() -> {
                StringBuilder builder = new StringBuilder();
                builder.append("select id,mid,body,subtype from message where type =1 and (subtype=8 or subtype = 11) and msgDeliveryState <>3");
                if (!TextUtils.isEmpty(sid)) {
                    // Single quotes in sid are doubled so the value stays inside the SQL string
                    // literal; with an empty sid no conversation filter is added.
                    builder.append(" and sid = ").append("'" + sid.replace("'", "''") + "'");
                }
                builder.append(" order by timestamp ");
                List<IMRawColumn> raw = MessageManager.get().query(builder.toString());
                if (raw == null || raw.isEmpty()) return null;
                List<Item> list = new ArrayList<>(raw.size());
                // The id query parameter of the opened path identifies the row whose page should
                // be shown first.
                int originId = Integer.valueOf(Uri.parse(originPath).getQueryParameter("id"));
                Gson mGson = new Gson();
                for (IMRawColumn value : raw) {
                    int id = value.getInt("id");
                    String mid = value.getString("mid");
                    String body = value.getString("body");
                    int subType = value.getInt("subtype");
                    // For a single-image row the start index is the position this row's item is
                    // about to take in the list.
                    if (originId == id) {
                        currentPosition = list.size();
                    }
                    // Single-image rows hold one file element in their body; other rows are parsed
                    // as rich-text lists, and each image element becomes its own page.
                    if (subType == MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue()) {
                        IMElementFile elementFile = mGson.fromJson(body, IMElementFile.class);
                        if (elementFile != null) {
                            Item item = newItem(id, mid, elementFile.taskId, elementFile.fileKey, elementFile.fSize, elementFile.bucketId);
                            //放置发送中图片的src在body
                            if (!TextUtils.isEmpty(elementFile.taskId) && TextUtils.isEmpty(elementFile.fileKey)) {
                                item.body = body;
                            }
                            list.add(item);
                        }
                    } else {
                        //多图
                        List<IMMessage.ElementRichText> richTexts = mGson.fromJson(body, new TypeToken<List<IMMessage.ElementRichText>>() {
                        }.getType());
                        if (richTexts != null) {
                            for (IMMessage.ElementRichText richText : richTexts) {
                                if (TextUtils.equals(richText.type, "image")) {
                                    Item item = newItem(id, mid, richText.taskId, richText.fileKey, richText.fSize, richText.bucketId);
                                    //放置发送中图片的src在body
                                    if (!TextUtils.isEmpty(richText.taskId) && TextUtils.isEmpty(richText.fileKey)) {
                                        item.body = richText.toString();
                                    }
                                    list.add(item);
                                    // Inside multi-image rows the start page is found by
                                    // transition name, because several pages share the same row
                                    // id.
                                    if (TextUtils.equals(item.shareId, shareElementExtra)) {
                                        currentPosition = list.size() - 1;
                                    }
                                }
                            }

                        }
                    }
                }
                return list;
            });
        } else {
            // Single-message mode: one page, with the message body carried in the URI.
            observable = Observable.just(message)
                    .map(message -> {
                        IMElementFile elementFile = ImMessageFileHelper.elementFile(message);
                        return Collections.singletonList(newItem(message.getId(), message.getMid(),
                                elementFile.taskId, elementFile.fileKey,
                                elementFile.fSize, elementFile.bucketId, message.getBody()));
                    });
        }
        observable
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The adapter is created on the main thread after loading; the long-press
                    // handler is handed to it so every page shares it.
                    ImageAdapter adapter = new ImageAdapter(data, onDismissListener);
                    adapter.onLongClickListener=onLongClickListener;
                    viewPager.setAdapter(adapter);
                    // A start index equal to the current item does not trigger onPageSelected,
                    // which is why index 0 is handled by hand below.
                    viewPager.setCurrentItem(currentPosition);

                    if (data.size() > 0) {
                        pagerNumber.setVisibility(View.VISIBLE);
                        moreBtn.setVisibility(View.VISIBLE);
                    }

                    // Non-trace mode hides the counter and more button even when pages exist, and
                    // shows the tip view instead.
                    if (isNonTraceMode) {
                        pagerNumber.setVisibility(View.GONE);
                        moreBtn.setVisibility(View.GONE);
                        nonTrackTips.setVisibility(View.VISIBLE);
                    }

                    if (currentPosition == 0 && mOnPageChangeListener != null) {
                        //current item isn't changed
                        mOnPageChangeListener.onPageSelected(0);
                    }
                }, MLog::e);

        //阅读后即焚模式
        if(isNonTraceMode){
            // These run right away, not after loading: the countdown starts and FLAG_SECURE keeps
            // the window out of screenshots and recent-app previews.
            startTimer();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }else {
            // The flag is cleared explicitly so a normal opening always leaves the window
            // capturable.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

    private void startTimer() {
        // First tick fires at once, then every 500 ms; bindToLifecycle ends the timer with the
        // activity.
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    updateNonTrackMessage();
                }, MLog::e);
    }

    @SuppressLint("SetTextI18n")
    private void updateNonTrackMessage() {
        // The tip is hidden on each tick and shown again only while the read state is 1, so a
        // state change hides it within half a second.
        nonTrackTips.setVisibility(View.GONE);
        if (message != null) {
            int remainTimer = NonTraceManager.Companion.get().remainingTime(message.getMid());
            switch (NonTraceManagerKt.getReadState(remainTimer)) {
                case 1:
                    // State 1 shows the remaining time as plain text; state 2 closes the screen
                    // with no exit animation.
                    nonTrackTips.setText(Integer.toString(remainTimer));
                    nonTrackTips.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    finish();
                    overridePendingTransition(0,0);
                    break;
            }
        }
    }

    /**
     * Overload without a body, used for conversation rows.
     */
    private Item newItem(int id, String mid, String taskId, String fileKey, long size, String bucketId) {
        return newItem(id, mid, taskId, fileKey, size, bucketId, null);
    }

    /**
     * Builds an Item whose path is the image URI to load and whose key is the task id when
     * present, otherwise the file key.
     */
    private Item newItem(int id, String mid, String taskId, String fileKey, long size, String bucketId, String body) {
        Uri.Builder builder;
        String path;
        // A non-empty task id wins over the file key, so an image still being sent is addressed by
        // its task.
        if (!TextUtils.isEmpty(taskId)) {
            //上传
            builder = McUri.toImageTaskIdUri(id, taskId);
            path = taskId;
        } else {
            //下载
            builder = McUri.toImageFileKeyUri(id, fileKey);
            path = fileKey;
        }
        // Every URI starts as a thumbnail request; the download button and file events later strip
        // this flag to load the original.
        builder.appendQueryParameter("thum", "1")
                .appendQueryParameter("timestamp", String.valueOf(timestamp));
        if (!TextUtils.isEmpty(body)) {
            builder.appendQueryParameter("body", body);
        }

        // shareId is a formatted resource string built from row id and key; it doubles as
        // transition name, page title and view tag.
        return new Item(id, mid, builder.toString(), path, getString(com.branoro.connect.R.string.p_session_recycler_image_transition_name, id, path), size, bucketId);
    }


    /**
     * One page of the viewer; path is mutable because it changes from thumbnail to original URI
     * after a download.
     */
    public static class Item {
        String path;
        String key;
        String shareId;
        long size;
        String bucketId;
        /**
         * Raw JSON of an image still being sent, or null; used only for matching file events.
         */
        String body;
        int id;
        //消息的mid
        String mid;

        Item(int id, String mid, String path, String key, String shareId, long size, String bucketId) {
            this.id = id;
            this.mid = mid;
            this.path = path;
            this.shareId = shareId;
            this.key = key;
            this.size = size;
            this.bucketId = bucketId;
        }
    }

    /**
     * Action sheet entry identified by a string resource id; toString gives the label shown in the
     * sheet.
     */
    private class Option {
        int id;

        public Option(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return getString(id);
        }

        /**
         * Equality is by id only, so options.contains finds any QR entry regardless of instance.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof Option && ((Option) obj).id == id;
        }
    }

    private void detectQrCode() {
        // The current page path is read when detection starts, so switching pages later does not
        // change which image is scanned.
        qrCodeDisposable = Observable.just(((ImageAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).path)
                .subscribeOn(Schedulers.io())
                .map(path -> {
                    // The image is loaded at up to 1000x1000 with a blocking get on the io thread
                    // and cast to BitmapDrawable to reach its bitmap.
                    BitmapDrawable bitmap = (BitmapDrawable) GlideApp.with(getActivity()).load(path).submit(1000, 1000).get();
                    return bitmap.getBitmap();
                })
                .compose(bindToLifecycle())
                .map(bitmap -> {
                    // The second decoder is tried only when the first finds nothing; when both
                    // fail the mapper returns null, which RxJava 2 turns into an error, so no
                    // option is added.
                    qrResult = CodeUtils.scanQRImageZbar(bitmap);
                    if (qrResult == null)
                        qrResult = CodeUtils.scanQRImageZXing(bitmap);
                    return qrResult;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The new entry is appended at the end, so its position equals the old item
                    // count.
                    int position = actionSheetAdapter.getItemCount();
                    options.add(new Option(com.branoro.connect.R.string.photo_view_action_more_qr));
                    actionSheetAdapter.notifyItemInserted(position);
                }, MLog::e);
    }

    private void transfer() {
        // The full message is reloaded by row id on the io thread before the chooser opens with it
        // as the single message to forward.
        Observable.fromCallable(() -> {
            ImageAdapter adapter = (ImageAdapter) viewPager.getAdapter();
            Item item = adapter.getItem(viewPager.getCurrentItem());
            return MessageManager.get().queryById(item.id);
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    ChooseActivity.intent(getActivity())
                            .actionType(0)
                            .supportCustomerTitle(true)
                            .messages(Collections.singletonList(message))
                            .canChooseOwn(false)
                            .start();
                }, MLog::e);
    }

    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @SuppressLint("MissingPermission")
    private void saveToLocal() {
        // Same download path as imageEdit; the file is then saved to the gallery on the main
        // thread together with the pager's watermark drawable.
        Observable.fromCallable(() -> {
            ImageAdapter adapter = (ImageAdapter) viewPager.getAdapter();
            Item item = adapter.getItem(viewPager.getCurrentItem());
            return item.path;
        }).subscribeOn(Schedulers.io())
                .map(path -> Glide.with(getContext())
                        .download(Uri.parse(path))
                        .submit()
                        .get())
                .observeOn(AndroidSchedulers.mainThread())
                .map(file -> GalleryUtil.saveImageToGallery(getContext(), file.getAbsolutePath(), WaterContainer.getWaterDrawable(viewPager)))
                .compose(bindToLifecycle())
                .subscribe(s -> {
                    showTips(2, getString(com.branoro.connect.R.string.p_session_save_to_gallery_success));
                }, e -> {
                    MLog.e(e);
                    showTips(3, getString(com.branoro.connect.R.string.p_session_save_to_gallery_failed));
                });
    }

    private void addFav() {
        // The favourite is created from the reloaded message and the "name" extra passed on by the
        // previewImage callers.
        Observable.fromCallable(() -> {
            ImageAdapter adapter = (ImageAdapter) viewPager.getAdapter();
            Item item = adapter.getItem(viewPager.getCurrentItem());
            return MessageManager.get().queryById(item.id);
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> Favorites.Companion.getInstance(getContext())
                        .addFavorite(this, getIntent().getStringExtra("name"), null, message), MLog::e);
    }

    private void analyzeQrCode() {
        // Does nothing if no code was decoded; otherwise the stored result goes to the scan
        // callback.
        if (qrResult != null) {
            new MideaScanCallback(this).onAnalyzeSuccess(null, qrResult);
        }
    }

    @Override
    public void finishAfterTransition() {
        // The result tells the caller which thumbnail was opened and which page is shown now, so
        // it can remap its own exit transition.
        if (viewPager.getAdapter() != null) {
            final String sharedElementName = viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()).toString();
            Intent intent = new Intent();
            intent.putExtra(START_SHARE_ELEMENT_EXTRA, originPath);
            intent.putExtra(END_SHARE_ELEMENT_EXTRA, sharedElementName);
            MLog.i("finishAfterTransition:" + sharedElementName);
            setResult(Activity.RESULT_OK, intent);
            // Only when the user paged away is the return transition redirected to the visible
            // page, found by the tag set in instantiateItem.
            if (viewPager.getCurrentItem() != currentPosition) {
                View view = viewPager.findViewWithTag(sharedElementName);
                setSharedElementCallback(view);
            }
        }
        super.finishAfterTransition();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setSharedElementCallback(View view) {
        // The enter callback is also consulted when this activity returns, so replacing the
        // mapping here makes the exit animate from the view passed in.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                MLog.i("onMapSharedElements:TransitionName:" + view.getTransitionName() + " names:" + names);
                // Whatever names the framework proposed are dropped and replaced with the single
                // given view.
                names.clear();
                sharedElements.clear();
                names.add(view.getTransitionName());
                sharedElements.put(view.getTransitionName(), view);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStartPostTransition(final View sharedView) {
        // Waits for the first draw of the start page so the postponed enter transition begins once
        // the view has a layout.
        sharedView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the transition starts once; returning
                        // false skips that one frame.
                        sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
                        startPostponedEnterTransition();
                        return false;
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Pages are built on demand; each page object is the DismissFrameLayout, which carries its
     * Item as tag so getItemPosition can reload it.
     */
    class ImageAdapter extends PagerAdapter {
        /**
         * should notify data set
         */
        private List<Item> notifyIdList;
        private List<Item> data;
        private DismissFrameLayout.OnDismissListener onDismissListener;
        View.OnLongClickListener onLongClickListener;
        public ImageAdapter(@NonNull List<Item> data, DismissFrameLayout.OnDismissListener onDismissListener) {
            this.data = data;
            this.onDismissListener = onDismissListener;
            notifyIdList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BigImageView layout = new BigImageView(container.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Scale type and image view factory are set before any image is shown, so the first
            // load already uses them.
            layout.setInitScaleType(3);
            layout.setImageViewFactory(new GlideImageViewFactory());
            layout.setFailureImage(ContextCompat.getDrawable(getContext(), com.branoro.connect.R.drawable.wrap_default_image_load_failed));
            layout.setProgressIndicator(new ProgressIndicator() {
                ImageView progress;

                @Override
                public void onStart() {
                    // Start and finish only spin or stop the drawable created in getView; numeric
                    // progress is ignored.
                    if (progress != null) {
                        if (progress.getDrawable() instanceof CircularProgressDrawable) {
                            ((CircularProgressDrawable) progress.getDrawable()).start();
                        }
                    }
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinish() {
                    if (progress != null) {
                        if (progress.getDrawable() instanceof CircularProgressDrawable) {
                            ((CircularProgressDrawable) progress.getDrawable()).stop();
                        }
                    }
                }

                @Override
                public View getView(BigImageView parent) {
                    progress = new ImageView(parent.getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    progress.setLayoutParams(params);

                    CircularProgressDrawable drawable = new CircularProgressDrawable(parent.getContext());
                    drawable.setStyle(CircularProgressDrawable.LARGE);
                    drawable.setColorSchemeColors(ResUtils.getAttrColor(parent.getContext(), com.daasuu.bl.R.attr.colorPrimary));
                    drawable.setArrowEnabled(false);
                    progress.setImageDrawable(drawable);
                    return progress;
                }
            });
            Item item = getItem(position);
            // A hidden non-trace message is never loaded: the failure image becomes a placeholder
            // with a note, and failure is forced to show it.
            if(message!=null && NonTraceManagerKt.needHide(message)){
                Context context = getContext();
                layout.setFailureImage(new TextDrawable(ContextCompat.getDrawable(context, com.branoro.connect.R.drawable.p_session_chat_non_trace_img_placeholder),
                        context.getString(com.branoro.connect.R.string.p_session_non_trace_img_read_tips),
                        ContextCompat.getColor(context, R.color.M07),
                        SizeUtils.dp2px(context, 12)));
                layout.onFail(new RuntimeException("nonTraceManager needHide message"));
            }else {
                layout.showImage(Uri.parse(item.path));
            }

            // The zoomable view is wrapped in a layout that reports drag-to-dismiss progress to
            // the activity listener.
            DismissFrameLayout dismissLayout = new DismissFrameLayout(container.getContext());
            dismissLayout.setDismissListener(onDismissListener);
            dismissLayout.setLayoutParams(new ViewPager.LayoutParams());
            dismissLayout.addView(layout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The transition name and view tag equal the page title, so finishAfterTransition
                // can find this view with findViewWithTag.
                String sharedElementName = getPageTitle(position).toString();
                layout.setTransitionName(sharedElementName);
                layout.setTag(sharedElementName);
                // Only the start page resumes the postponed enter transition, after its first
                // draw.
                if (position == currentPosition) {
                    setStartPostTransition(layout);
                }
            }
            // A plain tap closes the viewer with the shared-element exit.
            layout.setOnClickListener(view -> {
                ActivityCompat.finishAfterTransition(getActivity());
            });
            container.addView(dismissLayout);
            dismissLayout.setTag(item);
            layout.setOnLongClickListener(onLongClickListener);
            // The returned wrapper is the page key; isViewFromObject therefore compares it by
            // identity.
            return dismissLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public Item getItem(int position) {
            return data.get(position);
        }

        public List<Item> getData() {
            return data;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the item's shareId, used throughout as transition name.
            return data.get(position).shareId;
        }

        /**
         * Called for each live page after notifyDataSetChanged; a queued item is removed and its
         * view shows the new path, while the base result keeps the page in place instead of
         * rebuilding it.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (object instanceof DismissFrameLayout) {
                View view = (View) object;
                if (view.getTag() instanceof Item) {
                    DismissFrameLayout dismissLayout = (DismissFrameLayout) object;
                    Item item = (Item) dismissLayout.getTag();
                    // remove works by identity, since Item does not override equals, so only the
                    // exact queued object triggers a reload.
                    if (notifyIdList.remove(item)) {
                        BigImageView imageView = (BigImageView) dismissLayout.getChildAt(0);
                        imageView.showImage(Uri.parse(item.path));
                    }
                }
            }
            return super.getItemPosition(object);
        }

        /**
         * Queue the item, then trigger the notification that makes the pager call getItemPosition
         * on each live page.
         */
        public void notifyItemChange(Item item) {
            notifyIdList.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Drives the background and controls from drag progress and either finishes or restores them.
     */
    private DismissFrameLayout.OnDismissListener onDismissListener = new DismissFrameLayout.OnDismissListener() {
        @Override
        public void onScaleProgress(float progress) {
            // Alpha drops from its current value on each callback: at 255 with progress 0.1 it
            // becomes 255 - 25 = 230.
            int alpha = Math.min(ALPHA_MAX, colorDrawable.getAlpha() - (int) (ALPHA_MAX * progress));
            colorDrawable.setAlpha(alpha);
            // Controls fade ten times faster than progress: alpha 1 with progress 0.01 becomes
            // 0.9.
            pagerNumber.setAlpha(Math.min(1, pagerNumber.getAlpha() - progress * 10));
            moreBtn.setAlpha(Math.min(1, moreBtn.getAlpha() - progress * 10));
        }

        @Override
        public void onDismiss() {
            ActivityCompat.finishAfterTransition(getActivity());
        }

        @Override
        public void onCancel() {
            // Drag released without dismissing: the background is fully opaque again and the more
            // button visible.
            colorDrawable.setAlpha(ALPHA_MAX);
            pagerNumber.setAlpha(ALPHA_MAX);
            moreBtn.setImageAlpha(ALPHA_MAX);
            moreBtn.setAlpha(1f);
        }
    };

    /**
     * Uses the task id when present, otherwise the URL-decoded file key; with
     * "?taskid=t1&only_state=1" the checked value is "t1".
     */
    final Disposable checkOriginal(final Uri uri, final View target) {
        final String taskId = uri.getQueryParameter("taskid");
        final String fileKey = uri.getQueryParameter("file_key");
        final String value = TextUtils.isEmpty(taskId) ? Uri.decode(fileKey) : taskId;
        return Observable.just(value)
                .map(ImMessageFileHelper::isOk)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // The download button is hidden when the file is reported complete, otherwise
                    // shown.
                    if (state) {
                        downloadBtn.setVisibility(View.GONE);
                    } else {
                        downloadBtn.setVisibility(View.VISIBLE);
                    }
                }, MLog::e);
    }

    /**
     * 检查图片和查看原图
     *
     * @param activity
     * @param view
     * @param sid
     * @param path
     */
    public static void previewImage(@NonNull AppCompatActivity activity, @NonNull View view, @NonNull String sid, final @NonNull String path, @NonNull SharedElementCallback callback) {
        // Conversation entry point: the tapped view's tag becomes the start transition name, so
        // the view must carry a tag.
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putExtra(PATH_EXTRA, path);
        intent.putExtra(SID_EXTRA, sid);
        intent.putExtra("name", activity.getIntent().getStringExtra("name"));
        intent.putExtra(START_SHARE_ELEMENT_EXTRA, view.getTag().toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Started for result with request code 0 so the caller receives the page names set in
            // finishAfterTransition; the caller's exit callback handles the remap.
            ActivityCompat.startActivityForResult(activity, intent, 0, ActivityOptions.makeSceneTransitionAnimation(activity, view, view.getTransitionName()).toBundle());
            activity.setExitSharedElementCallback(callback);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void previewImage(@NonNull Fragment fragment, @NonNull View view, @NonNull String sid, final @NonNull String path, @NonNull SharedElementCallback callback) {
        // Same as the activity variant but launched from a fragment; any exception while building
        // or starting is only printed.
        try {
            Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
            intent.putExtra(PATH_EXTRA, path);
            intent.putExtra(SID_EXTRA, sid);
            intent.putExtra("name", fragment.getActivity().getIntent().getStringExtra("name"));
            intent.putExtra(START_SHARE_ELEMENT_EXTRA, view.getTag().toString());


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragment.startActivityForResult(intent, 0, ActivityOptions.makeSceneTransitionAnimation(fragment.getActivity(), view, view.getTransitionName()).toBundle());
                fragment.setExitSharedElementCallback(callback);
            } else {
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-message entry point; favourites are turned off and no result is expected.
     */
    public static void previewImage(@NonNull Fragment fragment, @NonNull View view, @NonNull IMMessage message) {
        Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
        intent.putExtra(MSG_EXTRA, message);
        intent.putExtra(CAN_FAV_EXTRA, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(fragment.getActivity(), view, view.getTransitionName()).toBundle());
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * Like the single-message variant, plus the non-trace flag; a null target view opens without a
     * shared-element animation.
     */
    public static void previewImage(@NonNull Fragment fragment, View targetView, @NonNull IMMessage message, boolean isNonTraceMode) {
        Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
        intent.putExtra(MSG_EXTRA, message);
        intent.putExtra(NON_TRACE_MODE_EXTRA, isNonTraceMode);
        intent.putExtra(CAN_FAV_EXTRA, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && targetView!=null ) {
            fragment.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(fragment.getActivity(), targetView, targetView.getTransitionName()).toBundle());
        } else {
            fragment.startActivity(intent);
        }
    }

}

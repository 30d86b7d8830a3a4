/*
 * Shows a horizontal strip of gallery media in the chat panel, lets the user select up to nine
 * items and sends them as chat images or videos. A cursor loader, started only after storage-read
 * permission is granted, feeds the adapter. Selection changes go to PhotoItemClickListener, which
 * updates the send button, original-photo checkbox, size total and edit button through this
 * fragment's package-visible fields. The full picker and the preview screen both report back to
 * onActivityResult under REQUEST_CODE_ALBUM, and the image editor reports back under its own code.
 * The host context must implement ChatEnv, which supplies the session id, user id and non-trace
 * mode.
 */
package com.drarezo.session.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.aop.DevAspect;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.log.MLog;
import com.drarezo.matisse.Matisse;
import com.drarezo.matisse.MatisseFrom;
import com.drarezo.matisse.MimeType;
import com.drarezo.matisse.internal.entity.Item;
import com.drarezo.matisse.internal.utils.PathUtils;
import com.drarezo.pictureprocess.IMGEditActivity;
import com.drarezo.session.adapter.ChatHorizontalPhotoAdapter;
import com.drarezo.session.model.GalleryModel;
import com.drarezo.util.FileIOUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.bean.ChatBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.connect.BuildConfig;
import com.branoro.fragment.McBaseFragment;
import com.branoro.glide.GlideApp;
import com.branoro.news.R;
import com.branoro.utils.AppUtil;
import com.branoro.utils.BitmapUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements the loader callbacks that feed the gallery cursor to the adapter, and IChatFragment,
 * whose getChatEnv reads the chat session from the host context.
 */
@NBSInstrumented
public class ChatPhotoFragment extends McBaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, IChatFragment {
    /**
     * Used both by the full gallery picker and by the preview screen that PhotoItemClickListener
     * opens, so both results arrive in the same onActivityResult branches.
     */
    public static final int REQUEST_CODE_ALBUM = 10;
    /**
     * Selection cap given to the adapter and to the picker's maxSelectable, and shown as the
     * second number in the send button label.
     */
    public static final int MAX_SELECTED_COUNT = 9;
    /**
     * Public and created in onViewCreated, so PhotoItemClickListener can read the selection and
     * count through it.
     */
    public ChatHorizontalPhotoAdapter mAdapter;
    /**
     * Byte total of the selected items, shown beside the original-photo label. calculateSize adds
     * to it without clearing it, so each caller must zero it first.
     */
    long totalSize;
    /**
     * The original-photo toggle: its checked state becomes the "original" flag when images are
     * sent, and its label carries the formatted size total.
     */
    @BindView(com.daasuu.bl.R.id.checkbox)
    public CheckBox checkbox;
    @BindView(com.branoro.connect.R.id.photo_recycler_view)
    RecyclerView photoListView;
    @BindView(com.branoro.connect.R.id.open_gallery)
    TextView openGalleryBtn;
    @BindView(com.branoro.connect.R.id.send_photo)
    McButton sendPhotoBtn;
    @BindView(com.branoro.connect.R.id.preview_bar)
    ConstraintLayout previewBar;
    @BindView(com.branoro.connect.R.id.preview_number_tv)
    TextView previewNumberTv;
    @BindView(com.branoro.connect.R.id.preview_checkbox)
    McCheckBox previewCheckbox;
    @BindView(com.branoro.connect.R.id.p_session_image_edit)
    TextView imageEdit;

    @BindView(com.branoro.connect.R.id.no_pictures)
    TextView no_pictures;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    public ChatPhotoFragment() {
    }

    public static ChatPhotoFragment newInstance() {
        return new ChatPhotoFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tracing begin and end calls bracket inflation and binding so that the span they
        // record covers only those steps.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.drarezo.session.chat.ChatPhotoFragment");
        View view = inflater.inflate(com.branoro.connect.R.layout.fragment_photo_scroll, container, false);
        // Fills every @BindView field from the inflated view. The fields stay null until this
        // runs, and onViewCreated depends on them.
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.drarezo.session.chat.ChatPhotoFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lays the list out horizontally. The divider is only added when the drawable resolves;
        // otherwise items have no separator.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoListView.setLayoutManager(linearLayoutManager);
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.mc_ui_layout_divider);
        if (drawable != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(drawable);
            photoListView.addItemDecoration(itemDecoration);
        }
        // The adapter starts with no cursor, and onLoadFinished swaps one in once loader 0 has
        // run.
        mAdapter = new ChatHorizontalPhotoAdapter(null);
        mAdapter.setMaxSelectedCount(MAX_SELECTED_COUNT);
        mAdapter.setOnItemClickListener(new PhotoItemClickListener(this));
        photoListView.setAdapter(mAdapter);
        openGalleryBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Opens the full picker. Non-trace mode offers only images; otherwise it offers all
            // media. The selection comes back to onActivityResult under REQUEST_CODE_ALBUM.
            Matisse.from(ChatPhotoFragment.this)
                    .choose(getChatEnv().isNonTraceMode() ? MimeType.ofImage() : MimeType.ofAll(), false)
                    .countable(true)
                    .maxSelectable(MAX_SELECTED_COUNT)
                    .thumbnailScale(0.85f)
                    .showSingleMediaType(true)
                    .checkOrigin(true)
                    .from(MatisseFrom.Other)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .forResult(REQUEST_CODE_ALBUM);
        });
        // The selection is read and sent before the adapter is reset. Then the button and checkbox
        // go back to their idle state: disabled, plain "send" and an unchecked "original photo".
        sendPhotoBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            sendChatImage(checkbox.isChecked(), mAdapter.getSelectImageList());
            mAdapter.reset();
            sendPhotoBtn.setEnabled(false);
            sendPhotoBtn.setText(getString(R.string.send));
            checkbox.setChecked(false);
            checkbox.setText(com.branoro.connect.R.string.original_photo);
        });
        // Checking the box with at least one item selected shows the summed size. Unchecking it,
        // or checking it with nothing selected, zeros totalSize and restores the plain label.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            VdsAgent.lambdaOnCheckedChangedCompoundButton(buttonView, isChecked);
            if (isChecked && mAdapter.getSelectCount() > 0) {
                calculateSize();
            } else {
                totalSize = 0;
                checkbox.setText(com.branoro.connect.R.string.original_photo);
            }
        });
        // The edit button is only shown when the build flag enables image editing.
        int editVisibility = BuildConfig.F_EDIT_IMAGE ? View.VISIBLE : View.GONE;
        imageEdit.setVisibility(editVisibility);
        VdsAgent.onSetViewVisibility((View) imageEdit, editVisibility);
        // throttleFirst drops further taps within 500 ms of the first, so a double tap opens the
        // editor once. The editor only starts when exactly one item is selected, and its result
        // returns under IMGEditActivity.REQUEST_CODE_EDIT_IMAGE.
        RxView.clicks(imageEdit)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    List<GalleryModel> galleryModels = mAdapter.getSelectImageList();
                    if (galleryModels != null && galleryModels.size() == 1) {
                        IMGEditActivity.startForResult(this, galleryModels.get(0).path, getActivity().getString(R.string.send));
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loader 0 is only requested while the page is visible and resumed and before the loader
        // exists. Once it exists, later visibility changes skip the permission prompt. After a
        // denial no loader is made, so the next visible hint asks again.
        if (isVisibleToUser && isResumed() && getLoaderManager().getLoader(0) == null) {
            //申请sd卡读取权限
            new RxPermissions(getActivity()).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    getLoaderManager().initLoader(0, null, ChatPhotoFragment.this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The real teardown runs inside UiHook's page-close around advice. DestroyClosure carries
        // this fragment and the join point to onDestroyBody, and anything thrown is rethrown
        // unchanged.
        JoinPoint joinPoint = null;
        try {
            joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            UiHook uiHook = UiHook.aspectOf();
            Object[] objects = new Object[]{this, joinPoint};
            uiHook.aroundJoinPageClosePoint(new DestroyClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Destroys loader 0 before running the superclass teardown.
     */
    static final void onDestroyBody(ChatPhotoFragment chatPhotoFragment, JoinPoint joinPoint) {
        chatPhotoFragment.getLoaderManager().destroyLoader(0);
        chatPhotoFragment.superOnDestroy();
    }

    /**
     * Lets the static onDestroyBody reach super.onDestroy, which a static method cannot call
     * directly.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }

    /**
     * Adds each selected item's size to totalSize and shows it with Formatter.formatFileSize. For
     * example, starting from zero, items of 1,200,000 and 800,000 bytes give 2,000,000 bytes in
     * the label.
     */
    final void calculateSize() {
        List<GalleryModel> list = mAdapter.getSelectImageList();
        for (GalleryModel item : list) {
            totalSize += item.size;
        }
        checkbox.setText(String.format("%s(%s)", getString(com.branoro.connect.R.string.original_photo), Formatter.formatFileSize(getContext(), totalSize)));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
            // Selection sends count as original if either the local checkbox or the picker says
            // so. The edit-send path below uses only the picker's flag.
            boolean original = checkbox.isChecked() || data.getBooleanExtra("original", false);
            boolean editSend = data.getBooleanExtra("editSend", false);
            boolean originalSend = data.getBooleanExtra("original", false);
            // The picker returned one edited file. It is sent only if the file exists and is
            // non-empty; otherwise nothing is sent and the selection stays as it was.
            if (editSend) {
                String path = data.getStringExtra("extra_result_selection_path");
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    sendChatImage(originalSend, path);
                    mAdapter.reset();
                    sendPhotoBtn.setEnabled(false);
                    sendPhotoBtn.setText(getString(R.string.send));
                    checkbox.setChecked(false);
                    checkbox.setText(com.branoro.connect.R.string.original_photo);
                }
            } else {
                // The checkbox is set before performClick, because the send listener reads it. The
                // returned list may mix GalleryModel entries from the preview with Item entries
                // from the picker. Items are converted using the path resolved from their uri, and
                // entries of any other type are dropped.
                checkbox.setChecked(original);
                ArrayList<Parcelable> selectedList = data.getParcelableArrayListExtra("extra_result_selection_path");
                List<GalleryModel> list = new ArrayList<>();
                for (Parcelable item : selectedList) {
                    if (item instanceof GalleryModel) {
                        list.add((GalleryModel) item);
                    } else if (item instanceof Item) {
                        Item i = (Item) item;
                        String path = PathUtils.getPath(getContext(), i.uri);
                        GalleryModel gm = new GalleryModel(i.id, path, i.mimeType, i.size, i.duration, 0L, 0);
                        list.add(gm);
                    }
                }
                mAdapter.replaceAll(list);
                // Sends at once through the send button's listener, which also resets the strip.
                sendPhotoBtn.performClick();
            }
        } else if (requestCode == IMGEditActivity.REQUEST_CODE_EDIT_IMAGE && resultCode == Activity.RESULT_OK) {
            //图片编辑器IMGEditActivity
            String path = data.getStringExtra("IMAGE_SAVE_PATH");
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                sendChatImage(true, path);
                mAdapter.reset();
                sendPhotoBtn.setEnabled(false);
                sendPhotoBtn.setText(getString(R.string.send));
                checkbox.setChecked(false);
                checkbox.setText(com.branoro.connect.R.string.original_photo);
            }
        } else if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_CANCELED && data != null) {
            // On cancel the strip still mirrors the selection and original flag chosen in the
            // picker or preview, without sending anything.
            boolean original = data.getBooleanExtra("original", false);
            checkbox.setChecked(original);
            ArrayList<GalleryModel> selectedList = data.getParcelableArrayListExtra("extra_result_selection_path");
            mAdapter.replaceAll(selectedList);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Non-trace mode loads only images, matching the media types the picker offers in that
        // mode.
        if (getChatEnv().isNonTraceMode()) {
            return GalleryLoader.onlyShowImages(getContext());
        }
        return GalleryLoader.showAll(getContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // The adapter gets a cursor that GalleryLoader.filter builds from its current cursor and
        // the new data. The finally block makes sure DevAspect receives the join point even if the
        // swap throws.
        JoinPoint sjp = Factory.makeJP(onLoadFinishedJoinPoint, this, this, loader, data);
        try {
            mAdapter.swapCursor(GalleryLoader.filter(mAdapter.getCursor(), data, 0L));
        } finally {
            DevAspect.aspectOf().afterAfterViews(sjp);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Removes the cursor so the adapter stops reading a cursor that the loader is releasing.
        mAdapter.swapCursor(null);
    }

    /**
     * Sends the given file paths as images in one call, all sharing the same original flag.
     */
    public void sendChatImage(boolean original, String... list) {
        ChatBean.getInstance().chatImageList(getContext().getApplicationContext(), getChatEnv().getSid(), getChatEnv().getUid(), SidManager.get().getCrossDomainAppkey(getChatEnv().getSid()), original, getChatEnv().isNonTraceMode(), list);
    }

    /**
     * Images are sent one call per item. Each video is checked for size, given a thumbnail and
     * uploaded. Items that are neither image nor video are skipped.
     */
    public void sendChatImage(boolean original, Collection<GalleryModel> list) {
        for (GalleryModel item : list) {
            if (item.isImage()) {
                ChatBean.getInstance().chatImageList(getContext().getApplicationContext(), getChatEnv().getSid(), getChatEnv().getUid(), SidManager.get().getCrossDomainAppkey(getChatEnv().getSid()), original, getChatEnv().isNonTraceMode(), item.path);
            } else if (item.isVideo()) {
                // 判断视频大小
                Observable.just(item).filter(galleryModel -> {
                    final long size1 = galleryModel.size;
                    if (UserAppAccess.getFileLimit() * (1024 * 1024) < size1) {
                        ToastUtils.showShort(getContext().getApplicationContext(), String.format(getString(com.branoro.connect.R.string.p_session_send_video_limit), UserAppAccess.getFileLimit()));
                        return false;
                    }
                    return true;
                }).subscribeOn(AppUtil.appPool())
                        .map(galleryModel -> {
                            // Runs on the app pool because of subscribeOn. Glide's blocking get
                            // loads a 200×200 centre-cropped frame, which is written to a cache
                            // file named after the current milliseconds. That file's path goes to
                            // the upload with the video's own path and duration.
                            Bitmap bitmap = GlideApp.with(ChatPhotoFragment.this.getContext()).asBitmap().load(galleryModel.getContentUri()).centerCrop().submit(200, 200).get();
                            InputStream inputStream = BitmapUtil.bitmap2InputStream(bitmap);
                            File f = new File(getContext().getCacheDir(), String.valueOf(System.currentTimeMillis()));
                            FileIOUtils.writeFileFromIS(f, inputStream);
                            return f;
                        }).concatMap(file -> ChatBean.getInstance().chatVideoObservable(getContext().getApplicationContext(), getChatEnv().getSid(), getChatEnv().getUid(), file.getPath(), item.path, item.duration, SidManager.get().getCrossDomainAppkey(getChatEnv().getSid())))
                        .compose(bindToLifecycle()).subscribe(new McObserver<Boolean>(this.getContext()) {
                    @Override
                    public void report(Context context, Throwable e) {

                    }

                    @Override
                    public void onSuccess(Boolean bean) throws Exception {
                    }

                    @Override
                    public void onFailed(Throwable ex) {
                        MLog.e(ex);
                    }
                });
            }
        }
    }

    @Override
    public ChatEnv getChatEnv() {
        // The host context must implement ChatEnv, or this cast throws ClassCastException.
        return (ChatEnv) getContext();
    }

    /**
     * Join-point descriptors are built once in the static block and reused on every onDestroy and
     * onLoadFinished call.
     */
    private static final JoinPoint.StaticPart onDestroyJoinPoint;
    private static final JoinPoint.StaticPart onLoadFinishedJoinPoint;

    static {
        Factory factory = new Factory("ChatPhotoFragment.java", ChatPhotoFragment.class);

        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.drarezo.session.chat.ChatPhotoFragment",
                "", "", "", "void"), 231);

        onLoadFinishedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoadFinished", "com.drarezo.session.chat.ChatPhotoFragment",
                        "android.support.v4.content.Loader:android.database.Cursor", "loader:data",
                        "", "void"), 319);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // These lifecycle overrides only wrap the superclass call with tracing-session calls and
        // add no behaviour of their own.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.drarezo.session.chat.ChatPhotoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.drarezo.session.chat.ChatPhotoFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.drarezo.session.chat.ChatPhotoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.drarezo.session.chat.ChatPhotoFragment");
    }

    // Rethrows any throwable without the compiler requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to an erased T lets a checked throwable leave onDestroy without a
        // throws clause. The RuntimeException return type only lets callers write "throw
        // rethrow(...)".
        throw (T) thrown;
    }

    public NBSTraceUnit _nbs_trace;
}

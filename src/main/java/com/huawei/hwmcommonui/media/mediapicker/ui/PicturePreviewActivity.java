/*
 * Shows the media items of one album bucket in a grid, lets the user pick several, and returns the
 * picks to its caller. Launch extras set the filter type, video mode, count and size limits, the
 * current bucket and any earlier selection. The selection list selectPaths is given to
 * ImageAdapter, to the scan screen started for result, and finally to the result intent and an
 * EventBus MediaResultState. A content observer on the image and video stores reloads the
 * retriever on a worker thread and then refills the grid on the UI thread, while a LooperTask
 * repeats adapter refreshes during the resumed state and a drop-down window swaps the bucket
 * shown.
 */
package com.huawei.hwmcommonui.media.mediapicker.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.mediapicker.adapter.ChooseDirAdapter;
import com.huawei.hwmcommonui.media.mediapicker.adapter.ImageAdapter;
import com.huawei.hwmcommonui.media.model.Command;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.media.model.LooperTask;
import com.huawei.hwmcommonui.media.model.MediaAlbumContentObserver;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.model.SystemMediaManager;
import com.huawei.hwmcommonui.media.state.MediaResultState;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地图片预览界面
 */
@NBSInstrumented
public class PicturePreviewActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ImageAdapter.ImageSelectedNotify {
    private static final String TAG = PicturePreviewActivity.class.getSimpleName();

    /**
     * Interval handed to LooperTask both when it is constructed and on each start in onResume.
     */
    private static final int REFRESH_TIME_INTERVAL = 300;

    private ImageAdapter mImageAdapter;

    private GridView mGridView;

    /**
     * Bucket whose items fill the grid; null or a bucket id of -1 leaves the grid empty and puts
     * the all-pictures or all-videos label on the back button instead. Replaced when the user
     * picks another bucket.
     */
    private MediaRetriever.Item mediaDir;

    /**
     * Never reassigned; getItems clears and refills this same list in place.
     */
    private ArrayList<MediaRetriever.Item> items = new ArrayList<MediaRetriever.Item>();

    /**
     * Raw type extra: "all" sets isAll and keeps items with a duration in the grid, while any
     * other value, or null, filters them out.
     */
    private String type;

    /**
     * String resource for the confirm button text; send mode swaps in the send label. Also
     * forwarded to the scan screen.
     */
    private int resId = R.string.hwmconf_complete;

    private TextView chooseDirTextView, picCountTextView;

    private ChooseDirWindow chooseDirPop;

    private boolean isVideo = false;

    /**
     * Current selection, set to a non-null list by initParamsFromIntent and replaced wholesale
     * when the scan screen returns a new list.
     */
    private ArrayList<MediaRetriever.Item> selectPaths;

    /**
     * Holds at most the one bucket last picked in the drop-down, handed to ChooseDirAdapter to
     * mark it; null until the first pick.
     */
    private ArrayList<MediaRetriever.Item> selectDirs;

    private RelativeLayout footerLayout;

    private ListView dirListView;

    // 终端屏幕竖向长度
    private int screenHeightPixels;

    /**
     * Forwarded unchanged to ImageAdapter and to the scan screen; 0 when the extra is absent.
     */
    private int topicPicSelected;

    // 最大文件限制
    private long fileMaxSize;

    private ImageRetriever retriever;

    /**
     * Final, so the same task queue survives pause and resume; onResume starts it and onPause
     * stops it.
     */
    private final LooperTask looperTask = new LooperTask(REFRESH_TIME_INTERVAL);

    private boolean isAll;

    /**
     * Selection cap; MediaConstant.MAX_NUMBER unless max_count overrides it. It is given to the
     * adapter and also checked again in onSureClicked.
     */
    private int maxCount = MediaConstant.MAX_NUMBER;

    private ImageView selectFullImage;

    /**
     * Full-image flag, toggled by the select_full_image view and overwritten by the scan screen
     * result; it travels to the scan screen and back to the caller.
     */
    private boolean isFullImageChecked;

    /**
     * Non-null only between registerContentObserver and destroy.
     */
    private MediaAlbumContentObserver contentObserver;

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            type = intent.getStringExtra("type");
            isAll = "all".equals(type);
            isVideo = intent.getBooleanExtra("is_video", false);
            maxCount = intent.getIntExtra("max_count", maxCount);
            String mediaType = intent.getStringExtra("media_type");
            // Any other media_type, including a missing one, keeps the complete label.
            if ("send".equals(mediaType)) {
                resId = R.string.hwmconf_btn_send;
            } else {
                resId = R.string.hwmconf_complete;
            }
        } catch (Exception e) {
            resId = R.string.hwmconf_complete;
        }
        try {
            fileMaxSize = intent.getLongExtra("fileMaxsize", 0);
        } catch (Exception e) {
            fileMaxSize = 0;
        }
        try {
            topicPicSelected = intent.getIntExtra("topic_pic_selected", 0);
        } catch (Exception e) {
            topicPicSelected = 0;
        }
        try {
            mediaDir = (MediaRetriever.Item)intent.getSerializableExtra("directory");
        } catch (Exception e) {
            mediaDir = null;
        }

        HCLog.i("", "type == " + type);
        try {
            selectPaths = (ArrayList<MediaRetriever.Item>)intent.getSerializableExtra("selectpaths");
        } catch (Exception e) {
            selectPaths = null;
        }
        // Guarantees a non-null list so later size() calls in initView, updateSelected and
        // onSureClicked work.
        if (selectPaths == null) {
            selectPaths = new ArrayList<MediaRetriever.Item>();
        }

        // Fetched on the calling thread; refreshSystemMediaSource later re-prepares the shared
        // retriever in the background.
        retriever = SystemMediaManager.getIns().getRetriever(this, getContentResolver());
    }

    @Override
    public int bindLayout() {
        return com.mapp.hccommonui.R.layout.select_sd_card_image;
    }

    @Override
    public void initView() {
        if (navigationBar != null && mediaDir != null) {
            navigationBar.setBackTextView(mediaDir.getBucketName());
        }

        // These lookups must come before updateSelected and applyGridData, which style
        // picCountTextView and, through getItems, change chooseDirTextView.
        footerLayout = (RelativeLayout)findViewById(com.mapp.hccommonui.R.id.footer);
        chooseDirTextView = (TextView)findViewById(com.mapp.hccommonui.R.id.tv_choose_dir);
        picCountTextView = (TextView)findViewById(com.mapp.hccommonui.R.id.tv_pic_count);
        picCountTextView.setTextColor(getResources().getColor(com.mapp.hccommonui.R.color.black_80));
        selectFullImage = (ImageView)findViewById(com.mapp.hccommonui.R.id.select_full_image);

        picCountTextView.setOnClickListener(this);
        selectFullImage.setOnClickListener(this);
        // Shows the count and confirm label for a selection carried in from the launching intent.
        updateSelected(selectPaths.size());

        applyGridData();

        // 设置文件夹名称
        if (mediaDir != null && mediaDir.getBucketName() != null) {
            chooseDirTextView.setText(mediaDir.getBucketName() == null ? "" : mediaDir.getBucketName());

        }
        chooseDirTextView.setOnClickListener(this);

        // 通知图库控件更新数据
        looperTask.addTask(new NotifyTask());
        // Together with its neighbours this queues three NotifyTask commands; each only calls
        // notifyDataSetChanged, so every run just redraws the grid.
        looperTask.addTask(new NotifyTask());
        looperTask.addTask(new NotifyTask());
    }

    @Override
    public void initNavigation() {
        String title = getString(R.string.hwmconf_album);
        // The confirm button starts with the plain complete label; updateSelected rewrites it
        // later with resId and the count.
        String surText = getString(R.string.hwmconf_complete);
        initNavigationBar(title, surText);
    }

    @Override
    public void initData() {

        // Cached for the drop-down height computed in showChooseDirPop.
        screenHeightPixels = LayoutUtil.getScreenHeight(this);

        // 初始化图片列表
        getItems(mediaDir);

        // The getItems call above fills from what the retriever already holds; this background
        // reload then refills the list with fresh media.
        refreshSystemMediaSource();
        // 注册媒体库内容监听
        registerContentObserver();
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void destroy() {
        // 去掉媒体库内容监听
        if (contentObserver != null) {
            // Unregistering and clearing the listener stop media-store changes from calling
            // refreshSystemMediaSource after the screen is gone.
            getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver.setOnChangedListener(null);
            contentObserver = null;
        }
    }

    /**
     * Handler given to the content observer; it adds nothing to Handler's behaviour. Built with no
     * looper argument, it binds to the looper of the thread that creates it.
     */
    private static class MediaAlbumHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    private void registerContentObserver() {
        MediaAlbumHandler handler = new MediaAlbumHandler();
        contentObserver = new MediaAlbumContentObserver(handler);
        contentObserver.setOnChangedListener(() -> refreshSystemMediaSource());
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // notifyForDescendants is false, so descendant URIs of these two stores are not observed.
        getContentResolver().registerContentObserver(videosUri, false, contentObserver);
        getContentResolver().registerContentObserver(imagesUri, false, contentObserver);
    }

    /**
     * Runs the slow rescan on a Foundation worker thread: an existing shared retriever is
     * re-prepared, otherwise getRetriever creates one from the application context. The refill is
     * then posted to the UI thread because getItems touches views.
     */
    private void refreshSystemMediaSource() {
        HCLog.i(TAG, "refreshSystemMediaSource");
        Foundation.getThreadHandle().start(() -> {
            Log.i(TAG, "start load system media");
            if (SystemMediaManager.getIns().getRetriver() != null) {
                SystemMediaManager.getIns().getRetriver().prepareall();
            } else {
                SystemMediaManager.getIns().getRetriever(getApplication(),
                        getApplication().getContentResolver());
            }
            // Skips the UI step once the activity is finishing or destroyed, since the rescan can
            // outlast the screen.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            // The in-memory list is refilled here and the grid adapter is notified right away.
            runOnUiThread(() -> {
                getItems(mediaDir);
                if (mImageAdapter != null) {
                    mImageAdapter.notifyDataSetChanged();
                }
            });
        });
    }

    /**
     * Lets the lifecycle check be made on a given Activity reference; marked for API 17, where
     * Activity.isDestroyed exists.
     */
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    /**
     * Builds a new ImageAdapter on each call: at first layout, after a bucket change and after the
     * delayed refresh. The current selection, count limit and size cap are set on each new
     * adapter.
     */
    private void applyGridData() {
        mGridView = (GridView)findViewById(com.mapp.hccommonui.R.id.gridView);
        getItems(mediaDir);
        HCLog.i("", "items.size = " + items.size());
        mImageAdapter = new ImageAdapter(this, items, topicPicSelected);
        mImageAdapter.setFileMaxSize(fileMaxSize);
        mImageAdapter.setSelectPaths(selectPaths);
        mImageAdapter.setSelectImgMax(maxCount);
        mGridView.setAdapter(mImageAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Fills items for the given bucket and returns that list. An unusable bucket or a null result
     * leaves items empty and labels the back button with the all-pictures or all-videos string.
     * The parameter hides the field of the same name.
     */
    private ArrayList<MediaRetriever.Item> getItems(MediaRetriever.Item mediaDir) {
        items.clear();
        if (mediaDir != null && mediaDir.getBucketId() != -1 && retriever != null
                && retriever.getItems(mediaDir.getBucketId(), isAll) != null) {

            items.addAll(retriever.getItems(mediaDir.getBucketId(), isAll));
            chooseDirTextView.setVisibility(View.VISIBLE);
        } else if (navigationBar != null) {
            navigationBar.setBackTextView(
                    isVideo ? getResources().getString(R.string.hwmconf_all_sd_card_video)
                            : getResources().getString(R.string.hwmconf_all_sd_card_picture));
            chooseDirTextView.setVisibility(View.INVISIBLE);
        }

        // 非全部类型时过滤掉带时长的视频
        if (!"all".equals(type)) {
            // With a type other than "all", an item of duration 0 stays and one with any positive
            // duration is removed. Removing through the iterator avoids a
            // ConcurrentModificationException during the loop.
            Iterator<MediaRetriever.Item> iterator = items.iterator();
            while (iterator.hasNext()) {
                MediaRetriever.Item item = iterator.next();
                if (item != null && item.getDuration() > 0) {
                    iterator.remove();
                }
            }
        }
        return items;
    }

    /**
     * Returns a new list of bucket entries from the given retriever, empty when it reports none or
     * null.
     */
    private ArrayList<MediaRetriever.Item> getItems(ImageRetriever retriver) {
        ArrayList<MediaRetriever.Item> tmp = new ArrayList<MediaRetriever.Item>();
        if (retriver.getDirItems(isAll) != null && retriver.getDirItems(isAll).size() > 0) {
            tmp.addAll(retriver.getDirItems(isAll));
        }
        return tmp;
    }

    /**
     * Rebuilds the grid one second later; used after a non-OK return from request 240 or 255.
     */
    private void refreshGridView() {
        if (mGridView == null) {
            return;
        }
        mGridView.postDelayed(() -> {
            if (isDestroyed(PicturePreviewActivity.this)) {
                return;
            }
            // 防止无相册名
            if (mediaDir.getBucketName() == null || mediaDir.getBucketName().isEmpty()) {
                // With no bucket name, a bucket is taken from the directory list. Example: three
                // entries set mediaDir to the entry at index 1 and relabel the chooser with the
                // all-pictures or all-videos string, while two or fewer leave mediaDir unchanged.
                ArrayList<MediaRetriever.Item> mediaDirs = getItems(retriever);
                if (mediaDirs != null && mediaDirs.size() > 2) {
                    mediaDir = mediaDirs.get(1);
                    chooseDirTextView.setText(isVideo
                            ? getResources().getString(R.string.hwmconf_all_sd_card_video)
                            : getResources().getString(R.string.hwmconf_all_sd_card_picture));
                }
            }
            // Runs whether or not the bucket was swapped.
            applyGridData();
        }, 1000);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        HCLog.i("", "onResume");
        // Restarts periodic adapter refreshes each time the screen returns to the foreground;
        // onPause stops them.
        looperTask.start(REFRESH_TIME_INTERVAL);
        if (mImageAdapter != null) {
            mImageAdapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        looperTask.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result only schedules the delayed grid rebuild, and only for request 240 (the
        // scan screen) or 255.
        if (Activity.RESULT_OK != resultCode) {
            HCLog.i("", "result not ok , result code = " + resultCode);
            if ((255 == requestCode) || (240 == requestCode)) {
                refreshGridView();
            }
            return;
        }
        // Only an OK result from request 240 is acted on here.
        switch (requestCode) {
            case 240:
                previewResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * If send_message is true, the scan screen's intent becomes this screen's result and the
     * screen closes. Otherwise its selection and full-image flag are adopted and the grid and
     * counter are refreshed. A missing selectpaths extra keeps the current selection.
     */
    private void previewResult(Intent data) {
        if (data == null) {
            HCLog.d("", "intent data == null.");
            return;
        }
        boolean sendMessage = false;
        try {
            sendMessage = data.getBooleanExtra("send_message", false);
        } catch (Exception e) {
        }

        if (sendMessage) {
            setResult(Activity.RESULT_OK, data);
            onBackPressed();
        } else {
            // 根据自身Gridview的Adpater 更新GridView
            ArrayList<MediaRetriever.Item> paths = null;
            try {
                paths = (ArrayList<MediaRetriever.Item>)data.getSerializableExtra("selectpaths");
            } catch (Exception e) {
                paths = null;
            }
            try {
                isFullImageChecked = data.getBooleanExtra("select_full_img", false);
            } catch (Exception e) {
                isFullImageChecked = false;
            }
            if (paths != null) {
                // The field is replaced first so updateSelected counts the new list.
                selectPaths = paths;
                mImageAdapter.setSelectPaths(paths);
                mImageAdapter.notifyDataSetChanged();
                updateSelected(selectPaths.size());
            }
        }
    }

    /**
     * A positive count enables the counter and appends the count to the confirm label; for
     * example, 3 picks in send mode show the send label followed by (3). Zero disables the counter
     * and shows the bare label. In video mode nothing changes.
     */
    public void updateSelected(int selectedNum) {
        // 视频不显示选中数量
        if (isVideo) {
            return;
        }
        if (selectedNum > 0) {
            picCountTextView.setEnabled(true);
            picCountTextView.setClickable(true);
            picCountTextView.setTextColor(getResources().getColor(com.mapp.hccommonui.R.color.black));
            refreshSureNavigationTxt(getString(resId) + "(" + String.valueOf(selectedNum) + ")");
        } else {
            refreshSureNavigationTxt(getString(resId));
            picCountTextView.setTextColor(getResources().getColor(com.mapp.hccommonui.R.color.black_80));
            picCountTextView.setEnabled(false);
            picCountTextView.setClickable(false);
        }
    }

    private void refreshSureNavigationTxt(String txt) {
        if (navigationBar != null) {
            navigationBar.setSureTextView(txt);
        }
    }

    /**
     * Opens the scan screen with request code 240 so its result comes back to onActivityResult.
     * scan_type is scan for a grid tap and preview for the counter. The extras mirror those read
     * in initParamsFromIntent, plus oldPath, choose_media and status.
     */
    public void skipToScanActivity(Activity activity, String oldPath, ArrayList<MediaRetriever.Item> selPaths,
            MediaRetriever.Item mDir, String scanType) {
        Intent intent = new Intent(activity, PictureScanActivity.class);
        intent.putExtra("oldPath", oldPath);
        intent.putExtra("selectpaths", selPaths);
        intent.putExtra("select_full_img", isFullImageChecked);
        intent.putExtra("choose_media", true);
        intent.putExtra("fileMaxsize", fileMaxSize);
        intent.putExtra("status", 2);
        intent.putExtra("directory", mDir);
        intent.putExtra("topic_pic_selected", topicPicSelected);
        intent.putExtra("scan_type", scanType);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("media_type", resId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 240);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        HCLog.d("", "PicturePreviewActivity onItemClick");
        // 大图预览
        Object tag = v.getTag(com.mapp.hccommonui.R.id.objKey);
        // The tapped cell carries its Item under the objKey tag; cells without one are ignored.
        if (!(tag instanceof MediaRetriever.Item)) {
            return;
        }
        MediaRetriever.Item obj = (MediaRetriever.Item)tag;
        String oldPath = obj.getFilePath();
        skipToScanActivity(this, oldPath, selectPaths, mediaDir, "scan");

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Three views share this handler: the bucket label opens or closes the drop-down, the
        // full-image icon flips its selected state into isFullImageChecked, and the counter
        // previews the selection starting from its first item.
        int id = v.getId();
        if (id == com.mapp.hccommonui.R.id.tv_choose_dir) {
            changeDirText(true);
            showChooseDirPop();
        } else if (id == com.mapp.hccommonui.R.id.select_full_image) {
            if (selectFullImage.isSelected()) {
                selectFullImage.setSelected(false);
            } else {
                selectFullImage.setSelected(true);
            }
            isFullImageChecked = selectFullImage.isSelected();
        } else if (id == com.mapp.hccommonui.R.id.tv_pic_count) {
            skipToScanActivity(this, selectPaths.get(0).getFilePath(), selectPaths, mediaDir,
                    "preview");
        }
    }

    /**
     * A second tap while the window is showing just dismisses it. Otherwise a new ChooseDirWindow
     * is built each time from the shared retriever.
     */
    private void showChooseDirPop() {
        if (isFinishing() || isDestroyed(PicturePreviewActivity.this)) {
            return;
        }
        if (chooseDirPop != null && chooseDirPop.isShowing()) {
            chooseDirPop.dismiss();
            return;
        }

        ImageRetriever retriever = SystemMediaManager.getIns().getRetriever(this, getContentResolver());
        chooseDirPop = new ChooseDirWindow(this, retriever, type);
        // Multiplying before dividing keeps integer precision: a 2340 px screen gives 2340 * 7 /
        // 10 = 1638.
        chooseDirPop.setHeight(screenHeightPixels * 7 / 10);
        dirListView = (ListView)chooseDirPop.findViewById(com.mapp.hccommonui.R.id.listview_choose_dir);

        if (dirListView == null) {
            return;
        }
        // Captured for the lifecycle check inside the listener.
        final PicturePreviewActivity activity = this;
        ((ChooseDirAdapter)dirListView.getAdapter()).notify(selectDirs);
        // A pick keeps only that bucket in selectDirs and marks it in the adapter. It then swaps
        // mediaDir, rebuilds the grid, relabels both texts, and closes the window unless the
        // activity is ending.
        dirListView.setOnItemClickListener((parent, view, position, id) -> {
            Object obj = parent.getItemAtPosition(position);
            if (!(obj instanceof MediaRetriever.Item)) {
                return;
            }
            MediaRetriever.Item selectMediaDir = (MediaRetriever.Item)obj;
            if (selectDirs == null) {
                selectDirs = new ArrayList<MediaRetriever.Item>();
            }
            selectDirs.clear();
            selectDirs.add(selectMediaDir);
            ((ChooseDirAdapter)dirListView.getAdapter()).notify(selectDirs);
            mediaDir = selectMediaDir;
            chooseDirTextView.setText(mediaDir.getBucketName() == null ? "" : mediaDir.getBucketName());
            applyGridData();
            navigationBar.setBackTextView(mediaDir.getBucketName());

            if (mImageAdapter != null) {
                mImageAdapter.notifyDataSetChanged();
            }

            if (isFinishing() || isDestroyed(activity)) {
                return;
            }
            if (chooseDirPop != null && chooseDirPop.isShowing()) {
                chooseDirPop.dismiss();
            }
        });

        chooseDirPop.setAnimationStyle(com.mapp.hccommonui.R.style.anim_choose_dir_pop);
        // Shown under the footer, shifted 2 px down.
        chooseDirPop.showAsDropDown(footerLayout, 0, 2);
    }

    /**
     * The label's selected state marks the drop-down as opened; in this class it is only ever
     * called with true.
     */
    public void changeDirText(boolean isDown) {
        chooseDirTextView.setSelected(isDown);
    }

    /**
     * Returns the selection two ways, as the activity result and as a MediaResultState on the
     * default EventBus, then closes.
     */
    private void sendPicture() {
        HCLog.i(TAG, "sendPicture");
        Intent intent = new Intent();
        intent.putExtra("selectpaths", selectPaths);
        intent.putExtra("choose_media", true);
        intent.putExtra("send_message", true);
        intent.putExtra("select_full_img", isFullImageChecked);
        setResult(Activity.RESULT_OK, intent);
        EventBus.getDefault().post(new MediaResultState(selectPaths));
        onBackPressed();
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onSureClicked() {
        // Example: with maxCount 9, ten picks show the toast with 9 filled in and nothing is sent,
        // while nine or fewer are sent.
        if (selectPaths.size() > maxCount) {
            showPicturePreviewToast(
                    String.format(getString(R.string.hwmconf_greatest_picture_count), maxCount));
        } else {
            sendPicture();
        }
    }

    @Override
    public void onImageSelected(int selectedNum) {
        updateSelected(selectedNum);
    }

    private void showPicturePreviewToast(String msg) {
        // The duration value 1 is passed straight to ToastBuilder.
        ToastBuilder.getInstance().setmContextReference(this).setmText(msg).setmDuration(1).showToast();
    }

    /**
     * Command queued on looperTask; it ignores its argument and redraws the grid once an adapter
     * exists.
     */
    private final class NotifyTask implements Command {
        @Override
        public void run(Object result) {
            if (mImageAdapter != null) {
                mImageAdapter.notifyDataSetChanged();
            }
        }
    }
}

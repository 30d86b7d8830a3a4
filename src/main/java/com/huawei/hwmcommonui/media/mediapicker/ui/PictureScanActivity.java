/*
 * Shows a full-screen picture preview for a media picker and hands the chosen items back to the
 * screen that opened it. Intent extras set the mode. With choose_media true, a ViewPager pages
 * through either a media bucket or the list already selected. Otherwise a single image is scaled
 * into a temporary JPEG and shown in a zoom view. The selection is kept in itemsSelected, which
 * tap handlers, page changes, the horizontal selection strip and result building all read and
 * change. The Sure button returns the list with a send flag and posts it on EventBus; back in
 * multi-select returns it without that flag.
 */
package com.huawei.hwmcommonui.media.mediapicker.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.mediapicker.adapter.HorizontalRecycleViewAdapter;
import com.huawei.hwmcommonui.media.mediapicker.adapter.MultiSendAdapter;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.model.SystemMediaManager;
import com.huawei.hwmcommonui.media.state.MediaResultState;
import com.huawei.hwmcommonui.media.util.ExifOriUtil;
import com.huawei.hwmcommonui.media.util.PhotoUtil;
import com.huawei.hwmcommonui.media.util.UmUtil;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class PictureScanActivity extends BaseActivity implements ViewPager.OnPageChangeListener, HorizontalRecycleViewAdapter.HorizontalClick {
    private static final String TAG = PictureScanActivity.class.getSimpleName();
    /**
     * Status 2 is the only status for which the views are built, taps toggle the title and Sure
     * sends; with any other status the pager and zoom view stay empty.
     */
    public static final int COMMON_VIEW_UNSEND = 2;
    public NBSTraceUnit _nbs_trace;
    private ZoomImageView bigHead;
    private ViewPager viewPager;
    private View bottomLayout;
    private View bottomList;//多选布局包含线
    private ImageView buttomCheck;
    private ViewGroup selectLayout;
    private ViewGroup fullImageLayout;
    private ImageView fullImageCheck;
    /**
     * Starts from the select_full_img extra, is flipped by clickFullImage, decides in toggleCheck
     * which path a single-image item carries, and is returned on back.
     */
    private boolean isFullImageChecked;
    private RecyclerView selectList;
    /**
     * True for the paging multi-select mode; false for single-image mode, where getSelectPath
     * makes a new item for newPath on each call.
     */
    private boolean isChoose = false;
    /**
     * Stays null until prepareViewForSend reads selectpaths; updateSendButton and clickChoose
     * replace null with an empty list. In "scan" mode entries are added and removed, and in
     * "preview" mode they are only flagged with isDel until the screen exits.
     */
    private ArrayList<MediaRetriever.Item> itemsSelected = null;
    private int status;
    /**
     * Last bitmap decoded for the single-image view; decodeBitmap overwrites it and destroy
     * recycles it.
     */
    private Bitmap bitmap;
    /**
     * Path the screen opens on: the original file in single-image mode, and the key getIndex uses
     * to pick the starting page in paging mode.
     */
    private String oldPath;
    /**
     * Temporary JPEG path; in single-image mode operatePicture writes the scaled copy of oldPath
     * here.
     */
    private String newPath;
    /**
     * String resource for the Sure button label, read from the media_type extra by
     * updateSendButton.
     */
    private int resId;
    private String type;
    /**
     * "scan" browses a bucket and adds or removes items, while "preview" pages over itemsSelected
     * itself and only flags removals; with any other value, clickChoose and addSelectedPath leave
     * the list unchanged.
     */
    private String scanType;
    private int maxSelectCount = MediaConstant.MAX_NUMBER;
    /**
     * Number of pictures already taken elsewhere, subtracted from maxSelectCount in
     * addSelectedPath: with a max of 9 and 3 used, at most 6 can be picked here.
     */
    private int topicPicSelected;
    private int fromActivity;//用来区分小协同页面与IMChat页面的差异
    /**
     * A value of 0 or less turns off the per-file size check in addSelectedPath.
     */
    private long fileMaxSize;

    @Override
    public void initParamsFromIntent(Bundle bundle) {
        Intent i = getIntent();
        if (i == null) {
            return;
        }

        try {
            status = i.getIntExtra("status", 0);
        } catch (Exception e) {
            status = 0;
        }

        try {
            // The IM_CHAT ordinal is the default, and this value alone decides whether the
            // full-image toggle is shown.
            fromActivity = i.getIntExtra("from_activity", MediaConstant.SourceAct.IM_CHAT.ordinal());
        } catch (Exception e) {
            fromActivity = MediaConstant.SourceAct.IM_CHAT.ordinal();
        }

        try {
            topicPicSelected = i.getIntExtra("topic_pic_selected", 0);
        } catch (Exception e) {
            topicPicSelected = 0;
        }

        try {
            isFullImageChecked = i.getBooleanExtra("select_full_img", false);
        } catch (Exception e) {
            isFullImageChecked = false;
        }

        try {
            type = i.getStringExtra("type");
        } catch (Exception e) {
            type = "";
        }

        maxSelectCount = i.getIntExtra("max_count", maxSelectCount);

    }

    @Override
    public void setPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.picture_scan_list;
    }

    @Override
    public void initView() {

        if (getWindow() != null && getResources() != null) {
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        }

        bottomLayout = findViewById(R.id.buttom_layout);
        bottomList = findViewById(R.id.bottom_list);
        buttomCheck = findViewById(R.id.chooseCheck);
        selectLayout = findViewById(R.id.select_layout);
        fullImageCheck = findViewById(R.id.full_image);
        fullImageLayout = findViewById(R.id.full_image_layout);
        fullImageCheck.setOnClickListener(listener);
        bigHead = findViewById(R.id.big_head);
        bigHead.setMaxScaleMultiple(3);
        bigHead.setMinScaleMultiple(0.3f);
        viewPager = findViewById(R.id.picture_viewpager);
        selectList = findViewById(R.id.select_list);
        initNavigationBar("", getString(com.huawei.cloudlink.permission.R.string.hwmconf_complete));
        initByStatus();
    }


    @Override
    public void initNavigation() {
        if (navigationBar != null) {
            View rootView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            rootView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Reads status, so initParamsFromIntent must already have run.
     */
    private void initByStatus() {
        if (status == COMMON_VIEW_UNSEND) {
            prepareViewForSend();
        }
    }

    /**
     * Taps only toggle the title in status 2; pager taps pass true, and zoom-view taps in
     * single-image mode pass false.
     */
    private void touchScreen(boolean isInit) {
        if (status == COMMON_VIEW_UNSEND) {
            toggleTitle(isInit);
        }
    }

    //全屏模式下负责显示隐藏底部布局
    private void toggleTitle(boolean isInit) {
        // Flips between VISIBLE and INVISIBLE rather than GONE, so the bar keeps its space in the
        // layout while hidden.
        int flag = navigationBar.getmNavigationView().getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        navigationBar.getmNavigationView().setVisibility(flag);
        // Each visibility change is reported through VdsAgent right after it is made, here and
        // throughout the class.
        VdsAgent.onSetViewVisibility(navigationBar.getmNavigationView(), flag);
        // A pager tap also forces the bottom layout visible, and shows the strip only when
        // something is selected.
        if (isInit) {
            bottomLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomLayout, View.VISIBLE);
            if (itemsSelected.size() > 0) {
                bottomList.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomList, View.VISIBLE);
            }
        }
    }

    /**
     * Unlike toggleTitle, this hides with GONE. The strip is touched only when the selection is
     * not empty, so itemsSelected must be non-null when this is called.
     */
    public void isShowTitle(boolean Display) {
        int flag = Display ? View.VISIBLE : View.GONE;

        if (navigationBar != null) {
            navigationBar.getmNavigationView().setVisibility(flag);
            VdsAgent.onSetViewVisibility(navigationBar.getmNavigationView(), flag);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(flag);
            VdsAgent.onSetViewVisibility(bottomLayout, flag);
        }
        if (itemsSelected.size() > 0) {
            if (bottomList != null) {
                bottomList.setVisibility(flag);
                VdsAgent.onSetViewVisibility(bottomList, flag);
            }
        }
    }


    private void prepareViewForSend() {
        //发送文件
        ArrayList<MediaRetriever.Item> allFiles = null;
        Intent i = getIntent();
        if (i == null) {
            return;
        }
        try {
            oldPath = i.getStringExtra("oldPath");
        } catch (Exception e) {
            oldPath = null;
        }

        MediaRetriever.Item directory = null;
        try {
            directory = (MediaRetriever.Item) i.getSerializableExtra("directory");
        } catch (Exception e) {

        }

        try {
            // The unchecked cast yields null when the extra is missing; updateSendButton later
            // replaces null with an empty list.
            itemsSelected = (ArrayList<MediaRetriever.Item>) i.getSerializableExtra("selectpaths");
        } catch (Exception e) {
            itemsSelected = null;
        }
        try {
            isChoose = i.getBooleanExtra("choose_media", false);
        } catch (Exception e) {
            isChoose = false;
        }
        try {
            // A missing extra gives null here, not "scan", since the fallback runs only on an
            // exception; with null, neither the "scan" nor the "preview" branches elsewhere apply.
            scanType = i.getStringExtra("scan_type");
        } catch (Exception e) {
            scanType = "scan";
        }

        try {
            fileMaxSize = i.getLongExtra("fileMaxsize", 0);
        } catch (Exception e) {
            fileMaxSize = 0;
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectList.setLayoutManager(linearLayoutManager);

        HorizontalRecycleViewAdapter horizontalRecycleViewAdapter = new HorizontalRecycleViewAdapter(this, itemsSelected);
        selectList.setAdapter(horizontalRecycleViewAdapter);
        horizontalRecycleViewAdapter.setHorizontalClick(this);
        // Created in both modes but read only when isChoose is false: in getSelectPath,
        // toggleCheck, clickFullImage and handleRightButtonClick.
        newPath = UmUtil.createTempResPath("jpg");

        HCLog.i("", "isChoose =" + isChoose);
        if (isChoose) {
            bottomLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomLayout, View.VISIBLE);
            if (itemsSelected.size() > 0) {
                bottomList.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomList, View.VISIBLE);
            }
            selectLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(selectLayout, View.VISIBLE);
            // The full-image toggle appears only when the caller is IM chat.
            if (MediaConstant.SourceAct.IM_CHAT.ordinal() == fromActivity) {
                fullImageLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(fullImageLayout, View.VISIBLE);
            }
            buttomCheck.setOnClickListener(listener);
            // "preview" pages over the selected list itself; an empty list in "preview", or any
            // other scan type, loads the whole bucket of the passed directory instead.
            if ("preview".equals(scanType) && itemsSelected.size() > 0) {
                allFiles = itemsSelected;
                prepareMultiSend(allFiles, oldPath);
            } else {
                prepareMultiSend(directory, oldPath);
            }
        } else {
            bigHead.setVisibility(View.VISIBLE);
            bigHead.setSingleClick(new ZoomImageView.SingleClick() {
                @Override
                public void onSingleClick(View view) {
                    touchScreen(false);
                }

                @Override
                public boolean onLongClick(View view) {
                    NBSActionInstrumentation.onLongClickEventEnter(view, this);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }

            });
            // Scaling runs in the background, so the zoom view stays empty until the scaled file
            // is decoded.
            operatePicture(oldPath, newPath);
            // Runs the same path as a tap on the check mark, so in "scan" mode the single image's
            // item is put into itemsSelected at once.
            listener.onClick(buttomCheck);

            // For IM chat, single-image mode shows the strip and full-image toggle but hides the
            // select check.
            if (MediaConstant.SourceAct.IM_CHAT.ordinal() == fromActivity) {
                bottomLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomLayout, View.VISIBLE);
                bottomList.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomList, View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(selectLayout, View.GONE);
                fullImageLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(fullImageLayout, View.VISIBLE);
            }


        }
        // Runs in both modes after any selection the simulated click made, so the label count
        // matches the list.
        updateSendButton();
    }

    /**
     * Shared by the check mark and the full-image toggle, and dispatches by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VdsAgent.lambdaOnClick(v);
            if (v.getId() == R.id.chooseCheck) {
                clickChoose();
            } else if (v.getId() == R.id.full_image) {
                clickFullImage();
            }
        }
    };

    /**
     * Re-reads the label resource on each call, falling back to the "complete" string, then makes
     * sure the list is non-null before updateSelect shows its count.
     */
    private void updateSendButton() {
        Intent i = getIntent();
        if (i == null) {
            return;
        }
        try {
            resId = i.getIntExtra("media_type", com.huawei.cloudlink.permission.R.string.hwmconf_complete);
        } catch (Exception e) {
            HCLog.e(TAG, "[updateSendButton]: " + e.toString());
        }

        if (navigationBar != null) {
            navigationBar.setSureTextView(getString(resId));
        }
        if (itemsSelected == null) {
            itemsSelected = new ArrayList<>();
        }
        updateSelect(itemsSelected.size());
    }

    /**
     * Needs both directory and oldPath; either one being null leaves the pager without an adapter.
     */
    private void prepareMultiSend(MediaRetriever.Item directory, String oldPath) {
        if (directory == null || oldPath == null) {
            HCLog.d("", "directory == null || oldPath == null ");
            return;
        }

        ImageRetriever retriever = SystemMediaManager.getIns().getRetriever(this, getContentResolver());
        if (retriever == null) {
            return;
        }
        List<MediaRetriever.Item> files = retriever.getItems(directory.getBucketId(), "all".equals(type));
        HCLog.i("", "files.size = " + files.size());

        //类型不是all时排除视频
        if (!"all".equals(type)) {
            Iterator<MediaRetriever.Item> iterator = files.iterator();
            while (iterator.hasNext()) {
                MediaRetriever.Item item = iterator.next();
                // A positive duration marks an item as video throughout this class, as in
                // onPageSelected, clickChoose and handleRightButtonClick.
                if (item.getDuration() > 0) {
                    iterator.remove();
                }
            }
        }
        prepareMultiSend(files, oldPath);
    }

    /**
     * Builds the pager over files. A page tap toggles the title with isInit true, and the
     * offscreen limit of 2 keeps two pages on each side of the current one alive.
     */
    private void prepareMultiSend(List<MediaRetriever.Item> files, String oldPath) {
        if (files == null || oldPath == null) {
            HCLog.d("", "directory == null || oldPath == null ");
            return;
        }

        HCLog.d("", "setOnPageChangeListener");


        MultiSendAdapter adapter = new MultiSendAdapter(this, files);
        adapter.setListener(view -> {
            VdsAgent.lambdaOnClick(view);
            touchScreen(true);
        });
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // If oldPath is not in files, index is -1, the pager stays on page 0 and the label first
        // reads "0/N"; onPageSelected below rewrites it to "1/N".
        int index = getIndex(oldPath, files);
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }

        if (navigationBar != null) {
            navigationBar.setBackTextView((index + 1) + "/" + files.size());
        }
        // Called directly so the strip, check marks and counter match the starting page without
        // relying on the listener firing.
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Linear search by exact path equality; returns the first match, or -1 for null input or no
     * match. For oldPath "/b.jpg" in [/a.jpg, /b.jpg], it returns 1.
     */
    private int getIndex(String oldPath, List<MediaRetriever.Item> files) {
        if (files == null || oldPath == null) {
            return -1;
        }

        for (int i = 0; i < files.size(); i++) {
            if (oldPath.equals(files.get(i).getFilePath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * size is the number of selected items not flagged as deleted. With 0, the label shows only
     * the resource text and the strip is hidden unless in "preview" mode. With 3, the label
     * becomes the text followed by "(3)", but only while the current item is not flagged.
     */
    private void updateSelect(int size) {
        if (navigationBar == null) {
            return;
        }
        if (size <= 0) {
            navigationBar.setSureTextView(getString(resId));
            if (!"preview".equals(scanType)) {
                bottomList.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomList, View.GONE);
            }
        } else {
            if (null != getSelectPath() && !getSelectPath().getIsDel()) {
                navigationBar.setSureTextView(getString(resId) + "(" + size + ")");
            }
            if ("scan".equals(scanType)) {
                bottomList.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomList, View.VISIBLE);
            }
        }
        // Both adapters are refreshed so the pager pages and strip cells redraw their selection
        // state; the strip adapter must already be set by prepareViewForSend.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        selectList.getAdapter().notifyDataSetChanged();
    }


    /**
     * PhotoUtil.zoomPicture runs off the main thread with 1280 as its bound, and saves as PNG when
     * UmUtil.isSavePng says so for the source. onPostExecute runs on the main thread and shows
     * newPath. If the executor rejects the task, it is only logged and the view stays blank.
     */
    private void operatePicture(String oldPath, String newPath) {
        try {
            new AsyncTask<Integer, Integer, Object>() {
                @Override
                protected Object doInBackground(Integer... params) {
                    PhotoUtil.zoomPicture(oldPath, newPath, UmUtil.isSavePng(oldPath), 1280);
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    initView(newPath, bigHead);
                }
            }.execute();
        } catch (RejectedExecutionException e) {
            HCLog.e("", "RejectedExecutionException. ");
        }
    }


    /**
     * Passes the shorter screen side as the width and the longer side as the height, so the bound
     * is the same in either orientation: 1080x1920 portrait and 1920x1080 landscape both give
     * (1080, 1920). The image is then rotated by its EXIF angle.
     */
    private void decodeBitmapForShow(String path, ZoomImageView bigHead) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        bitmap = decodeBitmap(path,
                dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels,
                dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels);
        if (bitmap != null && !bitmap.isRecycled()) {
            bigHead.setImageBitmap(bitmap);
            int angle = ExifOriUtil.getExifOrientation(path);
            bigHead.rotateAction(angle);
        }

    }

    /**
     * On OutOfMemoryError it calls itself with both bounds halved, so 1080x1920 is retried as
     * 540x960, then 270x480, and so on. Each attempt also stores its result in the bitmap field.
     */
    private Bitmap decodeBitmap(String filePath, int width, int height) {
        try {
            bitmap = BitmapUtil.decodeBitmapFromFile(filePath, width, height);
        } catch (OutOfMemoryError e) {
            bitmap = decodeBitmap(filePath, width / 2, height / 2);
        }
        return bitmap;
    }


    @Override
    public void initData() {

    }

    /**
     * The Sure action. In "preview" mode, items flagged as deleted are dropped first. If nothing
     * remains and the mode is not "preview", the multi-select mode takes the current page's item,
     * refusing a broken still with a toast, and the single-image mode takes a new item for
     * newPath. A "preview" list that ends up empty is sent as it is.
     */
    private void handleRightButtonClick() {
        if (COMMON_VIEW_UNSEND == status) {
            if ("preview".equals(scanType)) {
                Iterator<MediaRetriever.Item> iterator = itemsSelected.iterator();
                while (iterator.hasNext()) {
                    MediaRetriever.Item item = iterator.next();
                    if (item.getIsDel()) {
                        iterator.remove();
                    }
                }
            }
            if (itemsSelected == null || itemsSelected.size() <= 0) {
                if (!"preview".equals(scanType)) {
                    itemsSelected = new ArrayList<>();
                    if (isChoose) {
                        //单选模式
                        MediaRetriever.Item item = getSendPath();
                        if (item != null) {
                            if (item.getDuration() <= 0 && item.isDestoryed()) {//照片为破损图片
                                showPictureScanActToast(getString(com.huawei.cloudlink.permission.R.string.hwmconf_broken_picture));
                                return;
                            }
                            itemsSelected.add(item);
                        }
                    } else {
                        // Single-image mode has no pager item, so a bare item is made whose file
                        // path is the scaled copy.
                        MediaRetriever.Item item = new MediaRetriever.Item(-1, "", -1, "", -1, 0);
                        item.setFilePath(newPath);
                        itemsSelected.add(item);
                    }
                }
            }
            sendPicture();
        }
    }

    /**
     * Sums file lengths over the list, skipping null entries.
     */
    private long getSelectFileSize(ArrayList<MediaRetriever.Item> paths) {
        long fileSize = 0;
        for (MediaRetriever.Item item : paths) {
            if (item == null) {
                continue;
            }
            fileSize = fileSize + FileUtil.newFile(item.getFilePath()).length();
        }
        return fileSize;
    }


    /**
     * The same list goes to two places, the activity result and the EventBus.
     * super.onBackPressed() is called directly to skip this class's onBackPressed, which in
     * multi-select mode would replace this result with its own.
     */
    private void sendPicture() {
        Intent result = new Intent();
        result.putExtra("selectpaths", itemsSelected);
        // send_message marks this as a send; the back-press result in backToOrigin leaves it out.
        result.putExtra("send_message", true);
        result.putExtra("choose_media", isChoose);
        setResult(RESULT_OK, result);
        HCLog.i(TAG, "sendPicture");
        EventBus.getDefault().post(new MediaResultState(itemsSelected));
        super.onBackPressed();
    }

    /**
     * Toggles the full-image choice for the current item.
     */
    private void clickFullImage() {
        MediaRetriever.Item item = getSelectPath();
        if (item == null) {
            return;
        }
        //因为无法区分原图与旧图所以借助该方法进行区分
        if (!isChoose && newPath.equals(item.getFilePath())) {
            item = itemsSelected.get(0);
        }
        // Turning full image on while nothing is selected also selects the item. If
        // addSelectedPath refuses because of the count or size limit, the toggle is not applied.
        if (!item.isFullImage() && !itemsSelected.contains(item)
                && itemsSelected.size() == 0) {
            if (!addSelectedPath(item)) {
                return;
            }
        }
        // toggleCheck then uses the new flag; in single-image mode it points the stored item at
        // oldPath when the flag is on and at newPath when it is off, which decides whether the
        // original or the scaled copy is sent.
        item.setIsFullImage(!item.isFullImage());
        isFullImageChecked = item.isFullImage();
        updateSelect(itemsSelected.size());
        toggleCheck(item);
    }


    private boolean addSelectedPath(MediaRetriever.Item path) {
        // The count limit applies only in "scan" mode. With a max of 9, 3 used elsewhere and 6
        // selected, 6 >= 6, so the add is refused; the toast shows maxSelectCount, not the
        // remaining room.
        if (itemsSelected.size() >= maxSelectCount - topicPicSelected && "scan".equals(scanType)) {
            showPictureScanActToast(String.format(getString(com.huawei.cloudlink.permission.R.string.hwmconf_greatest_picture_count),
                    maxSelectCount));
            return false;
        }

        // A file over the size limit is refused without a message.
        if (fileMaxSize > 0 && FileUtil.newFile(path.getFilePath()).length() > fileMaxSize) {
            return false;
        }

        if ("preview".equals(scanType)) {
            // In "preview" mode the pager's list is itemsSelected itself, so the current page
            // index is also the index of the item to un-flag.
            itemsSelected.get(viewPager.getCurrentItem()).setDel(false);
        } else if ("scan".equals(scanType)) {
            itemsSelected.add(path);
        }
        HorizontalRecycleViewAdapter horizontalRecycleViewAdapter = (HorizontalRecycleViewAdapter) selectList.getAdapter();
        horizontalRecycleViewAdapter.showingMedia(path);
        return true;
    }


    @Override
    public void onCreate(Bundle bundle) {
        // The tracing hooks wrap each lifecycle call, with begin hooks before super and end hooks
        // after it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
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
     * Kept as a separate protected step between onBackPressed and backToOrigin.
     */
    protected void onBack() {
        backToOrigin();
    }

    /**
     * Every back path goes through here, except sendPicture, which calls the base class method
     * directly.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Only the send status with multi-select returns a result. In the other cases the back press
     * only leaves the screen.
     */
    private void backToOrigin() {
        if (status == COMMON_VIEW_UNSEND && isChoose) {
            // "preview" mode drops flagged items before returning the list, as
            // handleRightButtonClick does.
            if ("preview".equals(scanType)) {
                Iterator<MediaRetriever.Item> iterator = itemsSelected.iterator();
                while (iterator.hasNext()) {
                    MediaRetriever.Item item = iterator.next();
                    if (item.getIsDel()) {
                        iterator.remove();
                    }
                }
            }
            // Unlike sendPicture, no send_message extra is set and the full-image flag is
            // returned.
            Intent result = new Intent();
            result.putExtra("choose_media", true);
            result.putExtra("selectpaths", itemsSelected);
            result.putExtra("select_full_img", isFullImageChecked);
            setResult(RESULT_OK, result);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            backToOrigin();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the current item's selection. A broken still is ignored here without a toast.
     */
    private void clickChoose() {
        if (itemsSelected == null) {
            itemsSelected = new ArrayList<>();
        }
        MediaRetriever.Item path = getSelectPath();
        if (path == null) {
            HCLog.d("", "don't have file path.");
            return;
        }
        int selectIndex = 0;

        if (path.getDuration() <= 0 && path.isDestoryed()) {//照片为破损图片
            return;
        }
        // "scan" mode removes the item and counts what is left; "preview" mode flags it and counts
        // unflagged entries. Deselecting one of 3 in "preview" gives 2, but updateSelect leaves
        // the label unchanged because the current item is now flagged.
        if (itemsSelected.contains(path) && !path.getIsDel()) {
            if ("scan".equals(scanType)) {
                itemsSelected.remove(path);
                selectIndex = itemsSelected.size();
            } else if ("preview".equals(scanType)) {
                itemsSelected.get(viewPager.getCurrentItem()).setDel(true);
                for (MediaRetriever.Item item : itemsSelected) {
                    if (!item.getIsDel()) {
                        selectIndex++;
                    }
                }
            }

        } else {

            if (!addSelectedPath(path)) {
                return;
            }
            // After an add, only unflagged entries count, so in "preview" mode re-selecting
            // restores the count.
            for (MediaRetriever.Item item : itemsSelected) {
                if (!item.getIsDel()) {
                    selectIndex++;
                }
            }
        }
        updateSelect(selectIndex);
        toggleCheck(path);
    }


    /**
     * Redraws the full-image and check icons for path. The check shows as selected only when the
     * item is in the list and not flagged.
     */
    private void toggleCheck(MediaRetriever.Item path) {
        if (path == null) {
            return;
        }

        if (isFullImageChecked) {
            if (!isChoose) {
                path.setFilePath(oldPath);
            }
            fullImageCheck.setImageResource(R.mipmap.contact_checkmark_blue);
        } else {
            if (!isChoose) {
                path.setFilePath(newPath);
            }
            fullImageCheck.setImageResource(R.mipmap.contact_checkmark_non);
        }
        if (itemsSelected.contains(path) && (!path.getIsDel())) {
            buttomCheck.setImageResource(R.mipmap.pic_selected_click);
        } else {
            buttomCheck.setImageResource(R.mipmap.pic_selected_normal);
        }
    }

    /**
     * Overload run on the main thread once scaling is done; a null path leaves the view untouched.
     */
    private void initView(String path, ZoomImageView bigHead) {
        if (path != null) {
            decodeBitmapForShow(path, bigHead);
        }
    }

    /**
     * Recycles the shown bitmap and clears the pager adapter's tap listener, which holds this
     * activity.
     */
    @Override
    public void destroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }


        if (viewPager == null) {
            HCLog.e("", "low memory. ");
            return;
        }

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }

        if (adapter instanceof MultiSendAdapter) {
            ((MultiSendAdapter) adapter).setListener(null);
        }
    }

    /**
     * Single-image mode returns a new item for newPath on every call. Paging mode returns the
     * current page's item and records its page position, which insert later uses in "scan" mode to
     * scroll back to it.
     */
    public MediaRetriever.Item getSelectPath() {
        if (!isChoose) {
            MediaRetriever.Item item = new MediaRetriever.Item(-1, "", -1, "", -1, 0);
            item.setFilePath(newPath);
            return item;
        }

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || !(adapter instanceof MultiSendAdapter)) {
            return null;
        }

        MultiSendAdapter multiSendAdapter = (MultiSendAdapter) adapter;
        MediaRetriever.Item path;

        int pos = viewPager.getCurrentItem();

        path = multiSendAdapter.getFile(pos);
        if (path == null) {
            HCLog.d("", "file not exist.");
            return null;
        }

        path.setPosition(pos);

        return path;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        if (adapter instanceof MultiSendAdapter) {
            MultiSendAdapter multiSendAdapter = (MultiSendAdapter) adapter;
            MediaRetriever.Item file = multiSendAdapter.getFile(position);
            HorizontalRecycleViewAdapter horizontalRecycleViewAdapter = (HorizontalRecycleViewAdapter) selectList.getAdapter();
            horizontalRecycleViewAdapter.showingMedia(file);
            if (file.getDuration() > 0) {
                HCLog.d("", "onPageScroll");
                if (multiSendAdapter.videoPage(position) != null) {
                    multiSendAdapter.videoPage(position).pausePlayer();
                }
            } else {
                ZoomImageView zoomImageView1 = (ZoomImageView) viewPager.findViewById(position);
                if (zoomImageView1 != null) {
                    zoomImageView1.clear();
                    zoomImageView1.zoomAction();
                }
            }
            toggleCheck(file);
            if (navigationBar != null) {
                navigationBar.setBackTextView((position + 1) + "/" + multiSendAdapter.getCount());
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Same lookup as the paging branch of getSelectPath but logs errors; used by the Sure action
     * in multi-select mode.
     */
    public MediaRetriever.Item getSendPath() {
        if (!(viewPager.getAdapter() instanceof MultiSendAdapter)) {
            HCLog.e("", "error adapter");
            return null;
        }
        MultiSendAdapter multiSendAdapter = (MultiSendAdapter) viewPager.getAdapter();
        MediaRetriever.Item file = multiSendAdapter.getFile(viewPager.getCurrentItem());
        if (file == null) {
            HCLog.e("", "error file");
            return null;
        }
        file.setPosition(viewPager.getCurrentItem());
        return file;
    }

    @Override
    public void insert(MediaRetriever.Item item, int position) {
        if ("preview".equals(scanType)) {
            if (itemsSelected.size() > 0) {
                viewPager.setCurrentItem(position, false);
            }
        } else if ("scan".equals(scanType)) {
            viewPager.setCurrentItem(item.getPosition(), false);
        }
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onSureClicked() {
        handleRightButtonClick();
    }

    /**
     * Does nothing until initView has found the strip.
     */
    public void scrollPosition(int pos) {
        if (selectList != null) {
            selectList.scrollToPosition(pos);
        }
    }

    /**
     * Shows a toast with this activity as its context.
     */
    private void showPictureScanActToast(String text) {
        ToastBuilder.getInstance().setmContextReference(this).setmText(text).setmDuration(1).showToast();
    }

}

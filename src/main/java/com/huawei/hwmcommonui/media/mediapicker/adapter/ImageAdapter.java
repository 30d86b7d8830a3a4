/*
 * Feeds a grid of media items (a camera entry, images and videos) and tracks which of them the
 * user has picked. getView reuses rows by view type and keeps both the holder and the current Item
 * as view tags; loadItem then fills the holder through LoadStrategy. Taps on a row's select area
 * reach onSelect through the shared OnSelectBtnClick. onSelect toggles the item in selectPaths
 * after checking for broken images, the file size limit and the remaining count, then tells an
 * ImageSelectedNotify host the new count and redraws. In justShowPics mode, image rows hide their
 * selection controls.
 */
package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategy;
import com.huawei.hwmcommonui.media.mediapicker.logic.LoadStrategyGlide;
import com.huawei.hwmcommonui.media.model.MediaRetriever.Item;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.CubicImageView;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ImageAdapter extends BaseAdapter {

    private final static String TAG = "ImageAdapter";

    /**
     * Indexed by view type (0 camera, 1 image, 2 video); its length is also the view type count.
     */
    private static final int[] LAYOUTS = new int[]{R.layout.thumbnail_camera, R.layout.thumbnail_image, R.layout.thumbnail_video};

    /**
     * Static cache holding one SimpleDateFormat per pattern, shared by every adapter instance and
     * filled lazily by checkDateFormat.
     */
    private static Map<String, DateFormat> sFormatAndDateFormat = new HashMap<>();

    private Activity mContext;
    private int selectedPicNums;//已选图片个数
    private List<Item> files;
    private LoadStrategy strategy = new LoadStrategyGlide();
    private LayoutInflater inflater;
    private boolean isVideo = false;
    // 是否是仅展示图片的模式，在此模式下不进行选中相关UI展示
    private boolean justShowPics = false;
    private int selectImgMax = MediaConstant.MAX_NUMBER; // 最多可选择图片个数
    /**
     * The default of 0, or any value of 0 or less, disables the size check in onSelect.
     */
    private long fileMaxSize; // 文件最大值，单位byte

    /**
     * One listener instance serves every row; it finds the item from the objKey tag on the tapped
     * view.
     */
    private OnSelectBtnClick mOnSelectBtnClick = new OnSelectBtnClick();
    /**
     * Stays null until onSelect or setSelectPaths supplies a list; isSelected treats null as
     * nothing selected.
     */
    private ArrayList<Item> selectPaths;

    public ImageAdapter(Activity context, List<Item> files, int selectedPicNums) {
        HCLog.d(TAG, "ImageAdapter prepare");
        mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        this.selectedPicNums = selectedPicNums;
        // A null list becomes an empty one, so getCount and getItem need no null checks.
        this.files = files == null ? new ArrayList<>() : files;
    }

    public ImageAdapter(Activity context, List<Item> files, int selectedPicNums, Boolean justShowPics) {
        this(context, files, selectedPicNums);
        // The Boolean is unboxed here, so passing null throws NullPointerException.
        this.justShowPics = justShowPics;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Item getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Item i = getItem(position);
        // A camera entry takes precedence over duration. Otherwise a positive duration means video
        // (2) and anything else means image (1).
        if (i.isForCamera()) {
            return 0;
        } else {
            return i.getDuration() > 0 ? 2 : 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUTS.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsViewHolder holder = null;
        // The type is only needed when inflating: the list hands back a recycled convertView that
        // already matches getItemViewType, so its stored holder fits.
        if (convertView == null) {
            int viewType = getItemViewType(position);
            convertView = this.inflater.inflate(LAYOUTS[viewType], parent, false);
            holder = initHolder(viewType, convertView);
            convertView.setTag(R.id.holderKey, holder);
        } else {
            holder = (AbsViewHolder) convertView.getTag(R.id.holderKey);
        }

        Item i = getItem(position);
        // The item records its current position and is stored under objKey on every call, since a
        // recycled row may have shown another item.
        i.setPosition(position);
        convertView.setTag(R.id.objKey, i);
        loadItem(i, holder);
        return convertView;
    }

    public void onSelect(Item item) {
        Log.i(TAG, "did selected item is video:" + item.isVideo() + " and thumbnail:" + item.getThumbnailPath());
        if (this.selectPaths == null) {
            selectPaths = new ArrayList<>();
        }

        // Tapping an already selected item deselects it, with no further checks.
        if (this.selectPaths.contains(item)) {
            selectPaths.remove(item);
        } else {
            // The broken-file check applies only to images (duration 0 or less).
            if (item.getDuration() <= 0) {
                // 若是图片破损，进行toast弹出
                if (item.isDestoryed()) {
                    popupAlarmWindow(mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_broken_picture));
                    return;
                }
            }

            // A file larger than fileMaxSize is rejected silently, with no toast and no host
            // notification.
            if (fileMaxSize > 0 && FileUtil.newFile(item.getFilePath()).length() > fileMaxSize) {
                return;
            }
            // Room left is selectImgMax minus the already chosen selectedPicNums. For example, 9
            // and 3 allow 6 picks here; a seventh is refused with a toast showing 9.
            if (selectPaths.size() >= selectImgMax - selectedPicNums) {
                popupAlarmWindow(String.format(mContext.getString(com.huawei.cloudlink.permission.R.string.hwmconf_greatest_picture_count), selectImgMax));
                return;
            }
            this.selectPaths.add(item);
        }
        // Reached only after a real add or remove. The host gets the count of this adapter's list,
        // which excludes selectedPicNums.
        if (mContext instanceof ImageSelectedNotify) {
            ((ImageSelectedNotify) mContext).onImageSelected(selectPaths.size());
        }

        // Redraws so every visible row's select icon matches selectPaths.
        notifyDataSetChanged();
    }

    private void popupAlarmWindow(String notificationString) {
        ToastBuilder.getInstance().setmContextReference(mContext).setmDuration(Toast.LENGTH_SHORT).setmText(notificationString).showToast();
    }

    public void setSelectPaths(ArrayList<Item> selectPaths) {
        // The caller's list is kept by reference, so later selections change that list directly.
        this.selectPaths = selectPaths;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setSelectImgMax(int num) {
        this.selectImgMax = num;
    }

    public void setFileMaxSize(long fileMaxSize) {
        this.fileMaxSize = fileMaxSize;
    }

    private abstract class AbsViewHolder {

    }

    private class ImageViewHolder extends AbsViewHolder {
        private ImageView glideIv;
        private ImageView selectIv;
        private View selectDelegate;

        public ImageViewHolder(View convertView) {
            glideIv = (ImageView) convertView.findViewById(R.id.glide_iv);
            selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
            selectDelegate = convertView.findViewById(R.id.select_delegate);
        }
    }

    private class VideoViewHolder extends AbsViewHolder {
        private CubicImageView glideIv;
        private ImageView videoTipIv;
        private TextView videoTimeTv;
        private ImageView selectIv;
        private View selectDelegate;

        public VideoViewHolder(View convertView) {
            glideIv = (CubicImageView) convertView.findViewById(R.id.glide_iv);
            videoTipIv = (ImageView) convertView.findViewById(R.id.video_tip_iv);
            videoTimeTv = (TextView) convertView.findViewById(R.id.video_time_tv);
            selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
            selectDelegate = convertView.findViewById(R.id.select_delegate);
        }
    }

    private class CameraViewHolder extends AbsViewHolder {

    }

    /**
     * Camera rows have no child views to hold. An unknown type falls back to the image holder.
     */
    private AbsViewHolder initHolder(int viewType, View convertView) {
        switch (viewType) {
            case 0:
                return new CameraViewHolder();
            case 1:
                return new ImageViewHolder(convertView);
            case 2:
                return new VideoViewHolder(convertView);
        }
        return new ImageViewHolder(convertView);
    }

    private void loadItem(Item item, AbsViewHolder holder) {
        // Camera rows need no binding.
        if (holder instanceof CameraViewHolder) {
            return;
        } else if (holder instanceof ImageViewHolder) {
            loadImageItem(item, (ImageViewHolder) holder);
        } else if (holder instanceof VideoViewHolder) {
            loadVideoItem(item, (VideoViewHolder) holder);
        } else {
            HCLog.e(TAG, "Not support!");
        }
    }

    private void loadVideoItem(Item item, VideoViewHolder holder) {
        String filePath = item.getFilePath();
        long duration = item.getDuration();

        int placeholderResId = R.mipmap.circle_video_default;
        // Loads the video frame through the strategy, showing the video placeholder until the
        // frame arrives.
        strategy.video(mContext, filePath, holder.glideIv, placeholderResId);

        // OnSelectBtnClick reads this item tag on selectDelegate. The tag is reset on each bind so
        // a recycled row toggles the right item.
        holder.selectDelegate.setTag(R.id.objKey, item);
        holder.selectDelegate.setOnClickListener(mOnSelectBtnClick);
        holder.selectIv.setSelected(isSelected(item));

        // Video rows show the tip icon and the mm:ss length; otherwise the time label is hidden.
        if (duration > 0) {
            holder.videoTipIv.setVisibility(View.VISIBLE);
            holder.videoTimeTv.setText(formatMillisInterval(duration, "mm:ss"));
        } else {
            holder.videoTimeTv.setVisibility(View.GONE);
        }
    }

    private String formatMillisInterval(long interval, String pattern) {
        DateFormat dateFormat = checkDateFormat(pattern);
        // Using GMT keeps the device offset from shifting the interval, so 75000 ms becomes 01:15.
        // Minutes wrap at an hour: 3700000 ms shows 01:40.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(new Date(interval));
    }

    private DateFormat checkDateFormat(String format) {
        DateFormat dateFormat = sFormatAndDateFormat.get(format);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            sFormatAndDateFormat.put(format, dateFormat);
        }
        return dateFormat;
    }

    private void loadThumbnail(Item item, ImageView imageView) {
        int placeholder = R.mipmap.circle_pic_default_small;
        // An empty thumbnail path means the full file is loaded as its own thumbnail.
        if (TextUtils.isEmpty(item.getThumbnailPath())) {
            strategy.thumbnail(mContext, item.getFilePath(), imageView, placeholder);
        } else {
            File file = new File(item.getThumbnailPath());
            // The thumbnail path is used only if it names an existing regular file; otherwise the
            // full file is loaded instead.
            if (file.exists() && file.isFile()) {
                strategy.thumbnail(mContext, file, imageView, placeholder);
            } else {
                strategy.thumbnail(mContext, item.getFilePath(), imageView, placeholder);
            }
        }
    }

    private boolean isSelected(Item item) {
        return selectPaths != null && selectPaths.contains(item);
    }

    private void loadImageItem(Item item, ImageViewHolder holder) {
        loadThumbnail(item, holder.glideIv);
        // Display-only mode hides the check icon and its tap area, so no selection can start from
        // image rows.
        if (justShowPics) {
            holder.selectIv.setVisibility(View.GONE);
            holder.selectDelegate.setVisibility(View.GONE);
        } else {
            holder.selectIv.setSelected(isSelected(item));
            holder.selectDelegate.setTag(R.id.objKey, item);
            holder.selectDelegate.setOnClickListener(mOnSelectBtnClick);
        }
    }

    @NBSInstrumented
    class OnSelectBtnClick implements View.OnClickListener {

        private OnSelectBtnClick() {
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            Object obj = v.getTag(R.id.objKey);
            // Views without an Item under objKey are ignored.
            if (!(obj instanceof Item)) {
                return;
            }
            outer().onSelect((Item) obj);
        }

        private ImageAdapter outer() {
            return ImageAdapter.this;
        }
    }

    /**
     * Implemented by the hosting activity to learn how many items are picked in this adapter after
     * each add or remove.
     */
    public interface ImageSelectedNotify {
        void onImageSelected(int selectedImage);
    }
}

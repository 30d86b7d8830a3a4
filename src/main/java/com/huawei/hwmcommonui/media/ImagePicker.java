/*
 * Opens PicturePreviewActivity with a media type, a button label and a maximum count, and returns
 * the media it reports as MediaModel objects. start checks storage permission, registers this
 * picker on the default EventBus and opens the activity. The selection arrives as a
 * MediaResultState event on the main thread; the handler unregisters the picker and converts each
 * item, creating a thumbnail file for videos that lack one. The static imagePickers list keeps
 * only the most recently built picker, so building a new one stops earlier ones from receiving
 * results.
 */
package com.huawei.hwmcommonui.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmcommonui.media.mediapicker.adapter.PictureMainAdapter;
import com.huawei.hwmcommonui.media.mediapicker.ui.PicturePreviewActivity;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.huawei.hwmcommonui.media.model.MediaRetriever;
import com.huawei.hwmcommonui.media.model.SystemMediaManager;
import com.huawei.hwmcommonui.media.state.MediaResultState;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagePicker {
    public static final String TAG = ImagePicker.class.getSimpleName();
    private static final int pickerRequestCode = 13434;
    /**
     * After each build this holds exactly one picker, the newest one.
     */
    private static List<ImagePicker> imagePickers = new LinkedList<>();
    private final String rightBtnText;
    private final Activity activity;
    private final int maxLimit;
    private final boolean containVideo;
    private final HwmCallback<List<MediaModel>> completeListener;

    private ImagePicker(Builder builder) {
        this.activity = builder.activity;
        this.maxLimit = builder.maxLimit;
        this.containVideo = builder.containVideo;
        this.rightBtnText = builder.rightBtnText;
        this.completeListener = builder.completeListener;
    }

    public void start() {
        boolean grant = permissionsGranted();
        if (grant) {
            // start must not run again while this picker is still registered, because EventBus
            // rejects a second registration of the same subscriber; the grant path below checks
            // isRegistered first.
            EventBus.getDefault().register(this);
            openPickActivity();
        } else {
            requestPermission("STORAGE_PERMISSION", pickerRequestCode);
        }
    }

    private void requestPermission(String permType, int requestCode) {
        String[] perms = CLPermissionHelper.convertPermissionType2Perm(permType);
        CLEasyPermission.with(activity).addPermissions(perms)
                .setRequestCode(requestCode).request(new CLPermissionRequestListener() {
            @Override
            public void onGrant(Map<String, CLGrantResult> map, int code) {
                boolean isGrant = permissionsGranted();
                if (isGrant) {
                    if (!EventBus.getDefault().isRegistered(ImagePicker.this)) {
                        EventBus.getDefault().register(ImagePicker.this);
                    }
                    openPickActivity();
                } else {
                    completeListener.onFailed(-3, "permission denied!");
                }
            }

            @Override
            public void onCancel(String group) {
            }
        });
    }

    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithType(activity, "STORAGE_PERMISSION");
    }

    private void openPickActivity() {
        Log.i(TAG, "openPickActivity");
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        // containVideo true sends "all" as the type and false sends an empty string; the adapter
        // below is given the same value.
        intent.putExtra("type", containVideo ? "all" : "");
        intent.putExtra(MediaConstant.IS_VIDEO, false);
        intent.putExtra(MediaConstant.BTN_TYPE, rightBtnText);
        // maxLimit is 0 unless the builder set it.
        intent.putExtra(MediaConstant.MAX_COUNT, maxLimit);
        // A PictureMainAdapter is built only to read its first item, which is sent as the
        // DIRECTORY extra; getItem(0) must return a MediaRetriever.Item or the cast fails.
        ImageRetriever retriever = SystemMediaManager.getIns().getRetriever(activity, activity.getContentResolver());
        MediaRetriever.Item item = (MediaRetriever.Item) new PictureMainAdapter(activity, retriever,
                containVideo ? "all" : "", false).getItem(0);
        intent.putExtra(MediaConstant.DIRECTORY, item);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberTakePictureResult(MediaResultState mediaResultState) {
        HCLog.i(TAG, "subscriber take pic");
        // Unregistering first means only the first MediaResultState after opening is handled, and
        // this happens even when no listener is set.
        EventBus.getDefault().unregister(this);
        if (completeListener != null) {
            if (mediaResultState.getMedias() != null && mediaResultState.getMedias().size() > 0) {
                List<MediaModel> modelList = new ArrayList<>();
                for (MediaRetriever.Item item : mediaResultState.getMedias()) {
                    MediaModel mediaModel = new MediaModel(item.getId());
                    mediaModel.setVideo(item.isVideo());
                    mediaModel.setPath(item.getFilePath());
                    mediaModel.setDuration(item.getDuration());
                    String thumbnailPath = item.getThumbnailPath();
                    // A video whose thumbnail path is empty or names a missing file gets a
                    // MINI_KIND frame saved as picture_<millis>.png in the camera directory. If
                    // saving fails, the original, possibly empty, path is kept.
                    if (item.isVideo() && (StringUtil.isEmpty(thumbnailPath) || !FileUtil.isFileExist(thumbnailPath))) {
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                        long dateTime = System.currentTimeMillis();
                        String saveFilePath = MediaConfig.getCameraDir(activity.getApplication()) + File.separator + "picture_"
                                + dateTime + MediaConstant.DOT + MediaConstant.PNG;
                        boolean saved = FileUtil.saveBitmap(bitmap, saveFilePath);
                        if (saved) {
                            HCLog.i(TAG, "thumb is null so read bitmap saved");
                            thumbnailPath = saveFilePath;
                        }
                    }

                    mediaModel.setThumbnailPath(thumbnailPath);
                    modelList.add(mediaModel);
                    HCLog.i(TAG, "receive " + mediaModel.getThumbnailPath() + "and is video " + item.isVideo());
                }
                completeListener.onSuccess(modelList);
            } else {
                // A null or empty selection is reported as error -2.
                completeListener.onFailed(-2, "camera open error");
            }
        }
    }

    /**
     * Defaults are maxLimit 0, containVideo false, and null for rightBtnText and the listener.
     */
    public static final class Builder {
        private final Activity activity;
        private HwmCallback<List<MediaModel>> completeListener;
        private int maxLimit;
        private String rightBtnText;
        private boolean containVideo;

        public Builder(Activity context) {
            this.activity = context;
        }

        public Builder setMaxLimit(int limit) {
            this.maxLimit = limit;
            return this;
        }

        public Builder setContainVideo(boolean containVideo) {
            this.containVideo = containVideo;
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder setCompleteListener(HwmCallback<List<MediaModel>> listener) {
            this.completeListener = listener;
            return this;
        }

        public ImagePicker build() {
            ImagePicker picker = new ImagePicker(this);
            // Every earlier picker is unregistered before the new one replaces it in the list, so
            // a picker still waiting gets no result and its listener is never called.
            if (imagePickers.size() > 0) {
                for (ImagePicker imagePickerItem : imagePickers) {
                    EventBus.getDefault().unregister(imagePickerItem);
                }
            }
            imagePickers.clear();
            imagePickers.add(picker);
            return picker;
        }
    }
}

/*
 * On first creation it may show a toast from the intent, then starts the system picture or video
 * capture screen; if no app can handle it, the activity finishes at once. onActivityResult turns
 * the returned data into at most one MediaModel. finishWith is the exit path for both cases: it
 * posts a CameraEvent and closes.
 */
package com.huawei.hwmcommonui.media.takecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.huawei.hwmcommonui.media.CameraEvent;
import com.huawei.hwmcommonui.media.MediaConfig;
import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.MediaModel;
import com.huawei.hwmcommonui.media.util.MediaUtil;
import com.huawei.hwmfoundation.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes a picture (or records a video in ONLY_RECORDER mode) with the device's camera app and
 * posts the result as a CameraEvent (an empty list when nothing was taken), then closes.
 */
public class TakeCameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the capture screen is already open, so it is not started again; its result
        // still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        String tip = getIntent().getStringExtra("tipText");
        if (tip != null && !tip.isEmpty()) {
            // Any positive tipDuration extra picks the long toast; a missing or 0 value gives the
            // short one.
            Toast.makeText(this, tip, getIntent().getIntExtra("tipDuration", 0) > 0
                    ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
        // Any mode other than ONLY_RECORDER, including a missing one, takes a picture.
        boolean video = getIntent().getSerializableExtra("cameraMode") == MediaConstant.CameraMode.ONLY_RECORDER;
        Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle the capture intent, it finishes with an empty list instead of
        // failing to start.
        if (capture.resolveActivity(getPackageManager()) == null) {
            finishWith(null);
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaModel model = null;
        // A cancelled, failed or empty result keeps the model null, which gives an empty list.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
            model = new MediaModel(System.currentTimeMillis());
            // Picture capture without an output file returns a small bitmap under the "data"
            // extra; video capture returns a content URI instead.
            Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumb instanceof Bitmap) {
                // The file goes in the app's camera folder, named picture_ plus the current
                // milliseconds, joined to the jpg extension by MediaConstant.DOT.
                String path = MediaConfig.getCameraDir(this) + File.separator + "picture_"
                        + System.currentTimeMillis() + MediaConstant.DOT + "jpg";
                // If the bitmap cannot be saved, the result is dropped rather than pointing at a
                // missing file.
                model = FileUtil.saveBitmap((Bitmap) thumb, path) ? model : null;
                if (model != null) {
                    model.setPath(path);
                    // The saved picture serves as its own thumbnail.
                    model.setThumbnailPath(path);
                }
            } else if (data.getData() != null) {
                // A URI with no bitmap is taken as a recorded video and resolved to a file path.
                String path = MediaUtil.getRealFilePathFromUri(this, data.getData());
                model.setVideo(true);
                model.setPath(path);
            } else {
                model = null;
            }
        }
        finishWith(model);
    }

    /**
     * Posts the list even when it is empty, so listeners always get an answer.
     */
    private void finishWith(MediaModel model) {
        List<MediaModel> models = new ArrayList<>();
        if (model != null) {
            models.add(model);
        }
        EventBus.getDefault().post(new CameraEvent(models));
        finish();
    }
}

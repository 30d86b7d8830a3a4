/*
 * Runs the photo flow across two calls on one helper instance. showPicker offers camera, album
 * and, when a save action is given, save, then starts the chosen screen for a result. The host
 * activity must pass its results to onActivityResult on that same instance, because the file that
 * the camera or crop screen writes into is held in the output field. Album pictures are first
 * copied into the app cache. With crop set and a crop screen available, the picture goes through
 * one square crop round before the listener gets the final file path.
 */
package com.drarezo.me.bean;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.drarezo.log.MLog;
import com.drarezo.util.FileProvider7;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.connect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user take a photo or pick one from the album (and, where offered, save the current
 * one); with crop the picture is then cropped square. The result comes back as a file path.
 */
public class PhotoPickerHelper {
    /**
     * The three request codes tell onActivityResult which screen answered, so the host must pass
     * its requestCode through unchanged.
     */
    static final int REQUEST_CAMERA = 0x701;
    static final int REQUEST_ALBUM = 0x702;
    static final int REQUEST_CROP = 0x703;

    /**
     * Set once per helper; when true, every camera or album picture is sent to a crop screen
     * before it is delivered.
     */
    private final boolean crop;
    /**
     * The file that the camera or crop screen writes into, set just before each launch and read
     * back when that screen answers.
     */
    private File output;

    private PhotoPickerHelper(boolean crop) {
        this.crop = crop;
    }

    public static PhotoPickerHelper newInstance(boolean crop) {
        return new PhotoPickerHelper(crop);
    }

    /** Gets the picked picture's path. */
    public interface OnPickListener {
        void onPick(String path);
    }

    public void showPicker(FragmentActivity activity) {
        showPicker(activity, null);
    }

    /** The sheet: camera, album, and "save picture" when a save action is given. */
    public void showPicker(FragmentActivity activity, @Nullable Runnable saveAction) {
        // The position in this list chooses the action, so the save entry at index 2 exists only
        // when a save action was passed.
        List<String> options = new ArrayList<>();
        options.add(activity.getString(R.string.p_me_photo_camera));
        options.add(activity.getString(R.string.p_me_photo_album));
        if (saveAction != null) options.add(activity.getString(R.string.p_me_photo_save));
        McActionSheet.ListAdapter<String> adapter = new McActionSheet.ListAdapter<>(options);
        adapter.setOnItemClickListener((sheet, holder, option) -> {
            sheet.dismiss();
            int index = options.indexOf(option);
            if (index == 0) {
                // Each capture gets a fresh cache file, so a later capture never overwrites a
                // picture that is still in use.
                output = newFile(activity);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(activity, output))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            } else if (index == 1) {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        .setType("image/*"), REQUEST_ALBUM);
            } else if (saveAction != null) {
                saveAction.run();
            }
        });
        new McActionSheet.Builder().setAdapter(adapter).build().show(activity.getSupportFragmentManager());
    }

    private static File newFile(Activity activity) {
        // The millisecond timestamp keeps each name distinct; the cache directory is private to
        // the app.
        return new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
    }

    /** Handles the answer of the camera, album or crop screen; other answers are left alone. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnPickListener listener) {
        // Cancelled screens and request codes that belong to other screens of the host return here
        // without any side effect.
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP)) {
            return;
        }
        // For camera and crop answers the picture is the file last stored in output; album answers
        // replace it with a cache copy.
        File picked = output;
        if (requestCode == REQUEST_ALBUM) {
            if (data == null || data.getData() == null) return;
            picked = copy(activity, data.getData());
            if (picked == null) return;
        }
        // The intent is built on every answer so that resolveActivity can check whether any
        // installed app handles cropping.
        Intent cropper = new Intent("com.android.camera.action.CROP").setType("image/*");
        // Cropping happens only once. For example, with crop set, a camera answer starts the crop
        // screen and returns; the crop answer then skips this branch and delivers output. When no
        // crop app exists, the uncropped picture is delivered.
        if (crop && requestCode != REQUEST_CROP && picked != null && cropper.resolveActivity(activity.getPackageManager()) != null) {
            output = newFile(activity);
            Uri target = FileProvider7.getUriForFile(activity, output);
            cropper.setDataAndType(FileProvider7.getUriForFile(activity, picked), "image/*")
                    .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                    .putExtra(MediaStore.EXTRA_OUTPUT, target)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The URI grant flags apply to the intent's data and clip data, so putting the target
            // in ClipData extends write access to the crop output file.
            cropper.setClipData(ClipData.newRawUri(null, target));
            activity.startActivityForResult(cropper, REQUEST_CROP);
            return;
        }
        // The exists check drops an answer whose screen reported success without writing the file.
        if (picked != null && picked.exists()) listener.onPick(picked.getAbsolutePath());
    }

    /** The album's picture copied into the app's cache. */
    private static File copy(Activity activity, Uri uri) {
        File file = newFile(activity);
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // A null stream makes the copy fail, and onActivityResult then drops the pick.
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file;
        } catch (Exception e) {
            // Any read or write failure is logged and turned into null, so the album pick is
            // ignored instead of crashing.
            MLog.e(e);
            return null;
        }
    }
}

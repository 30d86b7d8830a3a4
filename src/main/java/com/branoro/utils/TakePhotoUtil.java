/*
 * Starts gallery, camera and crop activities for an Activity or a BaseFragment caller, giving each
 * kind its own request code. The camera path first asks for the CAMERA permission through
 * RxPermissionsUtils. It then points the capture at a new timestamped file under
 * URL.CROP_IMAGES_PATH. The path of that file is not returned, so startCropImage falls back to the
 * most recently modified file in that directory when it is given no path. The crop intent sets
 * aspect and output extras, and copyStream is a separate byte-copy helper.
 */
package com.branoro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarezo.base.BaseFragment;
import com.drarezo.log.MLog;
import com.drarezo.util.FileProvider7;
import com.branoro.common.sdk.util.URL;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.wrap.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class TakePhotoUtil {
    /**
     * The three request codes are distinct, so a caller's onActivityResult can tell gallery,
     * camera and crop results apart by comparing against them.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1001;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x1002;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x1003;
    private static final String INTENT_ACTION_CROP_IMAGE_ACTIVITY = URL.APP_PACKAGE_NAME + ".CropImageActivity";

    /**
     * Take gallery.调用相册
     *
     * @param activity the activity
     */
    public static void takeGallery(Activity activity) {
        try {
            Intent getAlbum = new Intent(Intent.ACTION_PICK);
            getAlbum.setType("image/*");
            activity.startActivityForResult(getAlbum, REQUEST_CODE_GALLERY);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Take gallery.调用相册
     *
     * @param fragment the fragment
     */
    public static void takeGallery(BaseFragment fragment) {
        try {
            Intent getAlbum = new Intent(Intent.ACTION_PICK);
            getAlbum.setType("image/*");
            // Launching through the fragment delivers the result to the fragment's own
            // onActivityResult rather than the host activity's.
            fragment.startActivityForResult(getAlbum, REQUEST_CODE_GALLERY);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public static String createCropImagePath() {
        // The file name is the current time in milliseconds: a call at 1700000000000 yields
        // CROP_IMAGES_PATH/1700000000000.jpg, so two calls within the same millisecond get the
        // same path.
        return String.format(Locale.getDefault(), URL.CROP_IMAGES_PATH + File.separator + "%d.jpg", System.currentTimeMillis());
    }

    /**
     * Take picture.调用相机
     *
     * @param activity the activity
     */
    public static void takePicture(Activity activity) {
        //请求相机权限
        RxPermissionsUtils.request(activity, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        // The path is generated only after permission is granted and is never
                        // handed back. That is why startCropImage can recover the photo as the
                        // newest file in the same directory.
                        String cachePath = createCropImagePath();
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the camera app saves the full-size image to the
                            // content URI built from the file, instead of returning only a
                            // thumbnail.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(activity, new File(cachePath)));
                            intent.putExtra("return-data", true);
                            activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                        } catch (ActivityNotFoundException e) {
                            MLog.e(e);
                        }
                    } else {
                        // The application context is used so the toast does not depend on the
                        // activity still being in the foreground.
                        Toast.makeText(activity.getApplicationContext(), R.string.permission_camera_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Take picture.调用相机
     *
     * @param fragment the fragment
     */
    public static void takePicture(BaseFragment fragment) {
        //请求相机权限
        RxPermissionsUtils.request(fragment.getContext(), Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        String cachePath = createCropImagePath();
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(fragment.getContext(), new File(cachePath)));
                            intent.putExtra("return-data", true);
                            fragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                        } catch (ActivityNotFoundException e) {
                            MLog.e(e);
                        }
                    } else {
                        Toast.makeText(fragment.getContext(), R.string.permission_camera_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 剪切图片
     * Start crop image.
     *
     * @param activity the activity
     * @param path     the data
     */
    public static void startCropImage(Activity activity, String path) {

        if (TextUtils.isEmpty(path)) {
            // An empty path falls back to the newest regular file in the crop directory, which
            // normally is the photo just taken by takePicture.
            File file = lastFileModified(URL.CROP_IMAGES_PATH);
            if (file != null) path = file.getPath();
        }

        if (!TextUtils.isEmpty(path)) {
            // Public callers always pass false, so crops started here get a 2:2 aspect and a 500
            // by 500 output.
            startCropImage(activity, false, path);
        } else {
            MLog.e("Crop image organizationUser is null");
        }
    }


    /**
     * 剪切图片
     * Start crop image.
     *
     * @param fragment the fragment
     * @param path     the data
     */
    public static void startCropImage(BaseFragment fragment, String path) {

        if (TextUtils.isEmpty(path)) {
            File file = lastFileModified(URL.CROP_IMAGES_PATH);
            if (file != null) path = file.getPath();
        }

        if (!TextUtils.isEmpty(path)) {
            startCropImage(fragment, false, path);
        } else {
            MLog.e("Crop image organizationUser is null");
        }
    }

    private static File lastFileModified(String dir) {
        File fl = new File(dir);
        File[] files = fl.listFiles(new FileFilter() {
            public boolean accept(File file) {
                // Only regular files count, so subdirectories of the crop directory never win the
                // newest-file search.
                return file.isFile();
            }
        });
        // listFiles returns null when the directory does not exist, is not a directory or cannot
        // be read. Returning null here makes the caller log the error instead of cropping.
        if (files == null) {
            return null;
        }
        // Starting from Long.MIN_VALUE means the first file is always taken. The strict comparison
        // keeps the earlier-listed file on ties, and an empty directory returns null.
        long lastMod = Long.MIN_VALUE;
        File choice = null;
        for (File file : files) {
            if (file.lastModified() > lastMod) {
                choice = file;
                lastMod = file.lastModified();
            }
        }
        return choice;
    }


    private static void startCropImage(Activity activity, Boolean statusUpdate, String imagePath) {
        // The crop result comes back under REQUEST_CODE_CROP_IMAGE, separate from the gallery and
        // camera codes.
        activity.startActivityForResult(buildCropImage(statusUpdate, imagePath), REQUEST_CODE_CROP_IMAGE);
    }

    private static void startCropImage(BaseFragment fragment, Boolean statusUpdate, String imagePath) {
        fragment.startActivityForResult(buildCropImage(statusUpdate, imagePath), REQUEST_CODE_CROP_IMAGE);
    }

    private static Intent buildCropImage(boolean statusUpdate, String imagePath) {
        // An explicit class name resolved against the application context targets the crop
        // activity directly, with no intent-filter lookup.
        Intent intent = new Intent().setClassName(CommonApplication.getAppContext(), "com.branoro.crop.CropImageActivity");
        intent.putExtra("image-organizationUser", imagePath);
        intent.putExtra("scale", true);

        // When true, only a 1:1 ratio is set and no output size is fixed. When false, the ratio is
        // 2:2 (the same square shape) and the output is fixed at 500 by 500.
        if (statusUpdate) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

        } else {
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 2);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
        }

        return intent;

    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1 KB chunks and neither flushes nor closes either stream, so the caller owns
        // both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        // read returns -1 only at end of stream. A read that returns zero writes nothing and the
        // loop continues.
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}

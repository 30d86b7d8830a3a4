/*
 * Edits the image named by the IMAGE_URI extra with doodle, mosaic, clip and arrow or text
 * stickers on mImgView, and saves a JPEG at the IMAGE_SAVE_PATH extra. The static start helpers
 * pick a random .jpg name under URL.EDIT_IMAGES_PATH and launch the screen either for a result or
 * with the result forwarded. Every mode change goes through onModeClick, which toggles modes,
 * commits a pending clip and resets colours; mImgView callbacks keep the colour groups, the edit
 * flag and the option bar in step. Saving checks storage permission, writes on an io thread,
 * returns path and URI through setResult and finishes.
 */
package com.drarezo.pictureprocess;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drarezo.pictureprocess.core.IMGMode;
import com.drarezo.pictureprocess.core.IMGText;
import com.drarezo.pictureprocess.core.file.IMGContentDecoder;
import com.drarezo.pictureprocess.core.file.IMGDecoder;
import com.drarezo.pictureprocess.core.sticker.IMGSticker;
import com.drarezo.pictureprocess.core.util.IMGUtils;
import com.drarezo.pictureprocess.view.IMGStickerArrowView;
import com.drarezo.pictureprocess.view.IMGStickerTextView;
import com.drarezo.util.FileProvider7;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.common.sdk.util.MideaImageInfo;
import com.branoro.common.sdk.util.URL;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 图片编辑.
 * 需要 WRITE_EXTERNAL_STORAGE 权限
 */
@NBSInstrumented
public class IMGEditActivity extends IMGEditBaseActivity {

    /**
     * The sticker last reported by onShowSticker. Colour changes from the text and arrow groups
     * are applied to it, and it is cleared only when that same sticker is removed or dismissed.
     */
    private IMGSticker sticker;
    private Animation inAnim;      //进入
    private Animation outAnim;      //退出
    /**
     * Set by onActionSteady whenever a clip, doodle, mosaic or arrow step exists. onCancelClick
     * reads it to choose between a confirmation dialog and finishing at once.
     */
    private boolean hasEdit;
    public final static String EXTRA_IMAGE_URI = "IMAGE_URI";//传入的参数，编辑的图片来源
    public final static String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";//传出的参数，编辑后保存的图片本地地址。
    public final static String EXTRA_IMAGE_SAVE_URI = "EXTRA_IMAGE_SAVE_URI";//传出的参数，编辑后保存的图片本地URI。
    public final static String EXTRA_IMAGE_NEED_OPTIONS = "IMAGE_NEED_OPTIONS";//是否需要保存并转发的功能
    public final static String EXTRA_IMAGE_DONE_TEXT = "EXTRA_IMAGE_DONE_TEXT";//完成按钮的文字

    /**
     * Action codes for saveAndFinish: ACTION_FORWARD also opens the chooser after saving, while a
     * plain save is passed as -1.
     */
    private static final int ACTION_FORWARD = 1;
    private static final int ACTION_FAVORITES = 2;

    /**
     * Request code used by both startForResult variants, so the caller receives the saved path and
     * URI under this code.
     */
    public static final int REQUEST_CODE_EDIT_IMAGE = 1001;

    /**
     * Each call picks a fresh random-UUID .jpg name under URL.EDIT_IMAGES_PATH, so separate edits
     * write to distinct files. The path goes in as IMAGE_SAVE_PATH and is where saveImg writes.
     */
    public static void startForResult(Activity activity, String uri, boolean needOptions, String doneText) {
        File fileDir = new File(URL.EDIT_IMAGES_PATH);
        File file = new File(fileDir, UUID.randomUUID().toString() + ".jpg");
        Intent intent = new Intent(activity, IMGEditActivity.class);
        intent.putExtra(IMGEditActivity.EXTRA_IMAGE_URI, uri);
        intent.putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, file.getAbsolutePath());
        intent.putExtra(EXTRA_IMAGE_NEED_OPTIONS, needOptions);
        intent.putExtra(EXTRA_IMAGE_DONE_TEXT, doneText);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_IMAGE);
    }

    /**
     * Same extras as startForResult, but FLAG_ACTIVITY_FORWARD_RESULT passes this editor's result
     * on to whoever started the calling activity for a result, not to the caller itself.
     */
    public static void startForward(Activity activity, String uri, boolean needOptions, String doneText) {
        File fileDir = new File(URL.EDIT_IMAGES_PATH);
        File file = new File(fileDir, UUID.randomUUID().toString() + ".jpg");
        Intent intent = new Intent(activity, IMGEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra(IMGEditActivity.EXTRA_IMAGE_URI, uri);
        intent.putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, file.getAbsolutePath());
        intent.putExtra(EXTRA_IMAGE_NEED_OPTIONS, needOptions);
        intent.putExtra(EXTRA_IMAGE_DONE_TEXT, doneText);
        activity.startActivity(intent);
    }

    /**
     * Fragment variant; using fragment.startActivityForResult delivers the result to the fragment
     * rather than to its activity.
     */
    public static void startForResult(Fragment fragment, String uri, boolean needOptions, String doneText) {
        File fileDir = new File(URL.EDIT_IMAGES_PATH);
        File file = new File(fileDir, UUID.randomUUID().toString() + ".jpg");
        Intent intent = new Intent(fragment.getActivity(), IMGEditActivity.class);
        intent.putExtra(IMGEditActivity.EXTRA_IMAGE_URI, uri);
        intent.putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, file.getAbsolutePath());
        intent.putExtra(EXTRA_IMAGE_NEED_OPTIONS, needOptions);
        intent.putExtra(EXTRA_IMAGE_DONE_TEXT, doneText);
        fragment.startActivityForResult(intent, REQUEST_CODE_EDIT_IMAGE);
    }

    /**
     * fragment.getActivity() is used as the Intent context, so the fragment must be attached when
     * this is called.
     */
    public static void startForward(Fragment fragment, String uri, boolean needOptions, String doneText) {
        File fileDir = new File(URL.EDIT_IMAGES_PATH);
        File file = new File(fileDir, UUID.randomUUID().toString() + ".jpg");
        Intent intent = new Intent(fragment.getActivity(), IMGEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra(IMGEditActivity.EXTRA_IMAGE_URI, uri);
        intent.putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, file.getAbsolutePath());
        intent.putExtra(EXTRA_IMAGE_NEED_OPTIONS, needOptions);
        intent.putExtra(EXTRA_IMAGE_DONE_TEXT, doneText);
        fragment.startActivity(intent);
    }

    /**
     * These overloads fix needOptions at false, so done saves at once; a null doneText falls back
     * to the image_done string in onCreated.
     */
    public static void startForResult(Activity activity, String uri) {
        startForResult(activity, uri, false, null);
    }

    public static void startForResult(Activity activity, String uri, String doneText) {
        startForResult(activity, uri, false, doneText);
    }

    public static void startForResult(Fragment fragment, String uri) {
        startForResult(fragment, uri, false, null);
    }

    public static void startForResult(Fragment fragment, String uri, String doneText) {
        startForResult(fragment, uri, false, doneText);
    }

    /**
     * When true, the done button opens an action sheet offering save or forward instead of saving
     * straight away.
     */
    private boolean needOptions;
    private String doneText;
    /**
     * Labels shown in the action sheet. The click listener matches the tapped label back against
     * the same string resources, so the two must stay in step.
     */
    private List<String> options = new ArrayList<>();
    private McActionSheet.ListAdapter<String> actionSheetAdapter;

    @Override
    public void onCreated() {
        needOptions = getIntent().getBooleanExtra(EXTRA_IMAGE_NEED_OPTIONS, false);
        doneText = getIntent().getStringExtra(EXTRA_IMAGE_DONE_TEXT);
        doneTv.setText(TextUtils.isEmpty(doneText) ? getString(R.string.image_done) : doneText);
        options.add(getString(R.string.photo_view_action_more_save));
        options.add(getString(R.string.photo_view_action_more_transfer));
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // ANCHOR_SIZE and DIP are static sizes for the editing core, converted from dp to pixels
        // for this display. On a screen of density 3, 20 dp becomes 60 px and 1 dp becomes 3 px.
        IMGUtils.ANCHOR_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        IMGUtils.DIP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        actionSheetAdapter = new McActionSheet.ListAdapter<>(options);
        // Items are told apart by their label text: save passes -1 and transfer passes
        // ACTION_FORWARD. The sheet is dismissed first in both cases.
        actionSheetAdapter.setOnItemClickListener((dialog, holder, item) -> {
            dialog.dismiss();
            if (TextUtils.equals(item, getString(R.string.photo_view_action_more_save))) {
                saveAndFinish(-1);
            } else if (TextUtils.equals(item, getString(R.string.photo_view_action_more_transfer))) {
                saveAndFinish(ACTION_FORWARD);
            }
        });
        inAnim = AnimationUtils.loadAnimation(this, R.anim.image_fade_in);
        outAnim = AnimationUtils.loadAnimation(this, R.anim.image_fade_out);
        // Only the fade-in is given an explicit 400 ms duration; the fade-out keeps the duration
        // from its resource.
        inAnim.setDuration(400);

        // Posted through the view's message queue, so doodle mode is entered once mImgView is
        // ready rather than during creation.
        mImgView.post(new Runnable() {
            @Override
            public void run() {
                onModeClick(IMGMode.DOODLE);//默认是开启涂鸦模式
            }
        });
        // Handles taps and strokes on the image: it toggles the option bar, leaves arrow or text
        // mode on a tap, and delays the bar during drawing.
        mImgView.setOnClickListener1(new IMGEditActivity$3(this));
    }

    /**
     * Shared with IMGEditActivity$3, which posts it 500 ms after a stroke ends and removes it when
     * a stroke starts or a tap leaves arrow or text mode.
     */
    Runnable optLayoutVisibleRun = new Runnable() {
        @Override
        public void run() {
            showOptLayout();
        }
    };

    /**
     * Created at construction on the activity's thread, so the delayed show runs on the UI thread.
     */
    Handler optLayoutVisibleHandler = new Handler();

    /**
     * Opens the chooser activity by class name within this app's package. It passes the saved file
     * path under imageFile together with fixed isSingle, actionType and canChooseOwn extras.
     */
    private void forward(String imageFile) {
        Intent intent = new Intent().setClassName(getApplicationContext(), "com.drarezo.contacts.choose.ChooseActivity");
        intent.putExtra("isSingle", true);
        intent.putExtra("actionType", 10);
        intent.putExtra("canChooseOwn", false);
        intent.putExtra("imageFile", imageFile);//转发文件
        startActivity(intent);
    }

    @Override
    protected void onTextColorChanged(int color) {
        // Does nothing when no sticker is selected, for example after the current one was
        // dismissed.
        if (sticker != null) {
            sticker.setColor(color);
        }
    }


    @Override
    protected void onArrowColorChanged(int color) {
        if (sticker != null) {
            sticker.setColor(color);
        }
        // Unlike the text case, the colour is also handed to mImgView, so arrows drawn next use it
        // even when no sticker is selected.
        mImgView.changeArrowColor(arrowColorGroup.getCheckColor());
    }

    /**
     * Animates only on a GONE-to-VISIBLE change, so repeated calls do not restart the fade; a bar
     * in the INVISIBLE state is left unchanged.
     */
    final void showOptLayout() {
        if (optLayout.getVisibility() == View.GONE) {//不可见时，显示动画
            inAnim.cancel();
            optLayout.setAnimation(inAnim);
            inAnim.start();
            optLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(optLayout, View.VISIBLE);
        }
    }

    /**
     * Mirror of showOptLayout: it acts only on a VISIBLE-to-GONE change, so calling it while
     * already hidden has no effect.
     */
    final void hideOptLayout() {
        if (optLayout.getVisibility() == View.VISIBLE) {//可见时，隐藏动画
            outAnim.cancel();
            optLayout.setAnimation(outAnim);
            outAnim.start();
            optLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(optLayout, View.GONE);
        }
    }

    /**
     * Returns null when there is no intent, no IMAGE_URI extra or the final decode yields nothing.
     * Otherwise it returns the image downsampled until each side is at most about MAX_WIDTH by
     * MAX_HEIGHT.
     */
    @Override
    public Bitmap getBitmap() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        String uri = intent.getStringExtra(EXTRA_IMAGE_URI);

        IMGDecoder decoder = null;
        if (!TextUtils.isEmpty(uri)) {
            decoder = new IMGContentDecoder(uri);
        }
        if (decoder == null) {
            return null;
        }
        // Reads the size first, then decodes sampled down by powers of two to fit MAX_WIDTH and
        // MAX_HEIGHT.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        decoder.decode(options);
        // For a 3000x2000 image, 3000/1 and 3000/2 both exceed 1024 but 3000/4 = 750 does not.
        // inSampleSize therefore ends at 4 and the bitmap is about 750x500.
        while (options.outWidth / options.inSampleSize > MAX_WIDTH || options.outHeight / options.inSampleSize > MAX_HEIGHT) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decoder.decode(options);
        if (bitmap == null) {
            return null;
        }
        return bitmap;
    }

    @Override
    public void onText(IMGText text) {
        mImgView.addStickerText(text);
    }

    @Override
    public void onModeClick(IMGMode mode) {
        onModeClick(mode, true);
    }

    /**
     * Tapping the current mode turns it off, so the mode becomes NONE; tapping another mode
     * switches to it. Leaving CLIP in either case commits the clip through onDoneClipClick.
     * needInitColor is false when a selected sticker drives the switch, so that sticker's colour
     * is kept and no new text sticker is added.
     */
    private void onModeClick(IMGMode mode, boolean needInitColor) {
        IMGMode last = mImgView.getMode();
        IMGMode newMode;
        if (last == mode) {
            if (mode == IMGMode.CLIP) {
                onDoneClipClick();
            }
            newMode = IMGMode.NONE;
            mImgView.setMode(newMode);
        } else {
            mImgView.setMode(mode);
            if (last == IMGMode.CLIP) {
                onDoneClipClick();
            }
            if (mode == IMGMode.MOSAIC) {
                // Small mosaic is switched off every time mosaic mode is entered.
                mImgView.setSmallMosaic(false);
            }
            if (mode == IMGMode.DOODLE) {
                // Doodle resets the pen colour group to red on every entry, whatever needInitColor
                // is.
                mColorGroup.setCheckColor(getResources().getColor(R.color.image_color_red));
            }
            if (mode == IMGMode.TEXT && needInitColor) {
                // The 250 ms delay runs the red text colour and the placeholder text sticker after
                // updateModeUI below has already run.
                IMGEditActivity activity = this;
                //延迟执行代码
                new Handler().postDelayed(() -> {
                    activity.textColorGroup.setCheckColor(activity.getResources().getColor(R.color.image_color_red));
                    IMGText text = new IMGText(activity.getString(R.string.image_click_to_edit), activity.getResources().getColor(R.color.image_color_red));
                    activity.mImgView.addStickerText(text);
                }, 250);


            }
            if (mode == IMGMode.ARROW && needInitColor) {
                arrowColorGroup.setCheckColor(getResources().getColor(R.color.image_color_red));
                mImgView.setArrowColor(arrowColorGroup.getCheckColor());
            }
        }
        // Runs on every path, including toggling off, so the mode bars follow mImgView's current
        // mode.
        updateModeUI();
    }

    /**
     * Selecting an arrow or text sticker copies its colour into the matching group and enters that
     * mode without re-initialising colours. Other sticker types only become the current sticker.
     * The option bar is shown in every case.
     */
    @Override
    public void onShowSticker(IMGSticker sticker) {
        this.sticker = sticker;
        if (sticker instanceof IMGStickerArrowView) {
            int color = sticker.getColor();
            arrowColorGroup.setCheckColor(color);
            if (mImgView.getMode() != IMGMode.ARROW) {
                this.onModeClick(IMGMode.ARROW, false);
            }
        } else if (sticker instanceof IMGStickerTextView) {
            int color = sticker.getColor();
            textColorGroup.setCheckColor(color);
            if (mImgView.getMode() != IMGMode.TEXT) {
                this.onModeClick(IMGMode.TEXT, false);
            }
        }
        showOptLayout();
    }

    /**
     * Leaves any editing mode after removal; if the mode is already NONE, onModeClick keeps it at
     * NONE.
     */
    @Override
    public void onRemoveSticker(IMGSticker sticker) {
        if (this.sticker == sticker) {
            this.sticker = null;
        }
        onModeClick(IMGMode.NONE);
    }

    /**
     * Unlike removal, dismissing only forgets the current sticker and keeps the mode.
     */
    @Override
    public void onDismissSticker(IMGSticker sticker) {
        if (this.sticker == sticker) {
            this.sticker = null;
        }
    }
    /**
     * Undo acts only in doodle or mosaic mode; in any other mode the tap is ignored.
     */
    @Override
    public void onUndoClick() {
        IMGMode mode = mImgView.getMode();
        if (mode == IMGMode.DOODLE) {
            mImgView.undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            mImgView.undoMosaic();
        }
    }

    @Override
    public void onUndoDoodleClick() {
        if (mImgView.getMode() == IMGMode.DOODLE) {
            mImgView.undoDoodle();
        }
    }

    @Override
    public void onUndoMosaicClick() {
        if (mImgView.getMode() == IMGMode.MOSAIC) {
            mImgView.undoMosaic();
        }
    }

    /**
     * Also reached from the back key and the clip cancel button. The negative button only closes
     * the dialog, while the positive one finishes the activity through IMGEditActivity$4.
     */
    @Override
    public void onCancelClick() {
        if (hasEdit) {//已经编辑了，需要弹框确认是否取消
            new AlertDialog.Builder(this)
                    .setMessage(R.string.image_cancel_dialog_tips)
                    .setNegativeButton(R.string.image_cancel, null)
                    .setPositiveButton(R.string.image_giveup, new IMGEditActivity$4(this)).show();
        } else {//未编辑，直接结束
            finish();
        }
    }

    /**
     * With needOptions, saving waits for the action sheet choice; otherwise done saves at once as
     * a plain save (-1).
     */
    @Override
    public void onDoneClick() {
        if (needOptions) {
            new McActionSheet.Builder()
                    .setAdapter(actionSheetAdapter)
                    .build()
                    .show(getSupportFragmentManager());
        } else {
            saveAndFinish(-1);
        }
    }

    /**
     * 保存并结束
     *
     * @param action 1 转发 -1 保存
     */
    private void saveAndFinish(final int action) {
        // If the permission is already held, the save starts directly. Otherwise it is requested
        // and the save runs only when granted, so a denial leaves the editor open with nothing
        // saved.
        if (PermissionChecker.checkSelfPermission(IMGEditActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")
                == PermissionChecker.PERMISSION_GRANTED) {
            saveAndFinishP(action);
        } else {
            IMGEditActivity activity = this;
            RxPermissions permissions = new RxPermissions(IMGEditActivity.this);
            permissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(granted -> {
                        if (granted) {
                            activity.saveAndFinishP(action);
                        }
                    });
        }
    }

    @RequiresPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void saveAndFinishP(int action) {
        // The progress dialog cannot be cancelled, so the user waits until the save succeeds or
        // fails.
        final ProgressDialog dialog = new ProgressDialog(IMGEditActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.image_generate_picture));
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Switching to NONE first commits an active clip through onModeClick, before the bitmap is
        // taken.
        onModeClick(IMGMode.NONE);
        // Observable.just("") emits a single item only to run saveImg once on an io thread;
        // observeOn moves the result handling back to the main thread.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Function<Object, String[]>() {
            @Override
            @SuppressLint("MissingPermission")
            public String[] apply(Object o) throws Exception {
                return saveImg(-1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs on the main thread after observeOn, so the toast and the dialog
                        // dismissal are UI-safe.
                        ToastUtils.showShort(IMGEditActivity.this, "生成图片失败");
                        dialog.dismiss();
                    }
                })
                .subscribe(new Consumer<String[]>() {
                    @Override
                    public void accept(String[] strings) throws Exception {
                        dialog.dismiss();
                        // saveImg always returns an array of length 3; a failed save leaves
                        // strings[0] null and is passed back as RESULT_CANCELED.
                        if (strings == null || strings.length != 3 || strings[0] == null) {
                            setResult(Activity.RESULT_CANCELED);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_IMAGE_SAVE_PATH, strings[0]);
                            intent.putExtra(EXTRA_IMAGE_SAVE_URI, strings[1]);
                            // saveImg is called without the forward action, so the chooser is
                            // opened only here.
                            if (action == ACTION_FORWARD) {//转发
                                forward(strings[0]);
                            }
                            setResult(RESULT_OK, intent);
                        }
                        // Finishes in both cases, whether or not a file was produced.
                        finish();
                    }
                });
    }

    /**
     * Writes mImgView's bitmap as a quality-100 JPEG at the IMAGE_SAVE_PATH extra. The result
     * holds the absolute path, the file URI string and the save path as given. All three stay null
     * when there is no save path or no bitmap, or when the written file is missing or empty.
     */
    private String[] saveImg(int action) {
        String[] result = new String[3];
        if (mImgView.getMode() == IMGMode.CLIP) {//保存时如果处于裁剪状态，则融图
            mImgView.doClip();
        }
        Intent intent = getIntent();
        String savePath = intent.getStringExtra(EXTRA_IMAGE_SAVE_PATH);
        if (TextUtils.isEmpty(savePath)) {
            return result;
        }
        Bitmap bitmap = mImgView.saveBitmap();
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                // A FileNotFoundException, such as one for a missing directory, is only logged;
                // the existence and length check below then leaves the result empty.
                fos = new FileOutputStream(savePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            File file = new File(savePath);
            // Requiring a non-empty file catches both a failed open and a compress that wrote
            // nothing.
            if (file.exists() && file.length() > 0) {
                Uri originalUri = Uri.fromFile(file);
                String curSaveUri = originalUri.toString();
                // The media scanner is notified twice, once with the file URI and once with the
                // URI from FileProvider7.
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, originalUri));
                Uri inner7Uri = FileProvider7.getUriForFile(getApplicationContext(), file);
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, inner7Uri));
                result[0] = file.getAbsolutePath();
                result[1] = curSaveUri;
                result[2] = savePath;
                if (action == ACTION_FORWARD) {//转发
                    forward(file.getAbsolutePath());
                }
            }
        }
        return result;
    }


    /**
     * Loads imgUrl with Glide and writes it as PNG into the public DCIM directory. The returned
     * path is fixed as soon as the load starts, before the file is written. Null is returned only
     * if building the path or starting the load throws.
     */
    @Nullable
    @RequiresPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public String saveImageToGallery(Context context, String imgUrl) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            MideaImageInfo imageInfo = MideaImageInfo.getImageInfo(imgUrl);
            // Timestamp in milliseconds plus the lower-cased enum name of the detected type; for a
            // timestamp of 123 and a type constant named PNG the name is 123.png.
            String imageName = System.currentTimeMillis() + "." + imageInfo.type.name().toLowerCase();
            String newPath = dir.getAbsolutePath() + File.separator + imageName;
            Glide.with(context)
                    .load(imgUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Observable.empty() completes at once on an io thread, so
                            // doOnTerminate serves only to run the write and the scanner broadcast
                            // off the main thread.
                            Observable.empty()
                                    .subscribeOn(Schedulers.io())
                                    .doOnTerminate(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            saveBitmap(drawableToBitmap(resource), newPath);
                                            //回图库通知相册刷新
                                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPath))));
                                        }
                                    })
                                    .subscribe();
                        }
                    });
            return newPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap. It uses RGB_565 only when the
     * drawable is fully opaque, and ARGB_8888 otherwise so transparency is kept. A drawable with
     * no intrinsic size reports -1, which createBitmap rejects.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(w, h, config);

        // 建立对应的bitmap,将drawable绘制上
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable draws into an empty rectangle.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Creates the parent directories and then an empty file at the given path if none exists.
     * getParentFile() returns null for a bare file name, so the path must contain a directory.
     */
    private static void mkdirs(String dir) throws IOException {
        File f = new File(dir);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (!f.exists()) {
            f.createNewFile();
        }
    }

    /**
     * Writes the bitmap as PNG, which is lossless, so the quality value 80 has no effect. Any
     * failure, including a null bitmap, is only logged.
     */
    public static void saveBitmap(Bitmap b, String outPath) {
        FileOutputStream fos = null;
        try {
            mkdirs(outPath);
            fos = new FileOutputStream(outPath);
            b.compress(Bitmap.CompressFormat.PNG, 80, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
                if (b != null) System.gc();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Cancelling a clip behaves like the main cancel button: it may ask for confirmation and then
     * finishes the editor.
     */
    @Override
    public void onCancelClipClick() {
        onCancelClick();
    }

    /**
     * Also called by onModeClick whenever CLIP is left, so the clip is committed rather than
     * discarded.
     */
    @Override
    public void onDoneClipClick() {
        mImgView.doClip();
    }

    @Override
    public void onResetClipClick() {
        mImgView.resetClip();
    }

    @Override
    public void onRotateClipClick() {
        mImgView.doRotate();
    }

    @Override
    public void onColorChanged(int checkedColor) {
        mImgView.setPenColor(checkedColor);
    }

    /**
     * Each flag enables its own control, and done is enabled only when at least one of the four
     * kinds of edit exists. Text stickers are not among these flags, so adding text alone does not
     * set hasEdit.
     */
    @Override
    public void onActionSteady(boolean clip, boolean doodle, boolean mosaic, boolean arrow) {
        hasEdit = clip || doodle || mosaic || arrow;
        doneTv.setEnabled(hasEdit);
        clipResetTv.setEnabled(clip);
        undoDoodleButton.setEnabled(doodle);
        undoMosaicButton.setEnabled(mosaic);
    }

    /**
     * Back uses the same confirmation path as cancel instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        onCancelClick();
    }

    /**
     * Decodes the file and inserts it into MediaStore as image/jpeg with the given title and
     * description. It returns the new content URI string, or null.
     */
    private String insertImage(ContentResolver cr, String imagePath, String name, String description) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(imagePath);
        Bitmap bmp;
        try {
            bmp = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
            }
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        String imageUrl = null;
        Uri url = null;
        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (bmp != null) {
                OutputStream imageOut = cr.openOutputStream(url);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
                    bmp.recycle();
                } finally {
                    imageOut.close();
                }
            } else {
                // A failed decode removes the row just inserted, so no entry without image data is
                // left; the catch below does the same when the write throws.
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        if (url != null) {
            imageUrl = url.toString();
        }

        return imageUrl;
    }

    /**
     * Upper bound per side for getBitmap's sampling loop.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;
    public NBSTraceUnit _nbs_trace;

    /**
     * The NBS enter and exit calls surround super.onClick, so the base click handling is measured
     * between them; VdsAgent is notified first.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Tracing starts before super.onCreate and its end mark follows it, so the whole base setup
     * falls inside the trace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the other lifecycle overrides below only add NBS begin and end marks or state
     * reports around the super call, and change no behaviour.
     */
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

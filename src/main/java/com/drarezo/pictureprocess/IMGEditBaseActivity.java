/*
 * Builds the editor screen around an IMGView. onCreate asks the subclass for the picture, inflates
 * the layout, wires the buttons and colour rows to this activity, then hands the picture to the
 * view and registers itself as the view's callback. Clicks are sorted by view id into abstract
 * hooks, and colour picks go to three separate colour hooks, so the subclass supplies every
 * behaviour. updateModeUI reads the mode back from the view to decide which bars and colour rows
 * are visible, so it only reflects a mode already set on the view.
 */
package com.drarezo.pictureprocess;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.drarezo.pictureprocess.core.IMGMode;
import com.drarezo.pictureprocess.core.IMGText;
import com.drarezo.pictureprocess.core.sticker.IMGSticker;
import com.drarezo.pictureprocess.view.IMGColorGroup;
import com.drarezo.pictureprocess.view.IMGView;

/**
 * The picture editor screen: the picture, the mode bar (doodle, text, mosaic, arrow, clip), the
 * colour rows and undo buttons of each mode, and the clip bar. What the buttons do is left to the
 * subclass.
 */
public abstract class IMGEditBaseActivity extends AppCompatActivity implements View.OnClickListener, IMGView.Callback {

    /**
     * Set in onCreate and null until then, as are the other view fields; they stay null when
     * getBitmap returns null.
     */
    protected IMGView mImgView;
    protected View optLayout;
    protected TextView doneTv;
    protected TextView clipResetTv;
    protected View undoDoodleButton;
    protected View undoMosaicButton;
    protected IMGColorGroup mColorGroup;
    protected IMGColorGroup textColorGroup;
    protected IMGColorGroup arrowColorGroup;
    /**
     * Shown or hidden only by updateModeUI.
     */
    private View doodlePanel, mosaicPanel, modeBar, clipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picture is fetched before setContentView so that a null picture closes the screen
        // without inflating the layout.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.image_edit_activity);
        mImgView = findViewById(R.id.image_canvas);
        optLayout = findViewById(R.id.image_opt_layout);
        doneTv = findViewById(R.id.image_done_tv);
        clipResetTv = findViewById(R.id.image_clip_reset);
        undoDoodleButton = findViewById(R.id.image_undo_doodle);
        undoMosaicButton = findViewById(R.id.image_undo_mosaic);
        mColorGroup = findViewById(R.id.image_color_group);
        textColorGroup = findViewById(R.id.image_text_color_group);
        arrowColorGroup = findViewById(R.id.image_arrow_color_group);
        doodlePanel = findViewById(R.id.image_doodle_panel);
        mosaicPanel = findViewById(R.id.image_mosaic_panel);
        modeBar = findViewById(R.id.image_mode_bar);
        clipLayout = findViewById(R.id.image_clip_layout);
        // Thirteen views share this activity as click listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.image_btn_doodle, R.id.image_btn_text, R.id.image_btn_mosaic, R.id.image_btn_arrow,
                R.id.image_btn_clip, R.id.image_cancel_tv, R.id.image_done_tv, R.id.image_undo_doodle, R.id.image_undo_mosaic,
                R.id.image_clip_cancel, R.id.image_clip_done, R.id.image_clip_reset, R.id.image_clip_rotate}) {
            findViewById(id).setOnClickListener(this);
        }
        // The three rows feed separate hooks, so a pick in the text row never reaches
        // onColorChanged.
        mColorGroup.setOnColorChangedListener(this::onColorChanged);
        textColorGroup.setOnColorChangedListener(this::onTextColorChanged);
        arrowColorGroup.setOnColorChangedListener(this::onArrowColorChanged);
        mImgView.setImageBitmap(bitmap);
        mImgView.setCallback(this);
        // Passes the starting state (nothing clipped, doodled, mosaicked or arrowed) through the
        // same hook IMGView calls after each edit, before onCreated runs.
        onActionSteady(false, false, false, false);
        // Runs last, when every view field is set and the view holds the picture.
        onCreated();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through with no effect.
        int id = v.getId();
        if (id == R.id.image_btn_doodle) {
            onModeClick(IMGMode.DOODLE);
        } else if (id == R.id.image_btn_text) {
            onModeClick(IMGMode.TEXT);
        } else if (id == R.id.image_btn_mosaic) {
            onModeClick(IMGMode.MOSAIC);
        } else if (id == R.id.image_btn_arrow) {
            onModeClick(IMGMode.ARROW);
        } else if (id == R.id.image_btn_clip) {
            onModeClick(IMGMode.CLIP);
        } else if (id == R.id.image_cancel_tv) {
            onCancelClick();
        } else if (id == R.id.image_done_tv) {
            onDoneClick();
        } else if (id == R.id.image_undo_doodle) {
            onUndoDoodleClick();
        } else if (id == R.id.image_undo_mosaic) {
            onUndoMosaicClick();
        } else if (id == R.id.image_clip_cancel) {
            onCancelClipClick();
        } else if (id == R.id.image_clip_done) {
            onDoneClipClick();
        } else if (id == R.id.image_clip_reset) {
            onResetClipClick();
        } else if (id == R.id.image_clip_rotate) {
            onRotateClipClick();
        }
    }

    /** Shows the bar and the colour row of the current mode and marks its button. */
    public void updateModeUI() {
        // The mode comes from the view, so this only shows the state and changes nothing itself.
        IMGMode mode = mImgView.getMode();
        boolean clip = mode == IMGMode.CLIP;
        // The mode bar and clip bar are exclusive; in NONE the mode bar shows with none of the
        // four mode rows, and mColorGroup's visibility is left as it is.
        show(modeBar, !clip);
        show(clipLayout, clip);
        show(doodlePanel, mode == IMGMode.DOODLE);
        show(mosaicPanel, mode == IMGMode.MOSAIC);
        show(textColorGroup, mode == IMGMode.TEXT);
        show(arrowColorGroup, mode == IMGMode.ARROW);
        // No selection is set on the clip button; in clip mode the whole mode bar is hidden.
        findViewById(R.id.image_btn_doodle).setSelected(mode == IMGMode.DOODLE);
        findViewById(R.id.image_btn_text).setSelected(mode == IMGMode.TEXT);
        findViewById(R.id.image_btn_mosaic).setSelected(mode == IMGMode.MOSAIC);
        findViewById(R.id.image_btn_arrow).setSelected(mode == IMGMode.ARROW);
    }

    private static void show(View view, boolean visible) {
        // GONE rather than INVISIBLE, so hidden panels take no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called at the end of onCreate, after the view fields are set and the picture is loaded.
     */
    public abstract void onCreated();

    /**
     * Called once at the start of onCreate; returning null finishes the activity.
     */
    public abstract Bitmap getBitmap();

    public abstract void onText(IMGText text);

    public abstract void onModeClick(IMGMode mode);

    public abstract void onUndoClick();

    public abstract void onUndoDoodleClick();

    public abstract void onUndoMosaicClick();

    public abstract void onCancelClick();

    public abstract void onDoneClick();

    public abstract void onCancelClipClick();

    public abstract void onDoneClipClick();

    public abstract void onResetClipClick();

    public abstract void onRotateClipClick();

    public abstract void onColorChanged(int checkedColor);

    protected abstract void onTextColorChanged(int color);

    protected abstract void onArrowColorChanged(int color);

    @Override
    public abstract void onShowSticker(IMGSticker sticker);

    @Override
    public abstract void onRemoveSticker(IMGSticker sticker);

    @Override
    public abstract void onDismissSticker(IMGSticker sticker);

    @Override
    public abstract void onActionSteady(boolean clip, boolean doodle, boolean mosaic, boolean arrow);
}

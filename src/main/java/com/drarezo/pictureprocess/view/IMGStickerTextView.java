/*
 * Draws one line of text on a sticker sized to the text plus ANCHOR_SIZE margins. When the sticker
 * is shown and tapped, an AlertDialog with an EditText replaces the text on OK, while cancel keeps
 * it.
 */
package com.drarezo.pictureprocess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.text.TextPaint;
import android.widget.EditText;

import com.drarezo.pictureprocess.core.IMGText;
import com.drarezo.pictureprocess.core.util.IMGUtils;

/** A text on the picture; a tap on it while shown opens a dialog that edits the text. */
public class IMGStickerTextView extends IMGStickerView {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text;

    public IMGStickerTextView(Context context, IMGText text) {
        super(context, text.getColor());
        this.text = text.getText();
        paint.setTextSize(24 * IMGUtils.DIP);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // requestLayout is needed because the width follows the text; invalidate redraws it.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pad = IMGUtils.ANCHOR_SIZE;
        // Width is the text width plus ANCHOR_SIZE on each side; height is the text size plus one
        // ANCHOR_SIZE. A null text counts as empty.
        setMeasuredDimension((int) paint.measureText(text == null ? "" : text) + pad * 2, (int) paint.getTextSize() + pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getColor());
        // The text starts right of the delete anchor; a baseline a third of the text size below
        // the middle roughly centres it.
        canvas.drawText(text == null ? "" : text, IMGUtils.ANCHOR_SIZE, getHeight() / 2f + paint.getTextSize() / 3, paint);
        drawFrame(canvas);
    }

    @Override
    protected void onTapShowing() {
        EditText input = new EditText(getContext());
        input.setText(text);
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setText(input.getText().toString()))
                .show();
    }
}

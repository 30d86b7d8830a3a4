/*
 * Builds one round swatch view per entry of COLORS and keeps the colour in each swatch's tag. A
 * click checks that colour and tells the listener. paint then redraws every swatch, so the checked
 * one gets a wider stroke.
 */
package com.drarezo.pictureprocess.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drarezo.pictureprocess.core.util.IMGUtils;

/** A row of colour swatches; one is checked at a time. */
public class IMGColorGroup extends LinearLayout {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] COLORS = {0xFFE53935, 0xFFFFFFFF, 0xFF000000, 0xFFFFC107, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};
    /**
     * Starts on the first colour; a value not in COLORS leaves no swatch marked.
     */
    private int checkColor = COLORS[0];
    private OnColorChangedListener listener;

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Read from IMGUtils.DIP at construction: with DIP 3, swatches are 72 pixels with 18-pixel
        // margins.
        int size = 24 * IMGUtils.DIP;
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setTag(color);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 4, size / 4, size / 4, size / 4);
            addView(swatch, lp);
            swatch.setOnClickListener(v -> {
                setCheckColor((Integer) v.getTag());
                if (listener != null) {
                    listener.onColorChanged(checkColor);
                }
            });
        }
        // Needed once here so the swatches have backgrounds before any click.
        paint();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getCheckColor() {
        return checkColor;
    }

    /**
     * Unlike a swatch click, this does not call the listener.
     */
    public void setCheckColor(int color) {
        checkColor = color;
        paint();
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            int color = (Integer) swatch.getTag();
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(color);
            // The checked swatch gets a stroke three DIP wide; the others get one DIP, and each
            // case has its own stroke colour.
            d.setStroke(color == checkColor ? 3 * IMGUtils.DIP : IMGUtils.DIP, color == checkColor ? 0xFFFFFFFF : 0xFF9E9E9E);
            swatch.setBackground(d);
            swatch.setSelected(color == checkColor);
        }
    }
}

/*
 * Builds its views in code: a FrameLayout holding the picture, with the red point pinned to its
 * top-end corner, above a white centred label. The resource setters record the ids that the
 * IConfMenu getters return. setEnabled dims both parts instead of hiding them.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

/**
 * A toolbar button of the meeting screen: picture over label, with a red point for news. It is
 * the menu entry it was built from (id, picture, label).
 */
public class ConfToolbarButton extends LinearLayout implements IConfMenu {
    /**
     * This is in pixels, since FrameLayout.LayoutParams sizes are in pixels, not dp.
     */
    private static final int RED_POINT_SIZE = 12;
    private final ImageView imageView;
    private final TextView textView;
    private final ImageView redPoint;
    /**
     * Both stay 0 until a resource setter runs. setImageDrawable and setText(String) change the
     * view without touching them, so getImage and getTextRes then still give the last resource id.
     */
    private int imageRes;
    private int textRes;

    public ConfToolbarButton(Context context) {
        this(context, null);
    }

    public ConfToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout imageArea = new FrameLayout(context);
        imageView = new ImageView(context);
        imageArea.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        redPoint = new ImageView(context);
        // The dot is an oval drawable made in code, so no image resource is needed; it starts
        // GONE.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFE84A4A);
        redPoint.setImageDrawable(dot);
        redPoint.setVisibility(GONE);
        imageArea.addView(redPoint, new FrameLayout.LayoutParams(RED_POINT_SIZE, RED_POINT_SIZE, Gravity.END | Gravity.TOP));
        addView(imageArea, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        imageRes = resId;
        imageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageContentDescription(String description) {
        imageView.setContentDescription(description);
    }

    public void setText(int resId) {
        textRes = resId;
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void showRedPoint(boolean isShow) {
        redPoint.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // An alpha of 0.4 marks a disabled button while keeping it in place; enabling restores
        // full opacity.
        imageView.setAlpha(enabled ? 1f : 0.4f);
        textView.setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public int getImage() {
        return imageRes;
    }

    @Override
    public int getTextRes() {
        return textRes;
    }

    /**
     * The checked and unchecked texts both return the one label id, so this button shows no
     * state-dependent label.
     */
    @Override
    public int getCheckedText() {
        return textRes;
    }

    @Override
    public int getUnCheckedText() {
        return textRes;
    }
}

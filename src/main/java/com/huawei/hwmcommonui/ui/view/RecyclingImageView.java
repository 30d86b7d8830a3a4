/*
 * An ImageView that tells RecyclingRotateBitmapDrawable instances when they start and stop being
 * shown, including ones nested in LayerDrawable layers. Every drawable change goes through
 * setImageDrawable, which marks the new drawable displayed and the replaced one not displayed.
 * Detaching from the window clears the image, so the last drawable is marked as well.
 */
package com.huawei.hwmcommonui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hwmcommonui.ui.RecyclingRotateBitmapDrawable;

/***
 * 可回收ImageView
 *  */
@SuppressLint("AppCompatCustomView")
public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clearing the image before super goes through setImageDrawable, so the current drawable is
     * marked not displayed, and the view stays empty if it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        // 当View从窗口分离的时候会被调用
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        // 设置Drawable前先取出当前Drawable
        Drawable previousDrawable = getDrawable();
        // The previous drawable must be read before super replaces it, or it could no longer be
        // reached to be marked.
        super.setImageDrawable(drawable);

        // 设置isDisplayed标识
        notifyDrawable(drawable, true);
        notifyDrawable(previousDrawable, false);

    }

    /**
     * Notifies the drawable that it's displayed state has changed.
     */
    private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
        // A null drawable fails both instanceof checks, and any other drawable type is ignored.
        if (drawable instanceof RecyclingRotateBitmapDrawable) {
            ((RecyclingRotateBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            // 如果是LayerDrawable那么就需要递归
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Recursion visits every layer, so a LayerDrawable nested inside another is handled at
            // any depth.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}

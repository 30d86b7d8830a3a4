/*
 * Holds the look and layout settings of a popup: item layout, title and outer backgrounds, item
 * background styles, triangle flags, size and gravity. The constructor fixes the theme resources
 * once, and PopupWindowBuilder then overwrites the flags, size and gravity before each window is
 * built. The title background and the item styles have no setters, so only the constructor can
 * choose them.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.mapp.hccommonui.R;

/**
 * 展板样式
 */

public class PopupWindowStyle {

    /**
     * 使用展板上部装饰三角样式
     */
    private boolean hasTrangle = true;

    /**
     * 人员选择展板标题
     */
    private boolean hasHeadLayout = false;

    /**
     * 是否有外层边距
     */
    private boolean hasRootLayout = false;

    /**
     * 展板背景透明度
     */
    private boolean isOutsideDark;

    /**
     * 是否使用默认样式
     */
    private boolean isDefaultStyle = true;

    /**
     * Item layout chosen by the constructor: the right-mark layout, the dark layout, or this
     * default.
     */
    private int itemRes = R.layout.popupwindow_item_default;

    private int titleBgRes = R.drawable.popwindow_light_titlebg;

    /**
     * Item backgrounds for middle and top rows; only the dark branch of the constructor switches
     * them to the dark variants.
     */
    private PopupWindowItemStyle popupWindowItemStyle = PopupWindowItemStyle.lightItem;
    private PopupWindowItemStyle popupWindowItemStyleTop = PopupWindowItemStyle.lightTopItem;

    /**
     * backgroundRes has no dark variant and stays the same for every theme, unlike the two
     * triangle backgrounds.
     */
    private int backgroundRes = R.drawable.popupwindow_out_shadow_bg;
    private int backgroundResWithTrangleTop = R.drawable.popupwindow_out_shadow_with_trangle_bg_top;
    private int backgroundResWithTrangleBottom = R.drawable.popupwindow_out_shadow_with_trangle_bg_bottom;

    /**
     * 三角标志位置设定
     */
    private String tranglePosition;

    /**
     * item是否使用边距
     */
    private boolean isItemHasPadding = false;
    /**
     * 展板高度
     */
    private int mHeight = LayoutParams.WRAP_CONTENT;

    /**
     * Set by the two-argument constructor and by setRightMark; only the constructor uses it to
     * choose itemRes.
     */
    private boolean isRightMark = false;
    /**
     * 展板宽度
     */
    private int mWidth = LayoutParams.WRAP_CONTENT;
    /**
     * Centred by default; PopupWindowBuilder overwrites it on each build.
     */
    private int mGravity = Gravity.CENTER;
    /**
     * @param defaultStyle
     */
    public PopupWindowStyle(boolean defaultStyle) {
        // Delegates with isRightMark false, so true gives the light theme and false gives the dark
        // theme.
        this(defaultStyle, false);
    }

    /**
     * @param defaultStyle defaultStyle
     * @param isRightMark  isRightMark
     */
    public PopupWindowStyle(boolean defaultStyle, boolean isRightMark) {
        this.isDefaultStyle = defaultStyle;
        this.isRightMark = isRightMark;
        // The right mark takes precedence over the theme: new PopupWindowStyle(false, true) gets
        // the right-mark item layout but keeps every light resource, because the dark branch is
        // skipped.
        if (isRightMark) {
            this.itemRes = R.layout.popupwindow_item_default_right;
        } else if (!defaultStyle) {
            this.itemRes = R.layout.popupwindow_item_dark;
            popupWindowItemStyle = PopupWindowItemStyle.darkItem;
            popupWindowItemStyleTop = PopupWindowItemStyle.darkTopItem;
            this.titleBgRes = R.drawable.popwindow_dark_titlebg;
            backgroundResWithTrangleTop = R.drawable.popupwindow_out_shadow_with_trangle_bg_top_dark;
            backgroundResWithTrangleBottom = R.drawable.popupwindow_out_shadow_with_trangle_bg_bottom_dark;
        }
    }

    public boolean isDefaultStyle() {
        return isDefaultStyle;
    }

    public int getItemRes() {
        return itemRes;
    }

    /**
     * Overrides the layout the constructor chose, including the right-mark or dark layout.
     */
    public void setItemRes(int itemRes) {
        this.itemRes = itemRes;
    }

    public int getTitleBgRes() {
        return titleBgRes;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public boolean isHasTrangle() {
        return hasTrangle;
    }

    public void setHasTrangle(boolean hasTrangle) {
        this.hasTrangle = hasTrangle;
    }

    public String getTranglePosition() {
        return tranglePosition;
    }

    /**
     * Null by default; the builder sets it only when it is given a non-empty string.
     */
    public void setTranglePosition(String tranglePosition) {
        this.tranglePosition = tranglePosition;
    }

    public boolean isHasHeadLayout() {
        return hasHeadLayout;
    }

    public void setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
    }

    public boolean isHasRootLayout() {
        return hasRootLayout;
    }

    public void setHasRootLayout(boolean hasRootLayout) {
        this.hasRootLayout = hasRootLayout;
    }


    /**
     * The builder reads this flag to turn off clipping and request a fullscreen layout on the
     * content view.
     */
    public boolean isOutsideDark() {
        return isOutsideDark;
    }

    public void setOutsideDark(boolean outsideDark) {
        isOutsideDark = outsideDark;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }


    public int getBackgroundResWithTrangleTop() {
        return backgroundResWithTrangleTop;
    }

    public void setBackgroundResWithTrangleTop(int backgroundResWithTrangle) {
        this.backgroundResWithTrangleTop = backgroundResWithTrangle;
    }

    public int getBackgroundResWithTrangleBottom() {
        return backgroundResWithTrangleBottom;
    }

    public void setBackgroundResWithTrangleBottom(int backgroundResWithTrangleBottom) {
        this.backgroundResWithTrangleBottom = backgroundResWithTrangleBottom;
    }

    public boolean isItemHasPadding() {
        return isItemHasPadding;
    }

    public void setItemHasPadding(boolean itemHasPadding) {
        isItemHasPadding = itemHasPadding;
    }

    public PopupWindowItemStyle getPopupWindowItemStyle() {
        return popupWindowItemStyle;
    }

    public PopupWindowItemStyle getPopupWindowItemStyleTop() {
        return popupWindowItemStyleTop;
    }

    public boolean isRightMark() {
        return isRightMark;
    }

    /**
     * Changes only the flag; itemRes keeps whatever the constructor chose.
     */
    public void setRightMark(boolean rightMark) {
        isRightMark = rightMark;
    }

    public int getmGravity() {
        return mGravity;
    }

    public void setmGravity(int mGravity) {
        this.mGravity = mGravity;
    }
}

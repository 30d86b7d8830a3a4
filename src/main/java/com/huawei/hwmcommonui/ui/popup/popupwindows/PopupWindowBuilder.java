/*
 * Collects popup settings through chained setters and turns them into a BasePopupWindow when one
 * of the show methods is called. Each show call runs buildPopupWindow. That method copies the
 * builder's layout flags into the shared PopupWindowStyle, creates a fresh BasePopupWindow from
 * the context, item list, view list and style, then applies touch, dismiss, callback and offset
 * settings. isShow and dismissPop act only on the window from the latest show call. For bottom
 * placement, the vertical offset comes from the navigation bar height, which is worked out from
 * system resources, a secure setting and a system property.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * One builder can show repeatedly, but every show replaces mPopupWindow, so an earlier window can
 * no longer be reached through this builder.
 */
public class PopupWindowBuilder {
    // 背景是否关闭
    private boolean isOutsideCancel = true;
    // 展板的showAsDropDown
    private BasePopupWindow mPopupWindow;
    private Context mContext;
    // 信息文本
    private List<PopWindowItem> itemList;
    private List<ViewGroup> viewList;
    // 根据不同需求切换不同菜单样式
    private PopupWindowStyle mStyle = new PopupWindowStyle(true);
    // item点击关闭的事件
    private boolean isDismissOnItemClick = true;
    // 背景关闭的事件
    private boolean isDismissOnBackgroundClick = true;
    // item点击事件
    private PopupWindowItemCallBack popupWindowItemCallBack;
    private PopupWindowViewCallBack popupWindowViewCallBack;
    private boolean isOutsideDark;

    private boolean hasTrangle = true;

    private String headStr;

    private boolean hasHeadLayout = false;

    private boolean hasRootLayout = false;

    /**
     * Default to wrap-content size and centred gravity; these are copied into the style on each
     * build.
     */
    private int mHeight = LayoutParams.WRAP_CONTENT;
    private int mWidth = LayoutParams.WRAP_CONTENT;
    private int mGravity = Gravity.CENTER;
    /**
     * Horizontal offsets for landscape and portrait; buildPopupWindow forwards only non-zero
     * values, so zero leaves the window's own setting untouched.
     */
    private int xLandOff = 0;

    private int xPortOff = 0;
    /**
     * Secure setting key read by vivoNavigationGestureEnabled; a missing setting reads as
     * NAVIGATION_GESTURE_OFF.
     */
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    private static final int NAVIGATION_GESTURE_OFF = 0;
    private static final String TAG = PopupWindowBuilder.class.getSimpleName();

    /**
     * Empty means the style keeps its own triangle position; only a non-empty value is copied on
     * build.
     */
    private String tranglePosition = "";
    private boolean isItemHasPadding = false;
    private boolean isRightMark = false;

    public PopupWindowBuilder(Context context) {
        this.mContext = context;
    }

    public PopupWindowBuilder setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    public PopupWindowBuilder setItemList(List<PopWindowItem> itemList) {
        this.itemList = itemList;
        return this;
    }

    public PopupWindowBuilder setViewList(List<ViewGroup> viewList) {
        this.viewList = viewList;
        return this;
    }

    public PopupWindowBuilder setmStyle(PopupWindowStyle style) {
        this.mStyle = style;
        return this;
    }

    public PopupWindowBuilder setDismissOnItemClick(boolean dismissOnItemClick) {
        isDismissOnItemClick = dismissOnItemClick;
        return this;
    }

    public PopupWindowBuilder setDismissOnBackgroundClick(boolean dismissOnBackgroundClick) {
        isDismissOnBackgroundClick = dismissOnBackgroundClick;
        return this;
    }

    public PopupWindowBuilder setHeadStr(String headStr) {
        this.headStr = headStr;
        return this;
    }

    /**
     * 是否点击屏幕外部关闭，共用字段 必须初始化，默认点击关闭
     * <p>
     * true表示开启，false表示关闭
     *
     * @param outsideCancel
     * @return PopupWindowBuilder
     */
    public PopupWindowBuilder setOutsideCancel(boolean outsideCancel) {
        this.isOutsideCancel = outsideCancel;
        return this;
    }

    public PopupWindowBuilder setPopupWindowItemCallBack(PopupWindowItemCallBack popupWindowItemCallBack) {
        this.popupWindowItemCallBack = popupWindowItemCallBack;
        return this;
    }

    public PopupWindowBuilder setPopupWindowViewCallBack(PopupWindowViewCallBack popupWindowViewCallBack) {
        this.popupWindowViewCallBack = popupWindowViewCallBack;
        return this;
    }

    public PopupWindowBuilder setHasTrangle(boolean hasTrangle) {
        this.hasTrangle = hasTrangle;
        return this;
    }

    public PopupWindowBuilder setTranglePosition(String tranglePosition) {
        this.tranglePosition = tranglePosition;
        return this;
    }

    public PopupWindowBuilder setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
        return this;
    }

    public PopupWindowBuilder setHasRootLayout(boolean hasRootLayout) {
        this.hasRootLayout = hasRootLayout;
        return this;
    }

    public PopupWindowBuilder setOutsideDark(boolean outsideDark) {
        isOutsideDark = outsideDark;
        return this;
    }

    public PopupWindowBuilder setmHeight(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    public PopupWindowBuilder setmWidth(int mWidth) {
        this.mWidth = mWidth;
        return this;
    }

    public PopupWindowBuilder setmGravity(int mGravity) {
        this.mGravity = mGravity;
        return this;
    }

    public PopupWindowBuilder setItemHasPadding(boolean itemHasPadding) {
        isItemHasPadding = itemHasPadding;
        return this;
    }

    /**
     * Builds a new window and hands placement to popup4JS with the given anchor, offsets and
     * gravity.
     */
    public void jsPopup(View view, int xOff, int yOff, int gravity) {

        buildPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.popup4JS(view, xOff, yOff, gravity);
        }
    }

    /**
     * Each show variant rebuilds the window first, so setter changes made since the last show take
     * effect.
     */
    public void showAsDropDown(View parent) {
        buildPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(parent);
        }
    }

    public void showAsDropDown(View parent, int xOff, int yOff, int gravity) {
        buildPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(parent, xOff, yOff, gravity);
        }
    }

    /**
     * Reports false before any show call; afterwards it reflects only the most recently built
     * window.
     */
    public boolean isShow() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Does nothing before the first show, and returns the builder so it can be chained.
     */
    public PopupWindowBuilder dismissPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        return this;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        buildPopupWindow();
        if (mPopupWindow != null) {
            // Only an exact Gravity.BOTTOM ignores y and uses the navigation bar height instead: a
            // 48-pixel bar lifts the window 48 pixels, and a result of 0 puts it on the bottom
            // edge. Combined gravities such as BOTTOM with CENTER_HORIZONTAL do not match and keep
            // y.
            if (gravity == Gravity.BOTTOM) {
                mPopupWindow.showAtLocation(parent, gravity, x, getNavigationBarHeight(mContext));
            } else {
                mPopupWindow.showAtLocation(parent, gravity, x, y);
            }
        }
    }

    /**
     * All style fields are filled in before mStyle is passed to the BasePopupWindow constructor,
     * so the window is created with this build's values.
     */
    private void buildPopupWindow() {
        mStyle.setHasRootLayout(hasRootLayout);
        mStyle.setHasHeadLayout(hasHeadLayout);
        mStyle.setHasTrangle(hasTrangle);
        mStyle.setmHeight(mHeight);
        mStyle.setmWidth(mWidth);
        mStyle.setmGravity(mGravity);
        mStyle.setItemHasPadding(isItemHasPadding);
        if (!TextUtils.isEmpty(tranglePosition)) {
            mStyle.setTranglePosition(tranglePosition);
        }

        mStyle.setOutsideDark(isOutsideDark);
        mPopupWindow = new BasePopupWindow(mContext, itemList, viewList, mStyle);
        // With a dark outside, clipping is turned off so the window may extend past the screen
        // bounds; otherwise it is kept inside them.
        if (mStyle.isOutsideDark()) {
            mPopupWindow.setClippingEnabled(false);
        } else {
            mPopupWindow.setClippingEnabled(true);
        }

        // The title is set only for a non-empty headStr, so null or an empty string leaves the
        // title unset by this builder.
        if (!TextUtils.isEmpty(headStr)) {
            mPopupWindow.setTitleTxt(headStr);
        }
        // Outside touches follow isOutsideCancel, while focus is always requested.
        mPopupWindow.setOutsideTouchable(isOutsideCancel);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setDismissOnBackgroundClick(isDismissOnBackgroundClick);
        // Asks the content view to lay out as if fullscreen, so it can reach under the status bar
        // when the outside is darkened.
        if (mStyle.isOutsideDark()) {
            mPopupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        mPopupWindow.setDismissOnItemClick(isDismissOnItemClick);
        // Callbacks are passed only when set, so a null callback leaves the window's own value in
        // place.
        if (popupWindowItemCallBack != null) {
            mPopupWindow.setItemCallBack(popupWindowItemCallBack);
        }
        if (popupWindowViewCallBack != null) {
            mPopupWindow.setViewCallBack(popupWindowViewCallBack);
        }
        if (xLandOff != 0) {
            mPopupWindow.setXLandOff(xLandOff);
        }
        if (xPortOff != 0) {
            mPopupWindow.setXPortOff(xPortOff);
        }

    }

    /**
     * Returns the system navigation_bar_height in pixels only when a navigation bar is present,
     * the gesture setting is non-zero and the resource exists; in every other case it returns 0.
     * For example, when the gesture setting is absent it reads 0, and the result is 0 whether or
     * not a bar is present.
     */
    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        boolean bottom = hasNavBar(context);
        if (bottom && vivoNavigationGestureEnabled(context) && resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Starts from the platform's config_showNavigationBar flag and lets the qemu.hw.mainkeys
     * property override it: "1" means no bar, "0" means a bar, and any other value or null keeps
     * the flag. If the flag resource is missing, a bar is assumed exactly when the device has no
     * permanent menu key.
     */
    private boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String navBarOverride = getNavBarOverride();
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 当前使用的是否为手势导航新特性
     *
     * @param context 上下文
     * @return 是否开启
     */
    private boolean vivoNavigationGestureEnabled(Context context) {
        // Any non-zero value counts as enabled; the default of 0 makes an absent setting read as
        // disabled.
        int val = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
        return val != NAVIGATION_GESTURE_OFF;
    }

    /**
     * Reaches SystemProperties.get through reflection; any failure is logged and yields null,
     * which hasNavBar treats as no override.
     */
    private String getNavBarOverride() {
        String navBarOverride = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
            HCLog.e(TAG, "[getNavBarOverride]: " + e.toString());
        }
        return navBarOverride;
    }

    /**
     * Replaces mStyle with a fresh light-theme style, so setRightMark and setmStyle override each
     * other and whichever is called last wins.
     */
    public PopupWindowBuilder setRightMark(boolean rightMark) {
        this.mStyle = new PopupWindowStyle(true, rightMark);
        this.isRightMark = rightMark;
        return this;
    }

    public PopupWindowBuilder setXLandOff(int xLandOff) {
        this.xLandOff = xLandOff;
        return this;
    }

    public PopupWindowBuilder setXPortOff(int xPortOff) {
        this.xPortOff = xPortOff;
        return this;
    }
}

/*
 * Shows a list of strings in a PopupWindow placed next to an anchor view. Callers set the anchor
 * and the items, which show() requires and throws without. They may also set the size, animation,
 * modality, click listener and a bar height, then call show(). Each show() builds a new ListView
 * and PopupWindow. The screen width is read once in the constructor and supplies the default
 * width. The window is placed above the anchor with a 4dp gap unless the room test fails, in which
 * case it drops down below the anchor.
 */
package com.huawei.hwmchat.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * 列表弹框样式辅助类
 */
public class PopupWindowList {
    private ListView mPopView;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private List<String> mItemData;
    private View mAnchorView;
    private boolean mModal;
    private AdapterView.OnItemClickListener mItemClickListener;
    // 弹框的宽高
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;
    /**
     * Filled once by setHeightWidth() in the constructor. Example: a 1080 px wide display gives a
     * default popup width of 360.
     */
    private int mDeviceWidth;
    private int mDeviceHeight;
    /**
     * Screen-pixel floor for the above-anchor Y position, and subtracted from the anchor's bottom
     * in the room test.
     */
    private int mNativeBarHeight = 0; // 系统导航栏高度，默认0

    /**
     * 0 keeps the PopupWindow's default animation.
     */
    private int mPopAnimStyle;

    public PopupWindowList(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        mContext = context;
        setHeightWidth();
    }

    public void setAnchorView(@Nullable View anchorView) {
        this.mAnchorView = anchorView;
    }

    public void setItemData(List<String> mItemData) {
        this.mItemData = mItemData;
    }

    public void setPopAnimStyle(int popAnimStyle) {
        this.mPopAnimStyle = popAnimStyle;
    }

    public void setPopupWindowWidth(int popupWindowWidth) {
        this.mPopupWindowWidth = popupWindowWidth;
    }

    public void setPopupWindowHeight(int popupWindowHeight) {
        this.mPopupWindowHeight = popupWindowHeight;
    }

    public void setModal(boolean modal) {
        this.mModal = modal;
    }

    public void setNativeBarHeight(int barHeight) {
        this.mNativeBarHeight = barHeight;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * 隐藏弹框
     */
    public void hide() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 设置弹框条目点击监听器
     * @param listener 监听器
     */
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        // Applied at once if a list already exists, and show() attaches it to each new list, so
        // this may be called before or after show().
        this.mItemClickListener = listener;
        if (mPopView != null) {
            mPopView.setOnItemClickListener(mItemClickListener);
        }
    }

    /**
     * 显示弹框
     */
    public void show() {
        if (mAnchorView == null) {
            throw new IllegalArgumentException("PopupWindow show location view can  not be null");
        }

        if (mItemData == null) {
            throw new IllegalArgumentException("please fill ListView Data");
        }
        // mPopView and mPopupWindow are replaced on every call, so hide() and isShowing() only see
        // the most recent window.
        mPopView = new ListView(mContext);
        mPopView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.conf_white));
        mPopView.setVerticalScrollBarEnabled(false);
        mPopView.setDivider(null);

        ArrayAdapter<String> popWindowList = new ArrayAdapter<String>(mContext, R.layout.conf_chat_popup_item, mItemData);
        mPopView.setAdapter(popWindowList);
        if (mItemClickListener != null) {
            mPopView.setOnItemClickListener(mItemClickListener);
        }
        // The list is measured without limits, but the window's size comes from the fields below,
        // not from this measurement.
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (mPopupWindowWidth == 0) {
            mPopupWindowWidth = mDeviceWidth / 3;
        }
        if (mPopupWindowHeight == 0) {
            // Example: three items at density 2 give 3 × 72 + 48 = 264 px. This height only
            // positions the window; the window is created with WRAP_CONTENT height.
            mPopupWindowHeight = mItemData.size() * DensityUtil.dp2px(36.0F) + DensityUtil.dp2px(24.0F);
        }
        mPopupWindow = new PopupWindow(mPopView, mPopupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mPopAnimStyle != 0) {
            mPopupWindow.setAnimationStyle(mPopAnimStyle);
        }
        mPopupWindow.setOutsideTouchable(true);
        // When modal, the popup window takes focus.
        mPopupWindow.setFocusable(mModal);

        Rect leftRect = locateView(mAnchorView);
        if (leftRect != null) {
            // 在view的上方显示，浮窗底部距离anchorView顶部留了4dp的距离
            int x = leftRect.left;
            // Example: anchor top 800, height 264 and 4dp = 8 px give 800 − 264 − 8 = 528. A value
            // under mNativeBarHeight is raised to it.
            int scrY = leftRect.top - mPopupWindowHeight - DensityUtil.dp2px(4.0F);
            if (scrY < mNativeBarHeight) {
                scrY = mNativeBarHeight;
            }

            // 上方空间不足时在下方显示
            if (leftRect.bottom - mNativeBarHeight < mPopupWindowHeight) {
                mPopupWindow.setBackgroundDrawable(Utils.getApp().getDrawable(R.drawable.conf_chat_pop_up));
                // Drops below the anchor, shifted up 20 px so it overlaps the anchor's bottom
                // edge, with the background drawable for this direction. VdsAgent receives the
                // same arguments.
                mPopupWindow.showAsDropDown(mAnchorView, 0, -20);
                VdsAgent.showAsDropDown(mPopupWindow, mAnchorView, 0, -20);
            } else {
                mPopupWindow.setBackgroundDrawable(Utils.getApp().getDrawable(R.drawable.conf_chat_pop_down));
                // Screen coordinates: x is the anchor's left edge, and scrY is the value computed
                // above.
                mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, x, scrY);
                VdsAgent.showAtLocation(mPopupWindow, mAnchorView, Gravity.NO_GRAVITY, x, scrY);
            }
        }
    }

    /**
     * Returns the view's bounds in screen coordinates, matching showAtLocation with NO_GRAVITY. It
     * is null only for a null view, which show() has already ruled out.
     */
    private Rect locateView(View v) {
        if (v == null) {
            return null;
        }
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        Rect rect = new Rect();
        rect.left = l[0];
        rect.top = l[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();
        return rect;
    }

    private void setHeightWidth() {
        // Reads the default display size once. A zero component leaves its field at 0.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        if (point.x != 0) {
            mDeviceWidth = point.x;
        }
        if (point.y != 0) {
            mDeviceHeight = point.y;
        }
    }
}

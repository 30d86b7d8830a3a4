/*
 * Reports soft-keyboard show and hide events for an activity by watching the visible height of its
 * window decor view. A global-layout callback on the decor view records the first visible height
 * as a baseline, then compares each later height against it. A change of more than 200 pixels is
 * reported in dp to the listener, and the baseline then moves to the new height. Callers go
 * through setListener, which builds the watcher and attaches the callback in one step.
 */
package com.huawei.hwmcommonui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardListener {

    /**
     * Decor view of the activity window; stays null when the activity or its window is missing,
     * and then no layout callback is attached.
     */
    private View      keyboardRootView;
    /**
     * Last accepted visible height in pixels; 0 means no layout has been seen yet.
     */
    private int       rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    // 接口回调
    public interface OnSoftKeyBoardChangeListener
    {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }


    public KeyboardListener(final Activity activity)
    {
        if (activity == null)
        {
            return;
        }

        if (activity.getWindow() == null)
        {
            return;
        }

        keyboardRootView = activity.getWindow().getDecorView();

        //监听decorView可视区域的变化
        keyboardRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //获取rootView当前可视区域的大小
            Rect r = new Rect();
            // Visible frame excludes what the keyboard covers, so its height shrinks while the
            // keyboard is up.
            keyboardRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            //第一次初始化
            if (rootViewVisibleHeight == 0)
            {
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            //对比之前可视区域, 没什么变化就不处理
            if (rootViewVisibleHeight == visibleHeight)
            {
                // Changes of 200 px or less are ignored without moving the baseline, so later
                // heights are still compared to the last accepted one.
                return;
            }

            float density = activity.getResources().getDisplayMetrics().density;

            //根据可视区域高度变化,调用接口
            //可视区域变小, 键盘弹出
            if (rootViewVisibleHeight - visibleHeight > 200)
            {
                if (null != onSoftKeyBoardChangeListener)
                {
                    // The pixel difference is converted to dp and rounded: baseline 2000, visible
                    // 1100, density 3 gives (int)(300 + 0.5) = 300.
                    onSoftKeyBoardChangeListener.keyBoardShow((int)((rootViewVisibleHeight - visibleHeight) / density + 0.5f));
                }
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            //可视区域变大, 键盘收起
            if (visibleHeight - rootViewVisibleHeight > 200)
            {
                if (null != onSoftKeyBoardChangeListener)
                {
                    onSoftKeyBoardChangeListener.keyBoardHide((int)((visibleHeight - rootViewVisibleHeight) / density + 0.5f));
                }

                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener)
    {
        this.onSoftKeyBoardChangeListener = listener;
    }

    /**
     * The listener is stored after the constructor has attached the callback; it is only read when
     * a layout happens, so layouts before this call find a null listener and report nothing.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener)
    {
        new KeyboardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }
}

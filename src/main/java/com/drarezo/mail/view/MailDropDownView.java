/*
 * Lays out a menu resource as a grid of OptionLayout buttons and shows that grid in a popup under
 * an anchor view. setup inflates the menu and adds one option per visible item. Each option's
 * listener, MailDropDownView$1, shares mSelectItem, mOnItemClickListener and mPopupWindow with
 * this class so it can move the selection, report the click and close the popup. show needs setup
 * (or a menu_res attribute) to have run first, or the popup has no options; while the popup is
 * open it dims the host Activity's window.
 */
package com.drarezo.mail.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.MenuRes;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.mail.R;

/**
 * 下拉菜单
 *
 */
public class MailDropDownView extends GridLayout {

    private Menu mMenu;

    /** 当前选中的菜单项 */
    View mSelectItem;

    /** 菜单项点击监听 */
    OnItemClickListener mOnItemClickListener;

    /** 菜单弹窗 */
    PopupWindow mPopupWindow;

    public MailDropDownView(Context context) {
        this(context, null);
    }

    public MailDropDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailDropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MailDropDownView, defStyleAttr, 0);
        int menuRes = a.getResourceId(R.styleable.MailDropDownView_menu_res, 0);
        // Defaults are four columns and vertical orientation; a menu_res of 0 means there is no
        // menu until setup is called.
        int columnCount = a.getInt(R.styleable.MailDropDownView_column_count, 4);
        int orientation = a.getInt(R.styleable.MailDropDownView_android_orientation, MailDropDownView.VERTICAL);
        a.recycle();

        setColumnCount(columnCount);
        setOrientation(orientation);
        setUseDefaultMargins(true);

        if (menuRes != 0) {
            setup(menuRes);
        }
    }

    public void setup(@MenuRes int menuRes) {
        // Calling setup again clears and rebuilds every option.
        removeAllViews();
        inflateMenu(getContext(), menuRes);
        int column = getColumnCount();
        int count = mMenu.size();
        for (int i=0; i<count; i++) {
            MenuItem item = mMenu.getItem(i);
            if (item.isVisible()) {
                // The cell position comes from the menu index, not from a count of visible items.
                // With 4 columns, item 5 lands at row 1, column 1 even if an earlier item is
                // hidden.
                addItemView(item, i/column, i%column);
            }
        }
    }

    private void inflateMenu(Context context, @MenuRes int menuRes) {
        SupportMenuInflater inflater = new SupportMenuInflater(context);
        mMenu = new MenuBuilder(context);
        inflater.inflate(menuRes, mMenu);
    }

    private void addItemView(MenuItem item, int row, int column) {
        OptionLayout view = new OptionLayout(getContext(), null, R.attr.mailDropDownItemViewStyle);
        // Each option's view id is its menu item id, so a click listener can tell options apart by
        // view id.
        view.setId(item.getItemId());
        view.setTextOn(item.getTitle());
        view.setOnClickListener(new MailDropDownView$1(this));
        // A weight of 1 on both row and column makes the cells share the grid's space evenly.
        Spec rSpec = spec(row, 1f);
        Spec cSpec = spec(column, 1f);
        LayoutParams params = new LayoutParams(rSpec, cSpec);
        addView(view, params);
    }

    public void show(View view) {
        // Each call creates a new popup around this grid, full width and as tall as its content.
        mPopupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A touch outside dismisses the popup, and the dismiss listener then restores full window
        // alpha and clears the field.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.5f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                mPopupWindow = null;
            }
        });
        mPopupWindow.showAsDropDown(view);
        VdsAgent.showAsDropDown(mPopupWindow,view);
    }

    /**
     * 设置背景透明值
     */
    private void setBackgroundAlpha(float f) {
        // Only an Activity context has a window to dim; with any other context the alpha stays
        // unchanged.
        if(getContext() instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            lp.alpha = f;
            ((Activity) getContext()).getWindow().setAttributes(lp);
        }
    }

    public void setSelect(int index) {
        // Selects by child index, which counts only the visible items that were added; an index at
        // or past the child count is ignored. No listener is called and the popup stays open.
        if (index < getChildCount()) {
            if (mSelectItem != null) {
                mSelectItem.setSelected(false);
            }
            mSelectItem = getChildAt(index);
            mSelectItem.setSelected(true);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view);

    }

}

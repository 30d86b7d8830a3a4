/*
 * Builds the popup content in code: a FrameLayout root holds a ScrollView, which holds a vertical
 * list made of the title, one inflated row per item and then the caller's views. In outside-dark
 * mode the window fills the screen, the root is dimmed and dismisses on tap, and the list sits
 * full width at the bottom. Otherwise the window takes the style's width and height. A row or view
 * click dismisses first when the flag allows it, then calls the matching callback. showAsDropDown
 * picks its x offset from the current orientation.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup menu itself: an optional title, then one row per item (laid out with the style's item
 * layout) or the caller's own views, on the style's background, scrolling when taller than the
 * screen; a darkened outside fills the screen.
 */
public class BasePopupWindow extends PopupWindow {
    private final Context context;
    private final PopupWindowStyle style;
    private final LinearLayout listLayout;
    private final TextView titleView;
    private final FrameLayout rootLayout;
    private PopupWindowItemCallBack itemCallBack;
    private PopupWindowViewCallBack viewCallBack;
    private boolean dismissOnItemClick = true;
    private boolean dismissOnBackgroundClick = true;
    /**
     * Horizontal offsets for showAsDropDown in landscape and portrait; both stay 0 until set.
     */
    private int xLandOff;
    private int xPortOff;

    public BasePopupWindow(Context context, List<PopWindowItem> itemList, List<ViewGroup> viewList,
                           PopupWindowStyle style) {
        super(context);
        this.context = context;
        this.style = style;
        rootLayout = new FrameLayout(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // With a triangle and position "bottom" the bottom-triangle background is used; with a
        // triangle anywhere else the top-triangle one; without a triangle the plain background.
        listLayout.setBackgroundResource(style.isHasTrangle() && "bottom".equals(style.getTranglePosition())
                ? style.getBackgroundResWithTrangleBottom()
                : style.isHasTrangle() ? style.getBackgroundResWithTrangleTop() : style.getBackgroundRes());
        titleView = new TextView(context);
        titleView.setBackgroundResource(style.getTitleBgRes());
        titleView.setGravity(Gravity.CENTER);
        // The title is always child 0 of the list, only hidden when there is no head layout, so
        // item rows start at child 1.
        titleView.setVisibility(style.isHasHeadLayout() ? View.VISIBLE : View.GONE);
        listLayout.addView(titleView);
        // A null list counts as empty. Item rows are added before custom views, so the views
        // always come after the rows.
        addItems(itemList == null ? new ArrayList<>() : itemList);
        addViews(viewList == null ? new ArrayList<>() : viewList);
        // In dark mode the list spans the width and sits at the bottom of the full-screen root.
        // Otherwise it takes the style width with no gravity.
        int listWidth = style.isOutsideDark() ? ViewGroup.LayoutParams.MATCH_PARENT : style.getmWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(listWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                style.isOutsideDark() ? Gravity.BOTTOM : Gravity.NO_GRAVITY);
        ScrollView scrollLayout = new ScrollView(context);
        scrollLayout.addView(listLayout);
        rootLayout.addView(scrollLayout, params);
        if (style.isOutsideDark()) {
            // A translucent black fill over the whole window dims what lies behind the popup.
            rootLayout.setBackgroundColor(Color.argb(0x4d, 0, 0, 0));
            rootLayout.setOnClickListener(v -> {
                if (dismissOnBackgroundClick) {
                    dismiss();
                }
            });
            // A clickable list takes taps on itself, so they do not reach the root's listener and
            // dismiss the window.
            listLayout.setClickable(true);
        }
        setContentView(rootLayout);
        setWidth(style.isOutsideDark() ? ViewGroup.LayoutParams.MATCH_PARENT : style.getmWidth());
        setHeight(style.isOutsideDark() ? ViewGroup.LayoutParams.MATCH_PARENT : style.getmHeight());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addItems(List<PopWindowItem> itemList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < itemList.size(); i++) {
            PopWindowItem item = itemList.get(i);
            View row = inflater.inflate(style.getItemRes(), listLayout, false);
            // The first row gets the top item style only when there is no visible title, because
            // then it is the top of the list.
            PopupWindowItemStyle itemStyle = i == 0 && !style.isHasHeadLayout() ? style.getPopupWindowItemStyleTop()
                    : style.getPopupWindowItemStyle();
            row.setBackgroundResource(itemStyle.getItemBgRes());
            TextView text = row.findViewById(R.id.popupwindow_item_text);
            String name = item.getItemName();
            // The checked or unchecked name is used only when both are non-empty; otherwise the
            // plain item name is shown.
            if (!TextUtils.isEmpty(item.getItemCheckedName()) && !TextUtils.isEmpty(item.getItemUnCheckedName())) {
                name = item.isChecked() ? item.getItemCheckedName() : item.getItemUnCheckedName();
            }
            text.setText(name);
            // textColor is a colour resource id resolved with ContextCompat, and 0 keeps the
            // colour from the row layout.
            if (item.getTextColor() != 0) {
                text.setTextColor(ContextCompat.getColor(context, item.getTextColor()));
            }
            ImageView icon = row.findViewById(R.id.popupwindow_item_icon);
            // The icon and check mark views may be missing from the item layout, so each is used
            // only when found.
            if (icon != null) {
                icon.setVisibility(item.getItemImageRes() != 0 ? View.VISIBLE : View.GONE);
                if (item.getItemImageRes() != 0) {
                    icon.setImageResource(item.getItemImageRes());
                }
            }
            View mark = row.findViewById(R.id.popupwindow_item_check);
            if (mark != null) {
                mark.setVisibility(style.isRightMark() && item.isChecked() ? View.VISIBLE : View.GONE);
            }
            // Doubles only the horizontal padding, so 16 px left and right becomes 32 px.
            if (style.isItemHasPadding()) {
                row.setPadding(row.getPaddingLeft() * 2, row.getPaddingTop(), row.getPaddingRight() * 2,
                        row.getPaddingBottom());
            }
            row.setEnabled(item.isEnable());
            // A copy of i is captured because a lambda cannot use the changing loop variable.
            int position = i;
            row.setOnClickListener(v -> {
                // The window is dismissed before the callback runs.
                if (dismissOnItemClick) {
                    dismiss();
                }
                if (itemCallBack != null) {
                    itemCallBack.onItemClicked(item, position);
                }
            });
            listLayout.addView(row);
        }
    }

    private void addViews(List<ViewGroup> viewList) {
        for (int i = 0; i < viewList.size(); i++) {
            ViewGroup view = viewList.get(i);
            // A view that still has a parent would make addView throw, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            int position = i;
            view.setOnClickListener(v -> {
                if (dismissOnItemClick) {
                    dismiss();
                }
                if (viewCallBack != null) {
                    // The view's tag is passed as a string, or null when it has none. The position
                    // counts only custom views, not item rows.
                    viewCallBack.onViewClicked(v.getTag() == null ? null : v.getTag().toString(), position);
                }
            });
            listLayout.addView(view);
        }
    }

    public void setTitleTxt(String title) {
        titleView.setText(title);
    }

    public void setItemCallBack(PopupWindowItemCallBack itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    public void setViewCallBack(PopupWindowViewCallBack viewCallBack) {
        this.viewCallBack = viewCallBack;
    }

    public void setDismissOnItemClick(boolean dismissOnItemClick) {
        this.dismissOnItemClick = dismissOnItemClick;
    }

    public void setDismissOnBackgroundClick(boolean dismissOnBackgroundClick) {
        this.dismissOnBackgroundClick = dismissOnBackgroundClick;
    }

    public void setXLandOff(int xLandOff) {
        this.xLandOff = xLandOff;
    }

    public void setXPortOff(int xPortOff) {
        this.xPortOff = xPortOff;
    }

    private int xOffset() {
        boolean landscape = context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The orientation is read at show time, so a rotation between shows picks the other
        // offset.
        return landscape ? xLandOff : xPortOff;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The y offset is always 0, and the anchor alignment comes from the style's gravity.
        super.showAsDropDown(anchor, xOffset(), 0, style.getmGravity());
    }

    /**
     * Shows the window for an H5 page at the given gravity and position.
     */
    public void popup4JS(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }
}

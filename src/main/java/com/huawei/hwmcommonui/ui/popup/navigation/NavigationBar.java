/*
 * Builds a navigation bar view with a back control, a confirm action shown as text or as an image,
 * and a row of icon menus, and wires their clicks to caller callbacks. createView inflates the
 * layout and stores the child views and the context, so it must run before the setters. The
 * setters then change text, visibility, size, colors and menus on those stored views.
 */
package com.huawei.hwmcommonui.ui.popup.navigation;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.utils.OnSingleClickListener;
import com.mapp.hccommonui.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class NavigationBar {

    private View backView;

    private TextView backTextView;

    private TextView sureTxtView;

    private ImageView sureImgView;

    private Context mContext;

    private View mNavigationView;

    /**
     * 点击事件
     *
     * @param mNavigationCallback 事件回调
     */
    public void setNavigationCallback(NavigationCallback mNavigationCallback) {
        // A null callback leaves any earlier listeners in place.
        if (mNavigationCallback == null) {
            return;
        }
        backView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mNavigationCallback.onBackClick();
        });
        // The text and image confirm views both report onSureClick, so either can serve as the
        // confirm button.
        sureTxtView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mNavigationCallback.onSureClick();
            }
        });
        sureImgView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mNavigationCallback.onSureClick();
            }
        });
    }

    public void setBackTextView(String backTxt) {
        backTextView.setText(backTxt);
        backTextView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(backTextView, View.VISIBLE);
    }

    public void setSureTextView(String sureText) {
        sureTxtView.setText(sureText);
        sureTxtView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(sureTxtView, View.VISIBLE);
    }

    /**
     * 设置sureText的可见性
     *
     * @param visibility 可见性
     */
    public void setSureTextVisibility(int visibility) {
        if (sureTxtView != null) {
            sureTxtView.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(sureTxtView, visibility);
        }

    }

    /**
     * 设置确认按钮为图片
     *
     * @param resId 资源Id
     */
    public void setSureTextBgImg(int resId) {

        // A resource id of 0 hides the image instead of setting an empty background.
        if (resId == 0) {
            sureImgView.setVisibility(View.GONE);
        } else {
            sureImgView.setBackgroundResource(resId);
            sureImgView.setVisibility(View.VISIBLE);
        }
    }

    public void setSureTextSize(int textSize) {
        if (sureTxtView != null) {
            sureTxtView.setTextSize(textSize);
        }
    }

    public TextView getBackTextView() {
        return backTextView;
    }

    public View createView(WeakReference<Context> mContextRef) {
        // A null reference returns null without inflating or touching the stored views.
        if (mContextRef == null) {
            return null;
        }
        mContext = mContextRef.get();
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout rootView = null;
        // The content frame is looked up only for an activity context; otherwise inflation gets no
        // parent.
        if (mContext instanceof Activity) {
            rootView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        // Passing false attaches nothing: the parent only supplies layout parameters, and the
        // caller decides where to add the returned view.
        View view = layoutInflater.inflate(R.layout.navigation_view_layout, rootView, false);
        backView = view.findViewById(R.id.navigation_back);
        backTextView = view.findViewById(R.id.navigatin_back_txt);
        sureTxtView = view.findViewById(R.id.navigation_sure_txt);
        sureImgView = view.findViewById(R.id.navigation_sure_img);
        mNavigationView = view;
        return view;
    }

    public View getmNavigationView() {
        return mNavigationView;
    }

    /**
     * 设置背景颜色
     *
     * @param color 颜色id
     */
    public void setBackgroundColor(@ColorRes int color) {
        if (mNavigationView != null) {
            // The argument is a color resource id, resolved through the stored context; before
            // createView nothing happens.
            mNavigationView.setBackgroundColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * 批量设置menu
     *
     * @param menuList menu列表
     */
    public void setMenuList(List<NavigationMenu> menuList) {
        if (mNavigationView == null) {
            return;
        }
        LinearLayout linearLayout = mNavigationView.findViewById(R.id.navigation_menu_list);
        // Existing menus are cleared first, so a null or empty list removes every menu.
        linearLayout.removeAllViews();
        if (menuList == null || menuList.isEmpty()) {
            return;
        }

        for (NavigationMenu navMenu : menuList) {
            ImageView imageview = new ImageView(mContext);
            imageview.setId(navMenu.getMenuId());
            imageview.setBackgroundResource(navMenu.getIconResId());
            // Each click hands the clicked view and this menu's id to the menu's own listener.
            imageview.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                navMenu.getClickListener().onClick(v, navMenu.getMenuId());
            });
            imageview.setScaleType(ImageView.ScaleType.CENTER);
            imageview.setTag(navMenu.getTag());
            // Adding the view first lets the LinearLayout give it default layout parameters, which
            // are margin parameters, so the cast works and the end margin from the dp_16 dimension
            // applies.
            linearLayout.addView(imageview);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageview.getLayoutParams();
            params.setMarginEnd(mContext.getResources().getDimensionPixelSize(R.dimen.dp_16));
            imageview.setLayoutParams(params);
        }
    }

}

/*
 * Builds a title bar by inflating a layout, keeping its child views in fields, and routing taps on
 * its left, right and menu areas to a TitleWidgetClickListener. createView must run first with a
 * non-null context, because every other method uses the fields it fills. The setters mostly toggle
 * visibility: a resource id of zero or less, or an empty string, hides the matching element
 * instead of showing it. The plain right button and the right half of the smart-program group both
 * call onRightBtnClick, so the listener cannot tell which one was tapped.
 */
package com.huawei.hwmcommonui.ui.view.title;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.mapp.hccommonui.R;

public class HCTitleWidget {

    private final static String TAG = "HCTitleWidget";

    private ImageView leftImage;

    private TextView titleText;

    private TextView rightText;

    private RelativeLayout rightImgLayout;

    private ImageView rightImg;

    private RelativeLayout searchLayout;

    private RelativeLayout leftBtnLayout;

    private LinearLayout titleLayout;

    private Context mContext;

    private LinearLayout smartProgramLayout;

    /**
     * Returns null and assigns no field when context is null. The listener is captured by the
     * click lambdas without a null check, so a null listener fails only when one of those areas is
     * tapped.
     */
    public View createView(Context context, final TitleWidgetClickListener listener) {

        if (context == null) {
            return null;
        }

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_* attributes of the inflated root are not applied until the
        // caller adds the view to a parent.
        View view = inflater.inflate(R.layout.widget_titlebar_common_layout, null);
        titleLayout = view.findViewById(R.id.title_layout);
        searchLayout = view.findViewById(R.id.layout_search);
        titleText = view.findViewById(R.id.title_text);
        leftBtnLayout = view.findViewById(R.id.title_bar_left);
        leftImage = view.findViewById(R.id.title_left_icon);
        // The right button and the two smart-program halves are kept only as locals, since nothing
        // after setup needs them beyond their click handlers.
        RelativeLayout rightBtnLayout = view.findViewById(R.id.title_bar_right);
        rightImgLayout = view.findViewById(R.id.title_right_icon_layout);
        rightImg = view.findViewById(R.id.title_right_icon);
        rightText = view.findViewById(R.id.title_right_text);
        smartProgramLayout = view.findViewById(R.id.smart_program_layout);
        RelativeLayout smartProgramLeftLayout = view.findViewById(R.id.smart_program_left_layout);
        RelativeLayout smartProgramRightLayout =
            view.findViewById(R.id.smart_program_right_layout);
        leftBtnLayout.setOnClickListener(view1 -> listener.onLeftBtnClick());
        rightBtnLayout.setOnClickListener(view1 -> listener.onRightBtnClick());
        smartProgramRightLayout.setOnClickListener(view1 -> listener.onRightBtnClick());
        smartProgramLeftLayout.setOnClickListener(view1 -> listener.onMenuBtnClick());

        return view;
    }

    /**
     * The search bar and the title text are mutually exclusive: showing one sets the other to
     * GONE.
     */
    public void showSearchBar(boolean isShow) {
        searchLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        titleText.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    public void setLayoutColor(int color) {
        titleLayout.setBackgroundColor(color);
    }


    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setRightTitleColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置右文本按钮的颜色
     *
     * @param colorList colorList
     */
    public void setRightTitleColor(ColorStateList colorList) {
        rightText.setTextColor(colorList);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * An id of zero or less hides the whole left button area, and the image already set on
     * leftImage stays in place while hidden.
     */
    public void setLeftBtnResId(int resId) {
        if (resId <= 0) {
            leftBtnLayout.setVisibility(View.GONE);
        }else{
            leftBtnLayout.setVisibility(View.VISIBLE);
            leftImage.setImageResource(resId);
        }
    }

    /**
     * Uses the same rule as setLeftBtnResId but for the right icon: the icon layout is hidden for
     * ids of zero or less, and otherwise the image is set and the layout shown.
     */
    public void showRightBtnResId(int resId) {
        if (resId <= 0) {
            rightImgLayout.setVisibility(View.GONE);
        } else {
            rightImg.setImageResource(resId);
            rightImgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When StringUtil.isEmpty reports the text as empty, the right text is hidden and keeps its
     * previous text.
     */
    public void showRightTextStr(String text) {
        if (StringUtil.isEmpty(text)) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    public void showSmartProgramBtn(boolean isShow) {
        smartProgramLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题位置
     *
     * @param isCenter true 两侧留出边距居中显示
     * false 无边距居中显示
     */
    public void showTitleLocation(boolean isCenter) {
        // Both branches center the text and replace its layout params with MATCH_PARENT in both
        // directions. They differ only in side margins: 50 dp, converted to pixels, on each side
        // when isCenter is true, and none otherwise.
        titleText.setGravity(Gravity.CENTER);
        if (isCenter) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(DensityUtil.dp2px(50), 0, DensityUtil.dp2px(50), 0);
            titleText.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            titleText.setLayoutParams(params);
        }
    }

    /**
     * Receives the taps wired in createView: the left area, the right area (from either the right
     * button or the smart-program right half), and the smart-program left half.
     */
    public interface TitleWidgetClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();

        void onMenuBtnClick();
    }
}

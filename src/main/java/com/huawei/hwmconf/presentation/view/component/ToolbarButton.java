/*
 * A LinearLayout that inflates a toolbar button layout holding an icon and a title, with setters
 * that forward to those two views and hide the title when given no text.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmmobileconfui.R;

public class ToolbarButton extends LinearLayout {
    private ImageView mImgIcon;
    private TextView mTxtTitle;

    public ToolbarButton(Context context) {
        this(context, null);
    }

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public ToolbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates into this layout, so the icon and title lookups below find the children that
        // were just added.
        inflate(getContext(), R.layout.conf_cl_toolbar_button, this);
        mImgIcon = findViewById(R.id.icon);
        mTxtTitle = findViewById(R.id.title);
    }

    public void setIconBackgroundResource(int res) {
        if (mImgIcon != null) {
            mImgIcon.setBackgroundResource(res);
        }
    }

    public void setImageResource(int res) {
        if (mImgIcon != null) {
            mImgIcon.setImageResource(res);
        }
    }

    public void setText(int txt) {
        if (mTxtTitle == null) {
            return;
        }
        // A non-positive id is treated as no text, so the title is hidden and its old text is left
        // in place.
        if (txt <= 0) {
            mTxtTitle.setVisibility(View.GONE);
            // 无效资源id无法加载文本
            return;
        }
        mTxtTitle.setText(txt);
    }

    public void setText(CharSequence txt) {
        if (mTxtTitle == null) {
            return;
        }
        // Null or empty text hides the title, but the text is still set; neither overload makes
        // the title visible again.
        if (txt == null || txt.length() == 0) {
            mTxtTitle.setVisibility(View.GONE);
        }
        mTxtTitle.setText(txt);
    }
}

/*
 * Builds an edit box with a clear icon and an optional show/hide password toggle, laid out on a
 * RelativeLayout. Every constructor runs init, which takes the edit text and both icons from an
 * inflated layout, moves them into this view and pins both icons to the bottom end of the edit
 * text. A text watcher shows or hides the icons as text appears or disappears.
 * supportClearPwdToggle, called after construction, decides whether the toggle takes part and
 * moves the clear icon aside to make room for it.
 */
package com.huawei.hwmcommonui.ui.view.editText;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

public class ClearEditTextLayout extends RelativeLayout
{
    /**
     * 清空按钮距离编辑框的间距
     */
    public static final int CLEAR_BTN_HORIZONTAL_SPACE = 24;

    /**
     * 密码按钮距离编辑框的间距(如果有清空按钮，则是距离清空按钮的间距)
     */
    public static final int PWD_BTN_HORIZONTAL_SPACE = 30;

    private ImageView mImageView;

    private ImageView mPwdToggleImageView;

    /**
     * After init this holds only the inflated layout minus the three views moved out of it; it
     * serves as a source of child views.
     */
    LinearLayout mEditTextContainer;

    private SubLineEditText mEditText;

    /**
     * The text watcher reads this on each change, so turning it on does not show the toggle until
     * the text next changes.
     */
    private boolean isClearPwdToggleSupport = false; // 默认不支持自定义开关密码

    public ClearEditTextLayout(Context context)
    {
        super(context);
        init(context);
    }

    public ClearEditTextLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ClearEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // The null parent leaves the inflated layout unattached, so it acts only as a holder for
        // the views picked out below.
        mEditTextContainer = (LinearLayout)inflate(context, R.layout.comui_dialog_edit_edittext, null);
        mEditText = (SubLineEditText)mEditTextContainer.findViewById(R.id.edit_dialog_edit_text);
        // A right padding of 24 dp keeps typed text from running under the clear icon, which sits
        // at the edit text's end.
        mEditText.setPadding(0, 0, DensityUtil.dp2px(CLEAR_BTN_HORIZONTAL_SPACE), 0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A view that still has a parent cannot be added to another one, so each view is detached
        // from the inflated container before addView is called; both icons follow the same
        // pattern.
        mEditTextContainer.removeView(mEditText);
        addView(mEditText, params);

        mImageView = (ImageView)mEditTextContainer.findViewById(R.id.edit_dialog_clear);
        mImageView.setImageResource(R.drawable.comui_edittext_clear);
        mImageView.setVisibility(GONE);
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 4 dp bottom margin lifts the icon off the edit text's bottom edge, where
        // SubLineEditText draws its underline.
        imageViewParams.bottomMargin = DensityUtil.dp2px(4);
        // Both icons get the same end and bottom rules, so they would overlap;
        // supportClearPwdToggle separates them with a right margin on this icon.
        imageViewParams.addRule(ALIGN_END, R.id.edit_dialog_edit_text);
        imageViewParams.addRule(ALIGN_BOTTOM, R.id.edit_dialog_edit_text);
        mEditTextContainer.removeView(mImageView);
        addView(mImageView, imageViewParams);

        mPwdToggleImageView = (ImageView)mEditTextContainer.findViewById(R.id.edit_dialog_hide_or_clear);
        // The toggle starts hidden and only becomes visible through the text watcher once the
        // toggle is enabled.
        mPwdToggleImageView.setVisibility(GONE);
        LayoutParams pwdViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pwdViewParams.bottomMargin = DensityUtil.dp2px(4);
        pwdViewParams.addRule(ALIGN_END, R.id.edit_dialog_edit_text);
        pwdViewParams.addRule(ALIGN_BOTTOM, R.id.edit_dialog_edit_text);
        mEditTextContainer.removeView(mPwdToggleImageView);
        addView(mPwdToggleImageView, pwdViewParams);
        setGravity(Gravity.CENTER);

        // 设置清空图标点击事件
        mImageView.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // Clearing the Editable fires the text watcher below with empty text, which hides this
            // icon again.
            Editable e = mEditText.getEditableText();
            if (e != null)
            {
                e.clear();
            }
        });

        // 设置文本变化监听及对应清空按钮的联动显示和隐藏
        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // TextUtils.isEmpty treats null and zero-length text alike. Empty text makes the
                // icons INVISIBLE rather than GONE, as they were at first.
                if (!TextUtils.isEmpty(s))
                {
                    mImageView.setVisibility(VISIBLE);

                    if (isClearPwdToggleSupport)
                    {
                        mPwdToggleImageView.setVisibility(VISIBLE);
                    }
                }
                else
                {
                    mImageView.setVisibility(INVISIBLE);

                    if (isClearPwdToggleSupport)
                    {
                        mPwdToggleImageView.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        // 设置密码显示和隐藏
        mPwdToggleImageView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The selected state records whether the password is shown as plain text, and it is
            // read before being flipped. Example: on the first tap the view is not selected, so
            // isPwdShow is false. The view becomes selected, the view drawable is set and the
            // input type becomes plain text.
            boolean isPwdShow = v.isSelected();
            v.setSelected(!isPwdShow);

            mPwdToggleImageView.setImageResource(isPwdShow ? R.drawable.commonui_pwd_hide : R.drawable.commonui_pwd_view);

            if (null != mEditText)
            {
                mEditText.setInputType(isPwdShow ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : InputType.TYPE_CLASS_TEXT);
                // After the input type changes, the code takes focus and puts the cursor after the
                // last character so typing carries on at the end.
                mEditText.requestFocus();
                mEditText.setSelection((mEditText.getText().length()));
            }
        });
    }

    /**
     * With the toggle on, the right padding grows to 24 + 30 = 54 dp and the clear icon gets a 30
     * dp right margin, so it sits left of the toggle. Turning it off restores 24 dp of padding and
     * a zero margin, and hides the toggle.
     */
    public void supportClearPwdToggle(boolean isSupported)
    {
        this.isClearPwdToggleSupport = isSupported;

        if (isSupported)
        {
            // 设置清空按钮距离暗码按钮间距 和 暗码按钮距离edittext的间距
            mEditText.setPadding(0, 0, DensityUtil.dp2px(CLEAR_BTN_HORIZONTAL_SPACE + PWD_BTN_HORIZONTAL_SPACE), 0);
            // The cast holds because init added the icon to this RelativeLayout with
            // RelativeLayout params.
            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            imageViewParams.rightMargin = DensityUtil.dp2px(PWD_BTN_HORIZONTAL_SPACE);
            mImageView.setLayoutParams(imageViewParams);
        }
        else
        {
            mEditText.setPadding(0, 0, DensityUtil.dp2px(CLEAR_BTN_HORIZONTAL_SPACE), 0);
            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            imageViewParams.rightMargin = 0;
            mImageView.setLayoutParams(imageViewParams);
            mPwdToggleImageView.setVisibility(GONE);
        }
    }

    /**
     * Returns the SubLineEditText that init moved into this layout.
     */
    public EditText getEditText()
    {
        return mEditText;
    }

    public ImageView getImageView()
    {
        return mImageView;
    }
}

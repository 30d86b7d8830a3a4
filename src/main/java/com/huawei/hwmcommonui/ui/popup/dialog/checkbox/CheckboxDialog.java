/*
 * Extends BaseDialog with its own inflated layout holding a title, a message and a checkbox,
 * placed above the base content area. Its title and message fields are separate from BaseDialog's
 * private ones. The setters here therefore write only to the checkbox layout, while BaseDialog's
 * own title and message stay hidden unless set through the base methods. Buttons still come from
 * BaseDialog.addAction, and the checked state is read back with isChecked.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.checkbox;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

/**
 * @Description: 带checkBox选项的对话框
 */
public class CheckboxDialog extends BaseDialog {

    private TextView mMessage;
    private CheckBox mCheckBox;
    private TextView mTitle;
    private LinearLayout mDialogLayout;
    private RelativeLayout mCheckboxContainer;

    public CheckboxDialog(@NonNull Context context) {
        this(context, false, null);
    }

    /**
     * super has already run BaseDialog's setup, so mRootView and mDialogContainer exist when init
     * adds the checkbox layout.
     */
    public CheckboxDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected CheckboxDialog(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    /**
     * Private, so it is distinct from BaseDialog's private init; both run, the base one first.
     */
    private void init() {
        setContentView(mRootView);
        mDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.comui_dialog_checkbox, null);
        mCheckboxContainer = mDialogLayout.findViewById(R.id.checkbox_dialog_box_layout);
        mMessage = mDialogLayout.findViewById(R.id.checkbox_dialog_message);
        mCheckBox = mDialogLayout.findViewById(R.id.checkbox_dialog_box);
        mTitle = mDialogLayout.findViewById(R.id.checkbox_dialog_title);
        // Wrap-content height with margins of 24, 20, 24 and 0 dp, so the block sizes to its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dp2px(24), DensityUtil.dp2px(20), DensityUtil.dp2px(24), 0);
        mDialogLayout.setLayoutParams(params);
        // Index 0 puts this layout ahead of the base content layout, which moves to index 1.
        this.mDialogContainer.addView(mDialogLayout, 0);
    }

    /**
     * Taking a String, this overloads Dialog.setTitle(CharSequence) and sets this layout's title,
     * not the base one.
     */
    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    public void setTitleSize(@DimenRes int size) {
        // The @DimenRes id is resolved to a pixel size before it is applied.
        this.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(size));
    }

    @Override
    public void setTitleColor(@ColorRes int color) {
        this.mTitle.setTextColor(mContext.getResources().getColor(color));
    }

    public void setTitleGravity(int titleGravity) {
        this.mTitle.setGravity(titleGravity);
    }

    public void setCheckboxText(String text) {
        this.mCheckBox.setText(text);
    }

    public String getCheckboxText() {
        return this.mCheckBox.getText().toString();
    }

    public void setCheckboxTextColor(@ColorRes int color) {
        this.mCheckBox.setTextColor(mContext.getResources().getColor(color));
    }

    public void setCheckboxTextSize(@DimenRes int size) {
        // As with the title, the resource id is resolved to a pixel text size.
        this.mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(size));
    }

    public void setCheckboxPosition(int gravity) {
        // The gravity applies to the container around the checkbox, not to the checkbox's own
        // text.
        this.mCheckboxContainer.setGravity(gravity);
    }

    public void setChecked(boolean isChecked) {
        this.mCheckBox.setChecked(isChecked);
    }

    public boolean isChecked() {
        return this.mCheckBox.isChecked();
    }

    public void setCheckboxMessage(String message) {
        // Null or empty text hides the message; otherwise the text is set and shown, so a later
        // empty call hides it again.
        if (TextUtils.isEmpty(message)) {
            this.mMessage.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.mMessage, View.GONE);
        } else {
            this.mMessage.setText(message);
            this.mMessage.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.mMessage, View.VISIBLE);
        }
    }

    public String getCheckboxMessage() {
        return this.mMessage.getText().toString();
    }

    public void setCheckboxMessageColor(@ColorRes int color) {
        this.mMessage.setTextColor(mMessage.getResources().getColor(color));
    }
}

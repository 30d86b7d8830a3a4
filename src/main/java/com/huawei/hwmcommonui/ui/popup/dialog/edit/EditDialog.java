/*
 * Builds a vertical block holding the input line, a hidden note and a hidden check box, and
 * inserts it into the base dialog's container at index 1. The text watcher, setAllowInputNullable
 * and show all call updateConfirmEnabled, so once empty input is disallowed the confirm button's
 * enabled state follows the text. The setters are package-private, so only classes in this package
 * can call them.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.view.editText.ClearEditTextLayout;
import com.huawei.hwmcommonui.utils.DensityUtil;

/**
 * A dialog with one input line (with a clear button, optionally a show/hide toggle for passwords),
 * an optional note under it and an optional check box, above the base dialog's title and buttons.
 */
public class EditDialog extends com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog {
    private final ClearEditTextLayout editLayout;
    private final TextView alterView;
    private final CheckBox checkBox;
    /**
     * The default of true leaves the confirm button alone; false ties the button to the input
     * being non-empty.
     */
    private boolean allowInputNullable = true;

    public EditDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editLayout = new ClearEditTextLayout(context);
        layout.addView(editLayout);
        alterView = new TextView(context);
        // The note and the check box start GONE, so they take no space until made visible.
        alterView.setVisibility(View.GONE);
        layout.addView(alterView);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        layout.addView(checkBox);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 24 dp margins on each side and 8 dp below, converted to pixels by DensityUtil.
        params.setMargins(DensityUtil.dp2px(24), 0, DensityUtil.dp2px(24), DensityUtil.dp2px(8));
        // Index 1 places the block right after the container's first child.
        mDialogContainer.addView(layout, 1, params);
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state is checked again after every edit.
                updateConfirmEnabled();
            }
        });
    }

    private EditText getEditText() {
        return editLayout.getEditText();
    }

    /**
     * With null input not allowed, the last (confirm) button is enabled only while there is text.
     */
    private void updateConfirmEnabled() {
        // With no buttons there is nothing to enable or disable; show checks again later.
        if (allowInputNullable || buttons.isEmpty()) {
            return;
        }
        // The last button in the list is taken as the confirm button.
        Button confirm = buttons.get(buttons.size() - 1);
        confirm.setEnabled(!TextUtils.isEmpty(getInput()));
    }

    public String getInput() {
        return getEditText().getText().toString();
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    void setHint(String hint) {
        getEditText().setHint(hint);
    }

    void setInputType(int inputType) {
        getEditText().setInputType(inputType);
    }

    void setInputTypePassword() {
        // Replaces any earlier input type entirely rather than adding the password variation to
        // it.
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    void supportShowAndHideToggle(boolean support) {
        editLayout.supportClearPwdToggle(support);
    }

    void setDefaultValue(String value) {
        getEditText().setText(value);
        // Moves the cursor to the end of the preset text; this step is skipped for null.
        if (value != null) {
            getEditText().setSelection(getEditText().getText().length());
        }
    }

    void setMaxLength(int maxLength) {
        // A zero or negative length leaves the filters as they are; a positive one replaces all
        // existing filters with a single length limit.
        if (maxLength > 0) {
            getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
    }

    void setAllowInputNullable(boolean allowInputNullable) {
        this.allowInputNullable = allowInputNullable;
        // Applied at once, so a dialog that is already showing updates its button.
        updateConfirmEnabled();
    }

    void setAntiScreenshot(boolean antiScreenshot) {
        if (antiScreenshot && getWindow() != null) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings; nothing in
            // this class removes it again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    void setAlter(String alter) {
        alterView.setText(alter);
    }

    void setAlterVisibility(int visibility) {
        alterView.setVisibility(visibility);
    }

    @Override
    public void show() {
        // Refreshes the confirm button state just before showing, covering buttons added after the
        // last text or flag change.
        updateConfirmEnabled();
        super.show();
    }
}

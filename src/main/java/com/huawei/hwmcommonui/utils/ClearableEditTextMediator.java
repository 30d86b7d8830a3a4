/*
 * Ties an EditText to a clear button, showing the button only while the field has focus and holds
 * text; tapping the button empties the field. The constructor registers this object as the field's
 * focus listener and text watcher and as the button's click listener. It then forwards focus
 * changes and afterTextChanged to optional outer listeners after updating the button. With
 * setIsPort on, each edit is also reduced to a port-number form.
 */
package com.huawei.hwmcommonui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.Normalizer;

/**
 * 使一些EditText具有清空文本的功能
 *
 */

@NBSInstrumented
public class ClearableEditTextMediator implements OnFocusChangeListener,View.OnClickListener,
        TextWatcher{

    /**
     * Upper limit for port input; larger numbers are replaced by this value.
     */
    private static final int PORT_MAX_VALUE  = 65535;
    private static final char IP_FIRST_ZERO  = '0';

    private EditText mEditText;
    private View mClearButton;
    private OnFocusChangeListener mOnFocusChangeListener;
    private TextWatcher mOnTextChangeListener;

    private boolean isPort = false;

    public ClearableEditTextMediator(View rootView, int editTextResId, int buttonResId) {
        this(rootView, editTextResId, buttonResId, null, null);
    }

    public ClearableEditTextMediator(View rootView, int editTextResId, int buttonResId,
        OnFocusChangeListener onFocusChangeListener, TextWatcher onTextChangeListener) {
        // A view that is not found simply leaves its listener unattached.
        mEditText = (EditText) rootView.findViewById(editTextResId);
        mClearButton = rootView.findViewById(buttonResId);

        if(mEditText != null){
            mEditText.setOnFocusChangeListener(this);
            mEditText.addTextChangedListener(this);
        }
        if(mClearButton != null){
            mClearButton.setOnClickListener(this);
        }

        // The EditText keeps only one focus listener, so a caller's focus listener has to be
        // passed here and forwarded rather than set on the field directly.
        mOnFocusChangeListener = onFocusChangeListener;
        mOnTextChangeListener = onTextChangeListener;
    }

    /**
     * set whether the input is a port number
     */
    public void setIsPort(boolean port) {
        isPort = port;
    }

    @Override
    public void onClick(View v) {
        // setText("") triggers afterTextChanged, which hides the button as well; the explicit hide
        // does not depend on that callback.
        mEditText.setText("");
        mClearButton.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View editText, boolean hasFocus) {
        if (hasFocus && mEditText.getText().length() > 0) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }

        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(editText, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        if(isPort) {
            // Port cleanup runs before the visibility check. Its own edits re-enter
            // afterTextChanged, so cleanup repeats until the text stops changing, for example
            // "0080" becomes "080" and then "80".
            portTextChanged(mEditText);
        }

        if (editable.length() > 0 && mEditText.hasFocus()) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }

        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.afterTextChanged(editable);
        }
    }

    private void portTextChanged(TextView textView) {
        CharSequence s = textView.getText();
        if("".equals(s.toString())){
            return;
        }
        try {
            // Normalized to NFC before parsing; the parsed value is used only for the upper-limit
            // check.
            int value = Integer.parseInt( Normalizer.normalize(s.toString(), Normalizer.Form.NFC));
            // A leading zero is removed one character at a time through the re-entrant callback.
            if(s.charAt(0) == IP_FIRST_ZERO){ // 首字不可是0
                ((Editable) textView.getText()).replace(0, 1, "");
            }else if (value > PORT_MAX_VALUE) {
                // A value above the limit is replaced, so "70000" becomes "65535".
                textView.setText("");
                textView.append(String.valueOf(PORT_MAX_VALUE));
            }
        } catch (NumberFormatException nfe) {
            // Text that does not parse loses its last character, so "80a" becomes "80". A number
            // too long for an int, such as "99999999999", is also shortened one digit per pass
            // until it parses, and is then capped at 65535.
            textView.setText("");
            textView.append(s.subSequence(0, s.length() - 1));
        }
    }
}

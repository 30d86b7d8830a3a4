/*
 * Toggles two buttons together from the password field's length after every edit; the field and
 * both buttons are fixed at construction.
 */
package com.drarezo.start.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the clear and the show-password buttons of the password field only while it holds text.
 */
public class LoginPwdTextWatcher implements TextWatcher {
    private final EditText editText;
    private final View clearButton;
    private final View showButton;

    public LoginPwdTextWatcher(EditText editText, View clearButton, View showButton) {
        this.editText = editText;
        this.clearButton = clearButton;
        this.showButton = showButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is read from the field itself rather than from s. An empty field (length 0)
        // hides both buttons, and INVISIBLE keeps their space in the layout so the row does not
        // shift.
        int visibility = editText.length() > 0 ? View.VISIBLE : View.INVISIBLE;
        clearButton.setVisibility(visibility);
        showButton.setVisibility(visibility);
    }
}

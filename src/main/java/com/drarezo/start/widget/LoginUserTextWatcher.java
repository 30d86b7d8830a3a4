/*
 * Re-checks the username field after each edit and toggles one clear button from its length.
 */
package com.drarezo.start.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the clear button of the username field only while the field holds text.
 */
public class LoginUserTextWatcher implements TextWatcher {
    private final EditText editText;
    private final View clearButton;

    public LoginUserTextWatcher(EditText editText, View clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text, even one character, shows the button; an empty field hides it with INVISIBLE,
        // which keeps its place in the layout.
        clearButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Builds its layout in code. It shows either a selectable text with the "result" extra or, when
 * the "mode" extra is 1, an input box and a button that hand the typed code to MideaScanCallback
 * as though it had been scanned.
 */
package com.branoro.brcode.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.brcode.R;
import com.branoro.brcode.result.MideaScanCallback;

/**
 * Shows a scanned text of no known kind ("result" extra); with "mode" 1 it takes a code typed by
 * hand instead and acts on it as if it had been scanned.
 */
public class ResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp of padding to pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        setTitle(R.string.scan_title);
        // Any mode other than 1, including a missing extra, shows the result text.
        if (getIntent().getIntExtra("mode", 0) == 1) {
            EditText input = new EditText(this);
            input.setHint(R.string.scan_manual_input_hint);
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> {
                // Surrounding spaces are trimmed and an empty input does nothing, so a blank code
                // is never passed on.
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // A new callback is made for each press, with this activity as its context.
                    new MideaScanCallback(this).onAnalyzeText(text);
                }
            });
            root.addView(input, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            TextView text = new TextView(this);
            text.setTextIsSelectable(true);
            // getCharSequenceExtra keeps styled text; a missing extra leaves the view empty.
            text.setText(getIntent().getCharSequenceExtra("result"));
            root.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(root);
    }
}

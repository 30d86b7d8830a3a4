/*
 * Extends the AppCompat edit text to draw an underline whose colour depends on whether the field
 * holds text. The constructor sets up a stroke paint and a text watcher that swaps the paint's
 * colour, and onDraw draws the line in the current colour.
 */
package com.huawei.hwmcommonui.ui.view.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.mapp.hccommonui.R;

public class SubLineEditText extends android.support.v7.widget.AppCompatEditText {

    private Canvas canvas;
    private Paint mPaint = new Paint();

    public SubLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.w3_widget_separator_line));
        mPaint.setAntiAlias(true);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the paint colour changes here; the line takes the new colour on the next
                // onDraw after the text change.
                if (s.length() > 0) {
                    mPaint.setColor(getResources().getColor(R.color.dialog_edit_text_underline));
                } else {
                    mPaint.setColor(getResources().getColor(R.color.w3_widget_separator_line));
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // The line sits 2 px above the bottom edge. Its end x of Integer.MAX_VALUE is clipped at
        // the view's edge, so the line spans the full width.
        canvas.drawLine(0, getHeight() - 2, Integer.MAX_VALUE, getHeight() - 2, mPaint);
    }

}

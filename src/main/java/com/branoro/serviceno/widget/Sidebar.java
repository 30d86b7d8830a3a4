/*
 * Draws a vertical column of letters and maps touches on it to the letter under the finger.
 * `onDraw` computes the letter band height, which the touch handling then reuses, so touch mapping
 * depends on a prior draw. Moving across letters highlights the current one, notifies the listener
 * and shows it in the optional dialog view, and lifting the finger clears the highlight and hides
 * that view.
 */
package com.branoro.serviceno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.serviceno.R;

public class Sidebar extends View {
    private String[] letter = new String[0];
    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int choose = -1;
    private Paint mPaint = new Paint();
    private TextView mDialog;
    /**
     * Set in `onDraw` to three quarters of the measured height; `dispatchTouchEvent` divides by
     * it.
     */
    private int height;
    private int singleHeight;

    public Sidebar(Context context) {
        super(context);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLetter(String[] letter) {
        this.letter = letter;
        invalidate();
    }

    public void setDialog(TextView mDialog) {
        this.mDialog = mDialog;
    }

    /**
     * Treats the argument as an sp value and returns pixels scaled by the display metrics.
     */
    private float getTextSizeDp(int px) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, px, getResources()
                        .getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the top three quarters of the view are used for letters. For example, a measured
        // height of 800 with 20 letters gives `height` 600 and `singleHeight` 30.
        height = getMeasuredHeight() * 3 / 4;

        if (letter.length > 0) {
            singleHeight = height / letter.length;
        } else {
            singleHeight = height;
        }

        int normalColor = getResources().getColor(R.color.blue);
        float normalTextSize = getTextSizeDp(12);

        if (letter.length > 0) {
            for (int i = 0; i < letter.length; i++) {
                // Paint settings are reapplied for every letter because `reset()` at the end of
                // each pass wipes them, which also stops the highlight colour and fake bold from
                // leaking into the next letter.
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mPaint.setAntiAlias(true);
                mPaint.setColor(Color.GRAY);
                mPaint.setTextSize(normalTextSize);
                if (choose != -1 && choose == i) {
                    mPaint.setColor(normalColor);
                    mPaint.setFakeBoldText(true);
                }
                float xPos = (getWidth() - mPaint.measureText(letter[i])) / 2;
                // The baseline sits at the bottom of each slot: with `singleHeight` 30, letter 0
                // is drawn at y 30 and letter 4 at y 150.
                float yPos = singleHeight * i + singleHeight;
                canvas.drawText(letter[i], xPos, yPos, mPaint);
                mPaint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letter.length > 0) {
            final int action = event.getAction();
            final int oldChoose = choose;
            // Scales the touch y over the letter band: y 150 with `height` 600 and 20 letters
            // gives 150/600*20 = 5. Touches below the band give values at or past the array
            // length.
            int c = (int) (event.getY() / height * letter.length);
            switch (action) {
                case MotionEvent.ACTION_UP:
                    choose = -1;
                    setBackgroundColor(Color.TRANSPARENT);
                    invalidate();
                    if (mDialog != null) {
                        mDialog.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(mDialog, View.INVISIBLE);
                    }
                    break;
                default:
                    setBackgroundColor(Color.TRANSPARENT);
                    // Only a change of slot triggers work. An out-of-range slot sends no callback
                    // and shows no dialog, but it is still stored in `choose`, so no letter is
                    // highlighted.
                    if (oldChoose != c) {
                        if (c >= 0 && c < letter.length) {
                            if (onTouchingChangedListener != null) {
                                onTouchingChangedListener.onTouchingChanged(
                                        letter[c]);
                            }
                            if (mDialog != null) {
                                mDialog.setText(letter[c]);
                                mDialog.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(mDialog, View.VISIBLE);
                            }
                        }
                        choose = c;
                        invalidate();
                    }
                    break;
            }
        }
        // Every event is consumed, even when there are no letters, so touches never pass through
        // this view.
        return true;
    }

    private OnTouchingChangedListener onTouchingChangedListener;

    public void setOnTouchingChangedListener(
            OnTouchingChangedListener onTouchingChangedListener) {
        this.onTouchingChangedListener = onTouchingChangedListener;
    }

    public interface OnTouchingChangedListener {
        void onTouchingChanged(String letter);
    }
}

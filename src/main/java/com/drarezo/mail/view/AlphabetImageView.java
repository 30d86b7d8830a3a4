/*
 * Draws a filled circle in a given colour with one white uppercase letter centred on it; setText
 * picks the letter from a name and sets the colour, and onDraw paints only the circle and the
 * letter.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A round avatar showing the first letter of a name on a colour.
 */
public class AlphabetImageView extends AppCompatImageView {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLetter = "";

    public AlphabetImageView(Context context) {
        this(context, null);
    }

    public AlphabetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(CharSequence name, int color) {
        String s = name == null ? "" : name.toString().trim();
        // Takes the first code point, so a character outside the basic plane is not split; a null
        // or blank name gives no letter, leaving only the circle.
        mLetter = TextUtils.isEmpty(s) ? "" : s.substring(0, s.offsetByCodePoints(0, 1)).toUpperCase();
        mCirclePaint.setColor(color);
        invalidate();
    }

    public String getLetter() {
        return mLetter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, e.g. 50 for a 100 by 120 view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mCirclePaint);
        mTextPaint.setTextSize(r);
        // The text size equals the radius. Subtracting half of ascent plus descent from the centre
        // puts the glyph's middle at the centre, since ascent is negative.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mLetter, getWidth() / 2f, y, mTextPaint);
    }
}

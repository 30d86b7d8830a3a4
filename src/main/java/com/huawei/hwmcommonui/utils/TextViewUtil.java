/*
 * Text helpers for TextView: one re-ellipsizes a view's text once it is laid out and shown, the
 * other measures the single-line width of a string at a given text size.
 */
package com.huawei.hwmcommonui.utils;

import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtil
{
    public static void ellipsizeEmoji(final TextView textView, final String text) {

        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layouts where the view is not shown are skipped and the listener stays attached.
                // The first shown layout removes it, so the ellipsizing runs once.
                if (textView.isShown()) {

                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Available width is the view width minus compound padding on both sides,
                    // which also covers any compound drawables.
                    int line = textView.getWidth() - textView.getCompoundPaddingRight() - textView.getCompoundPaddingLeft();
                    // The view's current text is cut to fit that width, using the view's own paint
                    // and ellipsize mode.
                    CharSequence newText = TextUtils.ellipsize(textView.getText(), textView.getPaint(), line, textView.getEllipsize());
                    textView.setText(newText);
                }
            }
        });
    }

    public static int getTextWidth(String textContent, float textSize)
    {
        int width = 0;
        // Null or empty text gives a width of 0; otherwise the desired width in pixels is
        // truncated to an int.
        if (!TextUtils.isEmpty(textContent))
        {
            TextPaint paint = new TextPaint();
            paint.setTextSize(textSize);
            width = (int)Layout.getDesiredWidth(textContent, paint);
        }

        return width;
    }
}

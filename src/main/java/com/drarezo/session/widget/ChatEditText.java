/*
 * An emoji-capable chat input that can carry a reply text. It swallows the delete key while the
 * typed content is no longer than that reply text, and it can cap its measured height. After every
 * edit, the text watcher recomputes canDelete, and dispatchKeyEvent reads it. setMaxHeight only
 * stores the cap, and onMeasure applies it.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.sticker.emojicon.EmojiconEditText;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.textview.McLinkTextView;
import com.branoro.connect.R;

public class ChatEditText extends EmojiconEditText {
    public ChatEditText(Context context) {
        super(context);
        init();
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private int mMaxHeight;
    private boolean mMaxHeightSet;
    /**
     * Starts false, so delete is blocked until the first text change updates it.
     */
    private boolean canDelete = false;
    private LinearLayout layout;
    private TextPaint replyPaint = new TextPaint();
    private String replyText;

    private void init() {
        addTextChangedListener(textWatcher);
        replyPaint = new TextPaint();
        replyPaint.setAntiAlias(true);
        // The size is in pixels, since setTextSize on a TextPaint takes raw pixels.
        replyPaint.setTextSize(12);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // block deleting into the reply text
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && !canDelete) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = heightMeasureSpec;
        // Once a non-negative cap is set, the parent's height spec is replaced with AT_MOST
        // mMaxHeight, whatever mode the parent asked for.
        if (mMaxHeightSet && mMaxHeight > -1) {
            h = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, h);
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String text) {
        replyText = text;
        // A layout pass and a redraw follow so the view reflects the new reply text.
        requestLayout();
        invalidate();
    }

    private LinearLayout getLayout(Context context) {
        // Returns null while there is no reply text. Otherwise the layout is built once and
        // cached, so later setReplyText calls do not change the text it shows.
        if (replyText == null) {
            return null;
        }
        if (layout == null) {
            // 10 dp, converted to pixels, is used as padding on all four sides of the reply text.
            int width = SizeUtils.dp2px(context, 10);
            layout = new LinearLayout(context);

            McLinkTextView textView = new McLinkTextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(textView, VISIBLE);
            textView.setText(replyText);
            textView.setTextColor(ContextCompat.getColor(context, R.color.p_session_reply_text));
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.p_session_reply_bg));
            textView.setPadding(width, width, width, width);


            layout.addView(textView);
        }
        return layout;
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        // The cap is kept here and super.setMaxHeight is not called. onMeasure applies the cap
        // instead.
        mMaxHeight = maxPixels;
        mMaxHeightSet = true;
    }

    TextWatcher textWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With a reply text of length 5, content of length 8 allows delete and content of
            // length 5 blocks it. With no reply text, delete is always allowed.
            if (!TextUtils.isEmpty(replyText)) {
                final int len = temp.length();
                int extra = replyText.length();
                canDelete = len > extra;
            } else if (!canDelete) {
                canDelete = true;
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

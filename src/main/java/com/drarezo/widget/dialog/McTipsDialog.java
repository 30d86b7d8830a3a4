/*
 * Builder collects an icon type, a word and cancelability. create() then makes a title-less dialog
 * and builds its content in code: a vertical, centred box with a rounded background, an optional
 * icon and the word beneath it.
 */
package com.drarezo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarezo.util.SizeUtils;
import com.branoro.connect.R;

/**
 * A small dark box in the middle of the screen: a spinner (icon type 1) or a sign for success
 * (2), failure (3) or information (4), and a word under it in the view of id "dialog_tip".
 */
public class McTipsDialog extends Dialog {

    public static final int ICON_TYPE_NOTHING = 0;
    public static final int ICON_TYPE_LOADING = 1;
    public static final int ICON_TYPE_SUCCESS = 2;
    public static final int ICON_TYPE_FAIL = 3;
    public static final int ICON_TYPE_INFO = 4;

    public McTipsDialog(Context context) {
        super(context);
        // Has to run before content is set, because the platform refuses window features requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private int iconType = ICON_TYPE_NOTHING;
        /**
         * Null by default, which hides the word view.
         */
        private CharSequence tipWord;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public McTipsDialog create() {
            McTipsDialog dialog = new McTipsDialog(context);
            dialog.setCancelable(cancelable);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int padding = SizeUtils.dp2px(context, 16);
            box.setPadding(padding, padding, padding, padding);
            // At least 120 dp wide, so an icon alone or a short word still gets a box of that
            // width.
            box.setMinimumWidth(SizeUtils.dp2px(context, 120));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6333333);
            background.setCornerRadius(SizeUtils.dp2px(context, 12));
            box.setBackground(background);
            if (iconType == ICON_TYPE_LOADING) {
                // The platform's default indeterminate spinner.
                box.addView(new ProgressBar(context));
            } else if (iconType != ICON_TYPE_NOTHING) {
                TextView sign = new TextView(context);
                sign.setTextSize(28);
                sign.setTextColor(Color.WHITE);
                sign.setGravity(Gravity.CENTER);
                // Any type that is not 0, 1, 2 or 3, so 4 or an unlisted number, gets the
                // information sign.
                sign.setText(iconType == ICON_TYPE_SUCCESS ? "✓" : iconType == ICON_TYPE_FAIL ? "✕" : "i");
                box.addView(sign);
            }
            TextView word = new TextView(context);
            // With this id, code holding the dialog can find the word view and change its text.
            word.setId(R.id.dialog_tip);
            word.setTextColor(Color.WHITE);
            word.setGravity(Gravity.CENTER);
            word.setText(tipWord);
            // A null or empty word collapses its view, leaving only the icon.
            word.setVisibility(TextUtils.isEmpty(tipWord) ? View.GONE : View.VISIBLE);
            box.addView(word);
            dialog.setContentView(box);
            // Makes the window's own background transparent so only the rounded box shows.
            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            return dialog;
        }
    }
}

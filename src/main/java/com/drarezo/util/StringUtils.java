package com.drarezo.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

/** Text helpers: keyword highlighting and strings looked up by name. */
public final class StringUtils {

    private StringUtils() {
    }

    /** Colours every occurrence of the keyword (ignoring case) in the text. */
    public static CharSequence setKeywordColor(Context context, String text, String keyword, int colorRes) {
        if (text == null) return "";
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) return spannable;
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int color = ContextCompat.getColor(context, colorRes);
        for (int start = lowerText.indexOf(lowerKey); start >= 0; start = lowerText.indexOf(lowerKey, start + lowerKey.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + lowerKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** A string resource of the app looked up by its name; the name itself when there is none. */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /**
     * Keeps the first highlighted keyword of a one-line text in sight: when the line is cut, the
     * text before the keyword is shortened to "…" so the keyword shows.
     */
    public static void setTextViewSpannableEllipsizeEnd(TextView textView) {
        textView.post(() -> {
            CharSequence text = textView.getText();
            if (!(text instanceof Spannable) || textView.getLayout() == null) return;
            Spannable spannable = (Spannable) text;
            ForegroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
            if (spans.length == 0) return;
            int start = spannable.getSpanStart(spans[0]);
            int visibleEnd = textView.getLayout().getLineEnd(0);
            if (start < visibleEnd || start < 4) return;
            CharSequence tail = text.subSequence(start - 2, text.length());
            textView.setText(TextUtils.concat("…", tail));
        });
    }
}

package com.drarezo.mail.helper;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

public class HtmlConverter {
    /** A page that shows one status line in place of a message. */
    public static String wrapStatusMessage(CharSequence status) {
        return "<html><body><div style=\"text-align:center; color: grey;\">" + TextUtils.htmlEncode(status.toString())
                + "</div></body></html>";
    }

    public static Spanned htmlToSpanned(String html) {
        return Html.fromHtml(html);
    }

    /** Html for plain text: escaped, line breaks kept. */
    public static String textToHtml(String text) {
        return TextUtils.htmlEncode(text == null ? "" : text).replace("\n", "<br>");
    }

    public static String htmlToText(String html) {
        return html == null ? "" : Html.fromHtml(html).toString();
    }
}

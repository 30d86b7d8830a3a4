/*
 * Writes plain text to the system clipboard and reads back the first item of the current clip. It
 * falls back to an empty string when the service, a clip or an item is missing.
 */
package com.huawei.hwmcommonui.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to and reads text from the clipboard.
 */
public class ClipboardUtil {
    private ClipboardUtil() {
    }

    public static void doCopy(String content, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", content));
        }
    }

    /**
     * @return the clipboard's text, or "" when it holds none
     */
    public static String getClipboardContent(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText turns non-text items, such as a URI or an intent, into text, so only a null
        // result needs the empty-string fallback.
        CharSequence text = manager.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}

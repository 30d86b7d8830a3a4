/*
 * A chat input field that takes over paste so that clipboard text goes through the emotion parser
 * and is inserted as spans within a length limit. onTextContextMenuItem takes the first clipboard
 * item and dealPasteText converts it with parseEmotion. The converted text is then either cut to
 * fit maxMessageLength, or the selection is deleted and dealWithEditableNotNull splices the text
 * in at the cursor. Both paths rebuild the whole text with setText and then move the cursor.
 * Action modes are passed through CustomViewUtils, and scroll changes are forwarded to an optional
 * OnScrollListener.
 */
package com.huawei.hwmchat.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;

import com.huawei.hwmchat.util.CustomViewUtils;
import com.huawei.hwmchat.util.EmotionParseUtil;
import com.huawei.hwmchat.util.SpannableStringParser;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;

/**
 * 自定义消息输入框，支持粘贴表情
 */
public class SpanPasteEditText extends AppCompatAutoCompleteTextView {
    private static final String TAG = SpanPasteEditText.class.getSimpleName();

    /**
     * Limit in chars of the text after parsing, so an emotion counts as many chars as the parser's
     * output holds. The default is 3000.
     */
    private int maxMessageLength = 3000;

    private Context context;

    private SpannableStringParser parser;

    private OnScrollListener onScrollListener;

    private static String FACE_REG = "[^\\u2026\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u0080-\\u009F\\u2000-\\u201f\r\n]";

    public SpanPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parser = new SpannableStringParser();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both overloads pass the action mode started by super through CustomViewUtils before
        // returning it.
        return CustomViewUtils.resolveEditTextActionMode(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return CustomViewUtils.resolveEditTextActionMode(super.startActionMode(callback, type));
    }

    public void setMaxMessageLength(int maxMessageLength) {
        this.maxMessageLength = maxMessageLength;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only paste is taken over; every other menu item goes to super.
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() <= 0) {
                // With no clipboard, no clip or an empty clip, super's normal paste runs instead.
                return super.onTextContextMenuItem(id);
            }
            // Only the first clip item is used.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item.getText() != null) {
                dealPasteText(item.getText().toString());
            }
            // The paste is consumed even when the first item has no text, so in that case nothing
            // is inserted and super does not run.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    private void dealPasteText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder stringBuilder = parseEmotion(text);
        if (stringBuilder == null) {
            return;
        }
        // The selection ends are ordered because the start can lie after the end when text was
        // selected backwards.
        int selectionStart = Math.min(getSelectionStart(), getSelectionEnd());
        int selectionEnd = Math.max(getSelectionStart(), getSelectionEnd());
        int pasteStringLength = stringBuilder.length();
        // Length the text would have without the selection. Example: 2990 chars with 5 selected
        // give 2985.
        int editStringLength = length() - (selectionEnd - selectionStart);
        // Continuing the example, a 20-char paste gives 3005 > 3000, so only the first 15 chars of
        // the paste are used.
        if (editStringLength + pasteStringLength > maxMessageLength) {
            Editable editable = getEditableText();
            if (editable != null) {
                try {
                    // In this branch the selection is not deleted; charRight begins at
                    // selectionEnd, so selected text is replaced by the paste.
                    CharSequence charLeft = editable.subSequence(0, selectionStart);
                    CharSequence charRight = editable.subSequence(selectionEnd, length());
                    SpannableStringBuilder resultString = new SpannableStringBuilder();
                    // The paste is cut to the room left beside the existing text, which is kept
                    // on both sides.
                    CharSequence pasteString = stringBuilder.subSequence(0, maxMessageLength - editStringLength);
                    resultString.append(charLeft).append(pasteString).append(charRight);
                    setText(resultString);
                    // The rebuilt text is exactly maxMessageLength long: left plus right equals
                    // editStringLength, plus the cut paste. This therefore puts the cursor at the
                    // end.
                    setSelection(maxMessageLength);
                } catch (Exception e) {
                    // Failures are only logged; no exception leaves this method.
                    HCLog.e(TAG, " dealPasteText error ");
                }
            }
            return;
        }
        Editable editableText = getEditableText();
        if (editableText != null) {
            // The selection is deleted first, so selectionStart becomes the cursor where
            // dealWithEditableNotNull inserts.
            editableText.delete(selectionStart, selectionEnd);
        }
        dealWithEditableNotNull(stringBuilder, selectionStart);
    }

    /**
     * 解析表情文本串
     *
     * @param text 文本串
     * @return 转换后的文本，解析结果为空时返回null
     */
    @Nullable
    private SpannableStringBuilder parseEmotion(String text) {
        // An empty item list makes this return null, and dealPasteText then pastes nothing.
        ArrayList<EmotionParseUtil.TextItem> textItemList = EmotionParseUtil.parseEmotionList(text);
        // 表情解析失败
        if (textItemList.isEmpty()) {
            return null;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (EmotionParseUtil.TextItem item : textItemList) {
            if (item == null) {
                continue;
            }
            // Face items with text become emotion spans through the parser; everything else is
            // appended as given. Null items are skipped.
            if (item.isFace && item.text != null) {
                stringBuilder.append(parser.parseEmotion(item.text.toString()));
            }
            else {
                stringBuilder.append(item.text);
            }
        }
        return stringBuilder;
    }

    /**
     * Splices the parsed text into the current text at selectionStart and moves the cursor just
     * past it, capped at the text length. Example: "abcd" with selectionStart 2 and paste "XY"
     * gives "abXYcd" with the cursor at 4.
     */
    private void dealWithEditableNotNull(SpannableStringBuilder stringBuilder, int selectionStart) {
        Editable editable = getEditableText();
        if (editable != null) {
            try {
                CharSequence charLeft = editable.subSequence(0, selectionStart);
                CharSequence charRight = editable.subSequence(selectionStart, length());
                SpannableStringBuilder resultString = new SpannableStringBuilder();
                resultString.append(charLeft).append(stringBuilder).append(charRight);
                setText(resultString);
                selectionStart += stringBuilder.length();
                int textLength = resultString.length();
                int selectionIndex = selectionStart > textLength ? textLength : selectionStart;
                setSelection(selectionIndex);
            } catch (Exception e) {
                // Errors such as an index past the text are logged, not thrown.
                HCLog.e(TAG, " dealWithEditableNotNull error");
            }
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public interface OnScrollListener {
        /**
         * 滑动监听回调接口
         */
        void onScrollChange();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        // Runs on every scroll of the field's contents. The listener gets only the notice, no
        // offsets.
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if (onScrollListener != null) {
            onScrollListener.onScrollChange();
        }
    }
}

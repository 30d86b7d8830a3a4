/*
 * Finds URLs, emotion codes and long digit runs in chat text with regular expressions, and builds
 * a SpannableString in fixed steps. Emotions come first, then the ranges of their spans are
 * collected as Tags and handed to the URL and number steps. getTags turns any pattern's matches
 * into Tag records. isSingleUrl and getLastEmotion then answer questions about a message using
 * those records.
 */
package com.huawei.hwmchat.util;

import android.text.SpannableString;
import android.text.TextUtils;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringParser implements EmotionParser {
    private static final String TAG = "SpannableStringParser";
    /**
     * One to three ASCII letters followed by five to eight digits, for example "ab123456".
     */
    private static final String REGEX_EMPLOYEE = "[a-zA-Z]{1,3}[0-9]{5,8}";
    private static final Pattern EMPLOYEE_PATTERN = Pattern.compile(REGEX_EMPLOYEE);
    // url regular expression
    private static String URL_RE = "(http://|https://|ftp://|www\\.)[\\w$\\-_+*'=\\|\\/\\\\(){}\\[\\]^%@&#~,:;.!?]{2,}[\\w$\\-_+*=\\|\\/\\\\({^%@&#~]";
    private static final Pattern URL_PATTERN = Pattern.compile(URL_RE, Pattern.CASE_INSENSITIVE);

    // emotion regular expression
    // 表情前允许带有若干个 U+2060 字符
    private static String EMOTION_RE = "(\\u2060)*(" +
            "/:D|/:\\)|/:\\*|/:8|/D~|/\\-\\(|/\\-O|/:\\$|/YD|/;\\)|" +
            "/;P|/:!|/:0|/GB|/:S|/:\\?|/:Z|/88|/SX|/TY|/OT|/NM|" +
            "/\\:X|/DR|/:<|/ZB|/BH|/HL|/XS|/YH|/KI|/DX|/KF|/KL|" +
            "/LW|/PG|/XG|/CF|/TQ|/DH|/\\*\\*|/@@|/:\\{|/FN|/0\\(|" +
            "/;>|/FD|/ZC|/JC|/ZK|/:\\(|/LH|/SK|/\\$D|/CY|/\\%S|/LO|" +
            "/PI|/DB|/MO|/YY|/FF|/ZG|/;I|/XY|/MA|/GO|/\\%@|/ZD|/SU|" +
            "/MI|/BO|/GI|/DS|/YS|/DY|/SZ|/DP|/KB|/NL|/SA|/GZ|/OK|" +
            "/WS|/SL|/JB|/JJ|/LP|/XL|/BS|/PT|/TS|/LI|/KJ|/SW|/WY|" +
            "/HH|/WL|/JX|/JZ|/ZM|/YE|/GH|/HS|/QZ|/QU|/LU|/BQ|/:\\\\)";

    private static final Pattern EMOTION_PATTERN = Pattern.compile(EMOTION_RE);
    /**
     * Look-behind and look-ahead require 5 to 21 digits with no digit on either side. "a1234567b"
     * matches "1234567", but a run of 23 digits matches nothing.
     */
    private static String NUMBER_RE = "(?<![0-9])([0-9]{5,21})(?![0-9])";
    private static final Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_RE);
    private final int mLinkColor = Utils.getApp().getResources().getColor(R.color.color_blue);
    private final int mSelfLinkColor = Utils.getApp().getResources().getColor(R.color.color_blue);
    /**
     * Defaults from the no-argument constructor: underline on, double-click check off.
     */
    private boolean showUnderLine = true;
    private boolean checkDoubleClick = false;

    public SpannableStringParser() {
        this(true);
    }

    public SpannableStringParser(boolean showUnderLine) {
        this(showUnderLine, false);
    }

    public SpannableStringParser(boolean showUnderLine, boolean checkDoubleClick) {
        this.checkDoubleClick = checkDoubleClick;
        this.showUnderLine = showUnderLine;
    }

    public CharSequence parseSpan(String msgContent, boolean showUnderLine) {
        return parseSpan(msgContent, showUnderLine, false);
    }

    /**
     * Returns null or empty input unchanged. If a step throws, the error is logged and the span
     * built so far is still returned; if no span exists, the raw text is returned.
     */
    public CharSequence parseSpan(String msgContent, boolean showUnderLine, boolean isReplace) {
        if (TextUtils.isEmpty(msgContent)) {
            return msgContent;
        }
        SpannableString resultSpan = null;
        ArrayList<Tag> tagList = new ArrayList<>();
        try {
            resultSpan = parseEmotion(msgContent);
            // Emotion spans are parsed first, so their ranges are already in tagList when the URL
            // and number steps receive it.
            collectTag(resultSpan, tagList, EmotionImageSpan.class);
            resultSpan = parseUrl(resultSpan, msgContent, showUnderLine, tagList);
            resultSpan = parseNumber(resultSpan, msgContent, showUnderLine, tagList);
        } catch (Exception e) {
            HCLog.e(TAG, " ");
        }

        if (resultSpan != null) {
            return resultSpan;
        }
        return msgContent;
    }

    private boolean isIgnore(List<Tag> list, Tag current) {
        if (ObjectUtil.isObjsNullOrEmpty(list, current)) {
            return false;
        }

        for (Tag tag : list) {
            if (current.getIndexBegin() >= tag.getIndexBegin() &&
                    current.getIndexBegin() <= tag.getIndexEnd() - 1) {
                return true;
            } else if (current.getIndexEnd() - 1 >= tag.getIndexBegin() &&
                    current.getIndexEnd() <= tag.getIndexEnd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records each span of the given class by its start and end in the message, adding to the
     * caller's list rather than replacing it.
     */
    private void collectTag(SpannableString message, List<Tag> tagList, Class<?> clazz) {
        if (message == null || message.length() == 0) {
            return;
        }
        Object[] spanArr = message.getSpans(0, message.length() - 1, clazz);
        if (spanArr != null && spanArr.length > 0) {
            for (Object span : spanArr) {
                Tag tag = new Tag();
                tag.setIndexBegin(message.getSpanStart(span));
                tag.setIndexEnd(message.getSpanEnd(span));
                tagList.add(tag);
            }
        }
    }

    private String parseHttpLowerCase(String originStr) {
        if (originStr == null) {
            return null;
        }
        int beginIndex = originStr.indexOf("://");
        if (beginIndex <= 0) {
            return originStr;
        }

        return originStr.substring(0, beginIndex).toLowerCase(Locale.ENGLISH) + originStr.substring(beginIndex);
    }

    /**
     * Falls back to the plain string form of msg when the converted text is empty; a null msg
     * yields "null".
     */
    public String getContent(CharSequence msg) {
        String content = parseEmotionToCN(msg);
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return String.valueOf(msg);
    }

    @Override
    public String parseEmotionToCN(CharSequence content) {
        return parseEmojiToCN(content);
    }

    @Override
    public SpannableString parseEmotion(CharSequence msg) {
        return null;
    }

    public static String parseEmojiToCN(CharSequence content) {
        return "";
    }

    /**
     * True only when there is exactly one URL match and it covers the whole string from index 0 to
     * its length. Text with any leading or trailing word, or with two URLs, gives false.
     */
    public boolean isSingleUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        List<Tag> urlTagList = getTags(content, URL_PATTERN);
        if (urlTagList == null) {
            return false;
        }
        if (urlTagList.size() == 1) {
            Tag urlTag = urlTagList.get(0);
            if ((urlTag.getIndexBegin() == 0) && (content.length() == urlTag.getIndexEnd())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches run left to right, so the last Tag is the final emotion; its text includes any
     * leading U+2060 characters. Empty or null content gives null.
     */
    public String getLastEmotion(String content) {
        List<Tag> tagList = getTags(content, EMOTION_PATTERN);
        if (tagList == null || tagList.isEmpty()) {
            return null;
        }
        Tag tag = tagList.get(tagList.size() - 1);
        return tag.getTagStr();
    }

    private SpannableString parseUrl(SpannableString content, String rawContent, boolean showUnderLine, List<Tag> noUseList) {
        return content;
    }

    private SpannableString parseNumber(SpannableString content, String rawContent, boolean showUnderLine, List<Tag> noUseList) {
        return content;
    }

    private boolean hasChild(String msg) {
        Pattern pattern = Pattern.compile("(/:8|/88|/:0)");
        Matcher m = pattern.matcher(msg);
        return m.find();
    }

    /**
     * Returns null for null or empty content, but an empty list when there is simply no match.
     * Callers must check both.
     */
    private static List<Tag> getTags(CharSequence content, Pattern type) {
        List<Tag> tagList = new ArrayList<>();
        if (content == null || content.length() == 0) {
            return null;
        }

        Matcher m = type.matcher(content);
        String rawMessage = content.toString();
        while (m.find()) {
            int start = m.start();
            // Matcher.end is exclusive, so each Tag covers the half-open range [indexBegin,
            // indexEnd) and tagStr is exactly that substring.
            int end = m.end();
            Tag tag = new Tag();
            tag.setIndexBegin(start);
            tag.setIndexEnd(end);
            tag.setTagStr(rawMessage.substring(start, end));
            tagList.add(tag);
        }
        return tagList;
    }

    public SpannableString parseEmotionSpan(CharSequence text) {
        return null;
    }

    /**
     * A plain holder for one match or span: start index, exclusive end index and, from getTags
     * only, the matched text.
     */
    private static class Tag {
        int indexBegin;
        int indexEnd;
        String tagStr;

        public int getIndexBegin() {
            return indexBegin;
        }

        public void setIndexBegin(int indexBegin) {
            this.indexBegin = indexBegin;
        }

        public int getIndexEnd() {
            return indexEnd;
        }

        public void setIndexEnd(int indexEnd) {
            this.indexEnd = indexEnd;
        }

        public String getTagStr() {
            return tagStr;
        }

        public void setTagStr(String tagStr) {
            this.tagStr = tagStr;
        }
    }
}

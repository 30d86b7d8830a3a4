/*
 * Finds emotion tokens from EmotionDrawable's table inside chat text, using one regex compiled
 * once when the class loads. It can overlay image spans on the tokens, split the text into plain
 * and emotion runs, or replace each token with a localized placeholder. Building mPattern reads
 * EmotionDrawable's token table, so EmotionDrawable and its sprite sheet load when this class
 * first loads.
 */
package com.huawei.hwmchat.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionParseUtil
{
    private static final Pattern mPattern = buildPattern();
    private static final SpannableStringParser sParser = new SpannableStringParser(false);

    /**
     * Builds "(t1|t2|...)" with each token passed through Pattern.quote, because tokens contain
     * regex metacharacters such as ')', '*' and '$'. At a given position, the first listed token
     * that matches wins.
     */
    private static Pattern buildPattern()
    {
        String[] emotion = EmotionDrawable.getAllEmotion();
        StringBuilder patternString = new StringBuilder(emotion.length * 3);
        patternString.append('(');
        for (String element : emotion)
        {
            patternString.append(Pattern.quote(element));
            patternString.append('|');
        }
        // Swaps the trailing '|' for the closing parenthesis.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * Keeps the original characters and adds a span over each match, so the text still holds the
     * tokens while drawing images.
     */
    public static CharSequence strToEmotions(final CharSequence strEmotion)
    {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strEmotion);
        Matcher matcher = mPattern.matcher(strEmotion);
        while (matcher.find())
        {
            EmotionImageSpan span = EmotionDrawable.getEmotionSpan(matcher.group());
            spannableStringBuilder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Returns null for null input. Otherwise each emotion run becomes the
     * hwmconf_chat_contain_emotion string and plain runs are copied unchanged.
     */
    public static String strToEmotionsType(final CharSequence strEmotion)
    {
        if (strEmotion == null)
        {
            return null;
        }
        ArrayList<TextItem> itemArrayList = EmotionParseUtil.parseEmotionList(strEmotion);
        StringBuilder resStr = new StringBuilder();
        for (TextItem item : itemArrayList)
        {
            if (item.isFace)
            {
                resStr.append(Utils.getApp().getResources().getString(R.string.hwmconf_chat_contain_emotion));
            }
            else
            {
                resStr.append(item.text);
            }
        }
        return resStr.toString();
    }

    /**
     * One run of parsed text: either a single emotion token (isFace) or the plain text between
     * tokens.
     */
    public static class TextItem
    {
        /**
         * 文本内容
         */
        public CharSequence text;

        public boolean isFace;

        public TextItem(CharSequence text, boolean isFace)
        {
            this.text = text;
            this.isFace = isFace;
        }

        /**
         * 是否无需翻译
         */
        public boolean isUntranslatable()
        {
            // Faces, empty text and whitespace-only text count as untranslatable. trim runs on the
            // String form, so any spans in the text play no part.
            return isFace || TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim());
        }
    }

    /**
     * Walks matches left to right, emitting the gap before each match as text, the match as a
     * face, and then any tail. For example, "hi" + token + "!" yields text "hi", the token as a
     * face, then text "!". Empty input gives an empty list, and adjacent tokens give adjacent face
     * items with no empty text between them.
     */
    public static ArrayList<TextItem> parseEmotionList(final CharSequence strEmotion)
    {
        ArrayList<TextItem> result = new ArrayList<>();
        Matcher matcher = mPattern.matcher(strEmotion);
        int index = 0;
        while (matcher.find())
        {
            if (matcher.start() > index)
            {
                CharSequence item = strEmotion.subSequence(index, matcher.start());
                result.add(new TextItem(item, false));
            }
            CharSequence emotion = strEmotion.subSequence(matcher.start(), matcher.end());
            result.add(new TextItem(emotion, true));
            index = matcher.end();
        }
        if (index < strEmotion.length())
        {
            result.add(new TextItem(strEmotion.subSequence(index, strEmotion.length()), false));
        }
        return result;
    }

    /**
     * Delegates to the single parser built with false, which is reused across calls.
     */
    public static SpannableString parseStringToEmotion(String str)
    {
        return sParser.parseEmotion(str);
    }

}

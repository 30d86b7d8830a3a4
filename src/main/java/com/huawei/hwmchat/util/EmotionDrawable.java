/*
 * Cuts one sprite-sheet image into per-emotion bitmaps once, when the class loads. It then maps
 * between those bitmaps, their text tokens and a parallel list of localized labels by array index.
 * A token's position in EMOTION_STRINGS is its index everywhere: getIndex turns a token into that
 * index, and the index picks the drawable, the label and the image span. Every span for an index
 * reuses the same cached BitmapDrawable, so the first span request fixes that drawable's 20dp
 * bounds for all later users. charge groups the same bitmaps into pages of 20.
 */
package com.huawei.hwmchat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class EmotionDrawable
{
    private static final String[] EMOTION_STRINGS = "\u2060/:D|\u2060/:)|\u2060/:*|\u2060/:8|\u2060/D~|\u2060/CY|\u2060/:$|\u2060/;I|\u2060/$D|\u2060/;)|\u2060/;P|\u2060/;>|\u2060/KI|\u2060/LO|\u2060/ZC|\u2060/:S|\u2060/-O|\u2060/:Z|\u2060/-(|\u2060/:0|\u2060/:!|\u2060/OT|\u2060/:X|\u2060/DR|\u2060/:<|\u2060/NM|\u2060/ZK|\u2060/TY|\u2060/FN|\u2060/0(|\u2060/SX|\u2060/:(|\u2060/LH|\u2060/FD|\u2060/:?|\u2060/SK|\u2060/%S|\u2060/YD|\u2060/:\\|\u2060/88|\u2060/JC|\u2060/ZG|\u2060/ZD|\u2060/:{|\u2060/KB|\u2060/SA|\u2060/GZ|\u2060/NL|\u2060/BO|\u2060/GI|\u2060/ZB|\u2060/BH|\u2060/PI|\u2060/MA|\u2060/GO|\u2060/@@|\u2060/%@|\u2060/DX|\u2060/KF|\u2060/XS|\u2060/YH|\u2060/HL|\u2060/**|\u2060/SU|\u2060/MO|\u2060/XY|\u2060/YS|\u2060/FF|\u2060/KL|\u2060/LW|\u2060/XG|\u2060/GB|\u2060/CF|\u2060/PG|\u2060/SZ|\u2060/DH|\u2060/DS|\u2060/DY|\u2060/MI|\u2060/YY|\u2060/TQ|\u2060/DP|\u2060/OK|\u2060/WS|\u2060/SL|\u2060/JB|\u2060/JJ|\u2060/LP|\u2060/XL|\u2060/BS|\u2060/PT|\u2060/TS|\u2060/LI|\u2060/KJ|\u2060/SW|\u2060/WY|\u2060/HH|\u2060/WL|\u2060/JX|\u2060/JZ|\u2060/ZM|\u2060/YE|\u2060/GH|\u2060/HS|\u2060/QZ|\u2060/QU|\u2060/LU|\u2060/BQ|".split("\\|");

    /**
     * Labels parallel to EMOTION_STRINGS. getEmotionCnSpan reads the entry at the index of the
     * matched token, so both lists must keep the same order.
     */
    private static final String[] EMOTION_CN_STRINGS =
        "\u2060[\u5927\u7b11]|\u2060[\u5fae\u7b11]|\u2060[\u4eb2\u4eb2]|\u2060[\u62b1\u62b1]|\u2060[\u597d\u7fa1\u6155\u5440]|\u2060[\u5472\u7259]|\u2060[\u597d\u5bb3\u7f9e]|\u2060[\u7a83\u7b11]|\u2060[\u89c1\u94b1\u773c\u5f00]|\u2060[\u7728\u773c]|\u2060[\u8c03\u76ae]|\u2060[\u53ef\u7231]|\u2060[\u70ed\u543b]|\u2060[\u597d\u597d\u7231\u4f60\u5466]|\u2060[\u5634\u998b]|\u2060[\u56f0\u60d1]|\u2060[\u597d\u56f0\u5440]|\u2060[\u7761\u89c9\u53bb\u4e86]|\u2060[\u53f9\u6c14]|\u2060[\u5403\u60ca]|\u2060[\u5c0f\u58f0\u70b9]|\u2060[\u5410\u4f60\u4e00\u8eab]|\u2060[\u95ed\u5634]|\u2060[\u6253\u4f60]|\u2060[\u6211\u771f\u751f\u6c14\u4e86]|\u2060[\u6012\u9a82]|\u2060[\u6293\u72c2]|\u2060[\u4f60\u597d\u8ba8\u538c]|\u2060[\u6124\u6012]|\u2060[\u751f\u75c5]|\u2060[\u4f24\u5fc3\u6b7b\u4e86]|\u2060[\u60b2\u4f24]|\u2060[\u6d41\u6c57]|\u2060[\u975e\u5178]|\u2060[\uff1f]|\u2060[\u601d\u8003]|\u2060[\u8f6c\u5411]|\u2060[\u6655\u5012\u4e86]|\u2060[\u7ffb\u767d\u773c]|\u2060[\u518d\u89c1\u4e86]|\u2060[\u8b66\u5bdf]|\u2060[\u6574\u86ca]|\u2060[\u4e66\u5446\u5b50]|\u2060[\u5c0f\u4e11]|\u2060[\u62a0\u9f3b]|\u2060[\u8870]|\u2060[\u9f13\u638c]|\u2060[\u52aa\u529b]|\u2060[\u7537\u5b69]|\u2060[\u5973\u5b69]|\u2060[\u771f\u68d2]|\u2060[\u4e0d\u600e\u4e48\u6837]|\u2060[\u732a\u5934]|\u2060[\u732b\u732b]|\u2060[\u72d7\u72d7]|\u2060[\u5c0f\u7cbe\u7075]|\u2060[\u9ab7\u9ac5]|\u2060[\u73ab\u7470\u51cb\u8c22\u4e86]|\u2060[\u73ab\u7470\u5f00\u653e\u4e86]|\u2060[\u6211\u5fc3\u788e\u4e86]|\u2060[\u6211\u5fc3\u6c38\u6052]|\u2060[\u6d3b\u529b\u56db\u5c04]|\u2060[\u5c0f\u661f\u661f]|\u2060[\u592a\u9633]|\u2060[\u6708\u4eae]|\u2060[\u4e0b\u96e8\u4e86]|\u2060[\u96e8\u4f1e]|\u2060[\u5403\u996d]|\u2060[\u751f\u65e5\u5feb\u4e50]|\u2060[\u9001\u4f60\u793c\u7269]|\u2060[\u5403\u4e2a\u897f\u74dc]|\u2060[\u5e72\u676f]|\u2060[\u6765\u676f\u5496\u5561]|\u2060[\u5403\u4e2a\u82f9\u679c]|\u2060[\u65f6\u949f]|\u2060[\u7535\u8bdd]|\u2060[\u7535\u89c6]|\u2060[\u7535\u5f71]|\u2060[\u90ae\u4ef6]|\u2060[\u97f3\u4e50]|\u2060[\u8e22\u7403\u53bb]|\u2060[\u706f\u6ce1]|\u2060[OK]|\u2060[\u63e1\u624b]|\u2060[\u80dc\u5229]|\u2060[\u5956\u676f]|\u2060[\u5956\u91d1]|\u2060[\u793c\u70ae]|\u2060[\u7b11\u8138]|\u2060[\u751f\u75c5]|\u2060[\u7834\u6d95\u4e3a\u7b11]|\u2060[\u5410\u820c]|\u2060[\u8138\u7ea2]|\u2060[\u6050\u60e7]|\u2060[\u5931\u671b]|\u2060[\u65e0\u8bed]|\u2060[\u563f\u54c8]|\u2060[\u6342\u8138]|\u2060[\u5978\u7b11]|\u2060[\u673a\u667a]|\u2060[\u76b1\u7709]|\u2060[\u8036]|\u2060[\u9b3c\u9b42]|\u2060[\u5408\u5341]|\u2060[\u5f3a\u58ee]|\u2060[\u5e86\u795d]|\u2060[\u793c\u7269]|\u2060[\u62b1\u62f3]|".split("\\|");

    /**
     * One slot per token. Slots stay null when the sheet fails to decode, and the accessors below
     * check for that.
     */
    private static  BitmapDrawable[] drawables = null;

    static
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Density 0 and inScaled false keep the decoded sheet at its stored pixel size, so the
        // square-cell arithmetic below works in real pixels rather than a density-scaled width.
        options.inDensity = 0;
        options.inTargetDensity = 0;
        options.inScaled = false;
        // Sized by the token count, not by the sheet width.
        drawables = new BitmapDrawable[EMOTION_STRINGS.length];
        // A null result leaves every slot null.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(Utils.getApp().getResources(), R.mipmap.im_emotions, options);
        if (bitmap != null)
        {
            // the sprite sheet holds square emotions side by side, each as wide as the sheet is high
            final int size = bitmap.getHeight();
            for (int i = 0; i < drawables.length; i++)
            {
                // Cell i starts at x = size * i; with a 40px-high sheet, cell 3 is the 40×40 block
                // at x = 120. The sheet must be at least size times the token count wide, because
                // createBitmap throws for a region outside the source.
                Bitmap emotionBitmap = Bitmap.createBitmap(bitmap, size * i, 0, size, size);
                drawables[i] = new BitmapDrawable(null, emotionBitmap);
            }
        }
    }
    public static String[] getAllEmotion()
    {
        // Returns a copy, so callers cannot reorder the shared token table that all index lookups
        // depend on.
        return EMOTION_STRINGS.clone();
    }
    public static int getCount()
    {
        // Counts slots, not loaded images: it stays the token count even when every slot is null.
        return drawables.length;
    }
    private static BitmapDrawable getEmotionDrawable(int index)
    {
        if (index < 0 || index >= drawables.length)
        {
            return null;
        }
        return drawables[index];
    }
    /**
     * Returns null for an out-of-range index, including the -1 that an unknown token produces. It
     * also returns null for a slot left empty by a failed decode.
     */
    public static Bitmap getEmotionBitmap(int index)
    {
        if (index < 0 || index >= drawables.length)
        {
            return null;
        }
        BitmapDrawable drawable = drawables[index];
        if (drawable != null)
        {
            return drawable.getBitmap();
        }
        return null;
    }
    public static Bitmap getEmotionBitmapFromTagName(String emotionTagName)
    {
        return getEmotionBitmap(getIndex(emotionTagName));
    }

    /**
     * Linear scan with exact equals that returns the first match or -1. A null name throws
     * NullPointerException from equals.
     */
    private static int getIndex(String emotionTagName)
    {
        int size = EMOTION_STRINGS.length;
        for (int i = 0; i < size; i++)
        {
            if (emotionTagName.equals(EMOTION_STRINGS[i]))
            {
                return i;
            }
        }
        return -1;
    }

    public static String getEmotionStr(int index)
    {
        if (index < 0 || index >= EMOTION_STRINGS.length)
        {
            return null;
        }
        return EMOTION_STRINGS[index];
    }

    public static String getEmotionCnStr(int index)
    {
        if (index < 0 || index >= EMOTION_CN_STRINGS.length)
        {
            return null;
        }
        return EMOTION_CN_STRINGS[index];
    }

    public static EmotionImageSpan getEmotionSpan(String emotionTagName)
    {
        return getEmotionSpan(getIndex(emotionTagName));
    }

    /**
     * Returns the localized label paired with the token through their shared index, or null when
     * the token is unknown.
     */
    public static String getEmotionCnSpan(String emotionTagName)
    {
        return getEmotionCnStr(getIndex(emotionTagName));
    }

    private static EmotionImageSpan getEmotionSpan(int index)
    {
        Drawable drawable = getEmotionDrawable(index);
        if (drawable != null)
        {
            // Bounds are set only while empty, on the drawable shared by every span for this
            // index. The first call therefore fixes a 20dp square for all later spans, and bounds
            // set elsewhere are kept.
            int width = DensityUtil.dp2px(20.0F);
            if (drawable.getBounds().isEmpty())
            {
                drawable.setBounds(0, 0, width, width);
            }
            return new EmotionImageSpan(drawable);
        }
        return null;
    }

    public static SpannableString getEmotionSpannableString(int index)
    {
        String emotionTagName = getEmotionStr(index);
        EmotionImageSpan emotionSpan = getEmotionSpan(index);
        // Both the token and its span must exist; the span is null when the sheet did not load.
        if(emotionTagName == null || TextUtils.isEmpty(emotionTagName)
                || emotionSpan == null)
        {
            return null;
        }

        SpannableString spannableString = new SpannableString(emotionTagName);
        // The span covers the whole token, so it draws as a single image while the underlying
        // characters stay the token text.
        spannableString.setSpan(emotionSpan, 0, emotionTagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Appends pages of at most 20 bitmaps to faceList, skipping null slots, and keeps any entries
     * already in the list. For example, 45 loaded images give pages of 20, 20 and 5, and a failed
     * decode adds no page at all.
     */
    public static void charge(List<List<Bitmap>> faceList)
    {
        List<Bitmap> page = new ArrayList<>();
        for (int i = 0; i < drawables.length; i++)
        {
            BitmapDrawable bitmap = drawables[i];
            if (bitmap != null)
            {
                page.add(bitmap.getBitmap());
                if (20 == page.size())
                {
                    faceList.add(page);
                    page = new ArrayList<>();
                }
            }
        }

        // Adds the final partial page; a count that is an exact multiple of 20 leaves this empty.
        if(!page.isEmpty()){
            faceList.add(page);
        }
    }
}

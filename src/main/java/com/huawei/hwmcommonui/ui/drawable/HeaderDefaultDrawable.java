/*
 * Draws a default contact header from a large vector glyph chosen by a name's first character. The
 * glyph sits in the right half, partly past the top and right edges, and is shaded with a theme
 * gradient. It lies over a flat theme background and fades into it from the left. The character
 * picks both the resource and one of four color themes, while the Drawable-only constructor keeps
 * the YELLOW default. draw stacks five layers whose Porter-Duff modes depend on their order, and
 * both gradients are built on the first draw from that canvas's width and then reused.
 */
package com.huawei.hwmcommonui.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

public class HeaderDefaultDrawable extends Drawable {

    private static final String TAG = "HeaderDefaultDrawable";

    private Drawable srcDrawable;

    private Paint mSvgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mCharGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearGradient mCharLinearGradient = null;

    private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearGradient mLinearGradient = null;

    HeaderColorTheme headerColorTheme = HeaderColorTheme.YELLOW;

    /**
     * 通过单个字符获得Drawable
     *
     * @param context  context
     * @param firstChar firstChar
     */
    public HeaderDefaultDrawable(Context context, char firstChar) {
        srcDrawable = buildSvgSourceDrawable(context, firstChar);
        // The theme is the character code modulo 4; for example 'a' (97) gives 1, BLUE, and '#'
        // (35) gives 3, GREEN.
        headerColorTheme = HeaderColorTheme.build(firstChar);
    }

    //计算首字母
    public HeaderDefaultDrawable(Context context, String name) {

        //通过首字母获取头像
        char firstChar = !TextUtils.isEmpty(name) ? name.toLowerCase().charAt(0) : '#';
        srcDrawable = buildSvgSourceDrawable(context, firstChar);
        headerColorTheme = HeaderColorTheme.build(firstChar);
    }


    public HeaderDefaultDrawable(Drawable srcDrawable) {
        // No theme is computed here, so the field's YELLOW default supplies the gradient and
        // background colors.
        this.srcDrawable = srcDrawable;
    }

    /**
     * 锻造drawable
     *
     * @param context  context
     * @param firstChar firstChar
     */
    private Drawable buildSvgSourceDrawable(Context context, char firstChar) {
        int drawableResId = R.drawable.commonui_svg_col_picking_default_ot;

        // '*' and '#' map to fixed resources since neither can appear in a resource name; other
        // characters are looked up by name, where 0 from getIdentifier means no match and an
        // exception leaves the ot default in place.
        if (firstChar == '*') {
            drawableResId = R.drawable.commonui_svg_col_picking_default_star_key;
        } else if (firstChar == '#') {
            drawableResId = R.drawable.commonui_svg_col_picking_default_hashtag;
        } else {
            try {
                drawableResId =
                        context.getResources().getIdentifier("commonui_svg_col_picking_default_" + firstChar, "drawable",
                                context.getPackageName());

                if (drawableResId == 0) {
                    drawableResId = R.drawable.commonui_svg_col_picking_default_ot;
                }
            } catch (Exception e) {
                HCLog.e(TAG, "drawable for " + firstChar + "  not existed ");
            }
        }

        return VectorDrawableCompat.create(context.getResources(), drawableResId, null);
    }

    @Override
    public void draw(Canvas canvas) {

        //第一层绘制 clear
        mSvgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // 整个背景都支持透明色，需要设置为透明色。
        canvas.drawPaint(mSvgPaint);

        //第二层绘制svg
        srcDrawable.setBounds((int) (canvas.getWidth() / 2f),
                -(int) (canvas.getWidth() / 7f),
                (int) (canvas.getWidth() / 3f * 4),
                (int) (canvas.getWidth() / 7f * 6));

        // The bounds set above run from half the width to four thirds of it, and from one seventh
        // of the width above the top to six sevenths down. For a 70-pixel-wide canvas that is x 35
        // to 93 and y -10 to 60, so the canvas crops the glyph's top and right parts.
        srcDrawable.draw(canvas);

        //第三层绘制 渐变
        if (mCharLinearGradient == null) {
            // The gradient runs from the main color at the glyph's lower-right corner to the light
            // color at (w/2, w/7), and is clamped beyond both ends.
            mCharLinearGradient = new LinearGradient((int) (canvas.getWidth() / 3f * 4),
                    (int) (canvas.getWidth() / 7f * 6),
                    (int) (canvas.getWidth() / 2f),
                    (int) (canvas.getWidth() / 7f),
                    new int[] {headerColorTheme.maincolor, headerColorTheme.lightColor}, null,
                    Shader.TileMode.CLAMP);

            mCharGradientPaint.setShader(mCharLinearGradient);
        }

        // With SRC_ATOP the stroke paints only where the glyph already has pixels, shading it at
        // alpha 100 of 255; the stroke is as wide as the canvas so the diagonal line covers the
        // whole glyph.
        mCharGradientPaint.setAlpha(100);
        mCharGradientPaint.setStrokeWidth(canvas.getWidth());
        mCharGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawLine((int) (canvas.getWidth() / 3f * 4),
                (int) (canvas.getWidth() / 7f * 6),
                (int) (canvas.getWidth() / 2f),
                -(int) (canvas.getWidth() / 7f), mCharGradientPaint);

        //第四层绘制 BG
        mBgPaint.setColor(headerColorTheme.bgColor);
        mBgPaint.setStrokeWidth(canvas.getHeight());
        // DST_OVER puts the background color behind what is already drawn, keeping the glyph on
        // top; a horizontal stroke through mid-height, as thick as the canvas is tall, fills the
        // whole canvas.
        mBgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawLine(0, (int) (canvas.getHeight() / 2f),
                canvas.getWidth(), (int) (canvas.getHeight() / 2f), mBgPaint);

        //第五层绘制 Gradient
        if (mLinearGradient == null) {
            // This gradient goes from the background color at mid-width to fully transparent at
            // the right edge. Drawn with SRC_OVER over the right half, it hides the glyph's left
            // side and lets the glyph appear gradually toward the right.
            mLinearGradient = new LinearGradient((int) (canvas.getWidth() / 2f),
                    0, canvas.getWidth(), 0, new int[] {headerColorTheme.bgColor, 0},
                    null, Shader.TileMode.CLAMP);
            mGradientPaint.setShader(mLinearGradient);
        }

        mGradientPaint.setAlpha(255);
        mGradientPaint.setStrokeWidth(canvas.getHeight());
        mGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawLine((int) (canvas.getWidth() / 2f), canvas.getHeight() / 2,
                canvas.getWidth(), canvas.getHeight() / 2, mGradientPaint);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private enum HeaderColorTheme {
        YELLOW(Color.parseColor("#dd753b"), Color.parseColor("#fde2ac"), Color.parseColor("#fef6e5")),
        BLUE(Color.parseColor("#4868d8"), Color.parseColor("#c3e9fd"), Color.parseColor("#e3f3fb")),
        PURPLE(Color.parseColor("#6837cf"), Color.parseColor("#dadcff"), Color.parseColor("#e4e6fb")),
        GREEN(Color.parseColor("#40b353"), Color.parseColor("#d1fed9"), Color.parseColor("#ebfced"));

        HeaderColorTheme(int maincolor, int lightColor, int bgColor) {
            this.maincolor = maincolor;
            this.lightColor = lightColor;
            this.bgColor = bgColor;
        }

        int maincolor;
        int lightColor;
        int bgColor;

        public static HeaderColorTheme build(char firstChar) {
            // char values are never negative, so the index is always 0 to 3.
            return values()[firstChar % 4];
        }

    }
}

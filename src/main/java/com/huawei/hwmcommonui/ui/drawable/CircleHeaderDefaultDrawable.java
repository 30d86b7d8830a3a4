/*
 * Builds a circular default avatar. The lower-cased first character of a name picks a vector
 * drawable resource, and a second string picks one of four color themes. The resource is then
 * tinted with that theme's main color. All of this happens in the constructor, so draw only
 * stretches the finished drawable over the canvas, and calls to setAlpha or setColorFilter change
 * nothing.
 */
package com.huawei.hwmcommonui.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

public class CircleHeaderDefaultDrawable extends Drawable {

    private static final String TAG = "CircleHeaderDefaultDrawable";

    private Drawable srcDrawable;

    HeaderColorTheme headerColorTheme = HeaderColorTheme.YELLOW;

    //计算首字母
    public CircleHeaderDefaultDrawable(Context context, String name, String speed) {

        //通过首字母获取头像
        char firstChar = !TextUtils.isEmpty(name) ? name.toLowerCase().charAt(0) : '#';

        headerColorTheme = HeaderColorTheme.build(speed);

        // Tinting replaces the vector's own fill colors with the theme's main color, so every
        // character drawn with the same theme shares one color.
        srcDrawable = tintDrawable(buildSvgSourceDrawable(context, firstChar), headerColorTheme.maincolor);

    }

    /**
     * 锻造circleDrawable
     */
    private Drawable buildSvgSourceDrawable(Context context, char firstChar) {
        int drawableResId = R.drawable.commonui_svg_col_small_default_ot;

        // '*' and '#' map to fixed resources because neither can appear in a resource name; any
        // other character is looked up by name, so 'k' asks for commonui_svg_col_small_default_k.
        if (firstChar == '*') {
            drawableResId = R.drawable.commonui_svg_col_small_default_star_key;
        } else if (firstChar == '#') {
            drawableResId = R.drawable.commonui_svg_col_small_default_hashtag;
        } else {
            try {
                drawableResId =
                        context.getResources().getIdentifier("commonui_svg_col_small_default_" + firstChar, "drawable",
                                context.getPackageName());

                // getIdentifier returns 0 when no resource of that name exists, so a character
                // without a matching drawable falls back to the ot resource.
                if (drawableResId == 0) {
                    drawableResId = R.drawable.commonui_svg_col_small_default_ot;
                }
            } catch (Exception e) {
                // If the lookup throws, drawableResId still holds the ot resource assigned above,
                // so a drawable is still created.
                HCLog.e(TAG, "drawable for " + firstChar + "  not existed ");
            }
        }

        return VectorDrawableCompat.create(context.getResources(), drawableResId, null);
    }

    private static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        // mutate gives the wrapped drawable its own state, so tinting it does not recolor other
        // drawables loaded from the same resource.
        Drawable tintedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tintedDrawable, color);
        return tintedDrawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The bounds follow the canvas size rather than getBounds, so the avatar fills whatever
        // canvas it is drawn on.
        srcDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        srcDrawable.draw(canvas);
    }


    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@NonNull ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private enum HeaderColorTheme {
        YELLOW(Color.parseColor("#dd753b"), Color.parseColor("#fde2ac")),
        BLUE(Color.parseColor("#4868d8"), Color.parseColor("#c3e9fd")),
        PURPLE(Color.parseColor("#6837cf"), Color.parseColor("#dadcff")),
        GREEN(Color.parseColor("#40b353"), Color.parseColor("#d1fed9"));

        HeaderColorTheme(int maincolor, int lightcolor) {
            this.maincolor = maincolor;
            this.lightcolor = lightcolor;
        }

        int maincolor;
        int lightcolor;

        public static HeaderColorTheme build(String speed) {
            // The remainder indexes the constants in declaration order; for example a value of 6
            // gives 6 % 4 = 2, which selects PURPLE.
            int position = StringUtil.getUnicode(speed) % 4;
            return values()[position];
        }
    }
}

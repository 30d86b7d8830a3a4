/*
 * Draws one of eleven preloaded microphone bitmaps, chosen by a level and stretched over the
 * canvas clip bounds. The constructor decodes every level bitmap once into a map keyed 0 to 10.
 * setCurrentLevel stores the level and asks for a redraw, and draw looks that level up in the map.
 */
package com.huawei.hwmconf.presentation.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class MicImageDrawable extends Drawable
{
    private static final String TAG = MicImageDrawable.class.getSimpleName();

    private Paint mPaint;

    /**
     * Keys 0 to 10 are filled by the constructor; a level outside that range has no entry.
     */
    private Map<Integer, Bitmap> srcBitmaps = new HashMap<>();

    private int mCurrentLevel;

    public MicImageDrawable(Context context, int currentLevel) {
        for (int i = 0; i < 11;i++) {
            srcBitmaps.put(i, buildMicLevelChangeDrawable(context, i));
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * Looks up the drawable whose name ends with the level; the level-0 id is used only when
     * getIdentifier throws.
     */
    private Bitmap buildMicLevelChangeDrawable(Context context, int i) {
        int id = R.drawable.conf_toolbar_btn_mic_voice_0;
        try {
            id = context.getResources().getIdentifier("conf_toolbar_btn_mic_voice_" + i, "drawable",
                    context.getPackageName());
        } catch (Exception e) {
            HCLog.e(TAG, "drawable for " + i + " not existed ");
        }
        Bitmap voiceBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), id);
        return voiceBitmap;
    }

    public void setCurrentLevel(int level) {
        this.mCurrentLevel = level;
        invalidateSelf();
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        Bitmap bitmap = srcBitmaps.get(mCurrentLevel);
        // Levels without a bitmap, such as 11 or -1, draw nothing.
        if (bitmap == null) {
            return;
        }
        // A null source rectangle scales the whole bitmap into the clip bounds.
        canvas.drawBitmap(bitmap, null, canvas.getClipBounds(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@NonNull ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}

/*
 * Shows a picture with a slider block drawn over it, for a drag-to-match check. The caller sets
 * the block bitmap, its scale and the block's vertical position. Then down, move and loose report
 * the slider progress as a percentage, and the block moves horizontally with it. On loose, the
 * drag time and the block position, converted back to unscaled units, go to the conference API's
 * requestVerifyCode.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.callback.HwmCallback;

public class PictureVertifyView extends AppCompatImageView {
    private static final String TAG = "PictureVertifyView";

    private Paint bitmapPaint;
    private int pointX = 0;
    private int pointY = 0;
    /**
     * Factor between source units and view pixels; applied to the block bitmap and to pointY, and
     * divided out of pointX before the request.
     */
    private float mScale = 2f;
    private long startTouchTime;
    private long looseTime;
    private Bitmap verfityBlock;



    public PictureVertifyView(Context context) {
        this(context, null);
    }

    public PictureVertifyView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureVertifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // pointX is already in view pixels, but pointY is in unscaled units, so only pointY is
        // multiplied; verfityBlock must have been set by setSliderBitmap first.
        canvas.drawBitmap(this.verfityBlock, this.pointX, this.pointY * this.mScale, this.bitmapPaint);
    }

    public void setSliderBitmap(Bitmap bitmap, float scale) {
        // The scale is stored before the block is built because createBlockBitmap reads mScale.
        this.mScale = scale;
        this.verfityBlock = createBlockBitmap(bitmap);
    }

    public void setPointY(int randomPointY) {
        this.pointY = randomPointY;
    }

    public void down(int per) {
        this.startTouchTime = System.currentTimeMillis();
        // Maps 0–100 onto the free width: with a view 600 px wide, a block 100 px wide and per 50,
        // pointX = 0.5 × 500 = 250.
        this.pointX = (int) (per / 100f * (getWidth() - this.verfityBlock.getWidth()));
        invalidate();
    }

    public void move(int per) {
        this.pointX = (int) (per / 100f * (getWidth() - this.verfityBlock.getWidth()));
        invalidate();
    }

    public void loose() {
        // The duration is measured from the last down; down must come first, or startTouchTime
        // stays 0.
        this.looseTime = System.currentTimeMillis();

        // 校验
        checkAccess();
        invalidate();
    }

    private Bitmap createBlockBitmap(Bitmap mBitmap) {
        float scale = this.mScale;
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(scale, scale);
        // With filtering on, a 40×40 source and scale 2 give an 80×80 block.
        Bitmap adjustBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                mBitmap.getHeight(), localMatrix, true);

        return adjustBitmap;
    }

    private void checkAccess() {
        // Converts back to unscaled units, truncating: pointX 250 with scale 2 sends x = 125, and
        // 251 also gives 125.
        int x = (int) (pointX / mScale);
        int time = (int) (looseTime - startTouchTime);
        HWMConf.getInstance().getConfSdkApi().getConfApi().requestVerifyCode(x, time, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
            }

            @Override
            public void onFailed(int errorCode, String errorDes) {
            }
        });
    }
}

/*
 * An ImageView that makes itself square from its measured width, unless its height was given
 * exactly.
 */
package com.huawei.hwmcommonui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CubicImageView extends ImageView {
    public CubicImageView(Context context) {
        super(context);
    }

    public CubicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CubicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY height, such as a fixed dp value, keeps the size from super.onMeasure
        // unchanged.
        if (heightMode == MeasureSpec.EXACTLY) {
            return;
        }

        // 按照宽度设置高度
        int imageViewWidth = getMeasuredWidth();
        // With an AT_MOST or UNSPECIFIED height, a measured width of 300 gives 300x300, whatever
        // the drawable's aspect ratio or the height limit.
        setMeasuredDimension(imageViewWidth, imageViewWidth);
    }
}

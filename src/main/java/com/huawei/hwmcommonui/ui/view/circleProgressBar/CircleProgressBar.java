/*
 * Draws a circular gauge as two arcs in the same square bounds: a fixed background arc and a
 * progress arc that animates towards a target. init reads the colours, start angle, sweep angles,
 * bar width, progress and maximum from XML attributes and applies the colours and width to the two
 * paints. onMeasure forces a square and insets the arc rectangle by half the stroke.
 * setProgressNum starts the inner animation, which recomputes progressSweepAngle on each frame,
 * redraws, and can write a value into an attached TextView.
 */
package com.huawei.hwmcommonui.ui.view.circleProgressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

public class CircleProgressBar extends View {

    //画笔
    private Paint bgPaint, progressPaint;
    private RectF rectF;
    private int rectSize;
    //背景颜色
    @ColorInt
    private int bgColor;
    //进度颜色
    @ColorInt
    private int progressColor;
    //控件的起始角度，360进行计算
    private float startAngle;
    //大圆盘完成的角度
    private float bgSweepAngle;
    //进度圆盘进度的角度
    private float progressSweepAngle;
    //进度
    private float progressNum;
    //最大值
    private float maxNum;
    //圆盘的宽度
    private float barWidth;

    private TextView textView;

    private CircleProgressAnim circleProgressAnim;

    //设置监听，
    private OnAnimationListener onAnimationListener;

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(4.0F);
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4.0F);
        progressPaint.setAntiAlias(true);

        circleProgressAnim = new CircleProgressAnim();

        rectF = new RectF();
        // 58 dp is the size used when the parent does not impose an exact size.
        rectSize = DensityUtil.dp2px(58.0F);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_CircleProgressBar);
        progressColor = typedArray.getColor(R.styleable.hwmconf_CircleProgressBar_hwmconf_progress_color, getResources().getColor(R.color.color_blue));
        bgColor = typedArray.getColor(R.styleable.hwmconf_CircleProgressBar_hwmconf_bg_color, getResources().getColor(R.color.color_gray_cccccc));
        startAngle = typedArray.getFloat(R.styleable.hwmconf_CircleProgressBar_hwmconf_start_angle, 0.0F);
        bgSweepAngle = typedArray.getFloat(R.styleable.hwmconf_CircleProgressBar_hwmconf_bg_sweep_angle, 360.0F);
        progressSweepAngle = typedArray.getFloat(R.styleable.hwmconf_CircleProgressBar_hwmconf_progress_sweep_angle, 0.0F);
        barWidth = typedArray.getDimension(R.styleable.hwmconf_CircleProgressBar_hwmconf_bar_width, DensityUtil.dp2px(5.0F));
        progressNum = typedArray.getDimension(R.styleable.hwmconf_CircleProgressBar_hwmconf_progress, 0.0F);
        maxNum = typedArray.getDimension(R.styleable.hwmconf_CircleProgressBar_hwmconf_max_progress, 100.0F);
        typedArray.recycle();

        progressPaint.setColor(progressColor);
        // barWidth replaces the 4 px stroke set earlier, so the arc thickness always comes from
        // the attribute or its 5 dp default.
        progressPaint.setStrokeWidth(barWidth);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(barWidth);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = measureSize(rectSize, heightMeasureSpec);
        int witdh = measureSize(rectSize, widthMeasureSpec);
        // The smaller side wins, so a 200×120 spec yields a 120×120 view.
        int min = Math.min(height, witdh);
        setMeasuredDimension(min, min);
        // Half the stroke is inset on each side so the stroke stays inside the view, e.g. min 120
        // and barWidth 10 give a rect from 5 to 115; when the view is narrower than two bar widths
        // the rect keeps its previous value.
        if (min >= barWidth * 2) {
            rectF.set(barWidth / 2, barWidth / 2, min - barWidth / 2, min - barWidth / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background arc is drawn first, so the progress arc, starting at the same angle,
        // paints over it.
        super.onDraw(canvas);
        //画背景圆盘
        canvas.drawArc(rectF, startAngle, bgSweepAngle, false, bgPaint);
        //画进度圆盘
        canvas.drawArc(rectF, startAngle, progressSweepAngle, false, progressPaint);

    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        // EXACTLY takes the spec size, AT_MOST caps the default (AT_MOST 100 with a default of 174
        // gives 100), and UNSPECIFIED keeps the default.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    //外部类调用，设置显示进度的文本控件
    public void setTextView(TextView textView) {
        this.textView = textView;
    }


    //外部类调用，根据值不同进行动画效果
    public void setProgressNum(float progressNum) {
        this.progressNum = progressNum;
        // Each call restarts the animation from interpolated time 0, so the arc grows from empty
        // rather than from the previous value.
        this.startAnimation(circleProgressAnim);
    }


    public class CircleProgressAnim extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // With bgSweepAngle 360, progress 25 and max 100, the sweep is 45 degrees halfway
            // through and 90 degrees at the end.
            progressSweepAngle = interpolatedTime * bgSweepAngle * progressNum / maxNum;

            // postInvalidate schedules onDraw, which picks up the new sweep angle.
            postInvalidate();
            // The text view shows the listener's text, or the animated progress value when no
            // listener is set.
            // onAnimationListener has no setter here, so it stays null in this class.
            if (null != textView) {
                if (null != onAnimationListener) {
                    textView.setText(onAnimationListener.showProgress(interpolatedTime, progressNum, maxNum));
                } else {
                    // The raw progress is shown, not a percentage: halfway to 25 gives
                    // Math.round(12.5), which is 13.
                    textView.setText(String.valueOf(Math.round(interpolatedTime * progressNum)));
                }
            }

        }
    }

    //设置监听
    public interface OnAnimationListener {
        /**
         * Receives the animation fraction with the target and maximum, and returns the text to
         * display for that frame.
         */
        String showProgress(float interpolatedTime, float progressNum, float maxNum);
    }
}

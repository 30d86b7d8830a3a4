/* Stand-in for PageIndicatorView (com.rd; not served on Maven Central): the members the app calls. */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a page, the dot of the shown page filled; it follows a ViewPager. */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        selectedPaint.setColor(Color.parseColor("#1E88E5"));
        unselectedPaint.setColor(Color.parseColor("#BDBDBD"));
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    /**
     * Only follows page selection and leaves count alone, so the caller must call setCount,
     * whereas the library takes the count from the pager's adapter itself.
     */
    public void setViewPager(ViewPager pager) {
        pager.addOnPageChangeListener(this);
        setSelection(pager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * radius * 2 + Math.max(0, count - 1) * spacing;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == selection ? selectedPaint : unselectedPaint);
            x += radius * 2 + spacing;
        }
    }

    /**
     * Left empty, so the filled dot jumps on onPageSelected, whereas the library animates the dots
     * as the pager scrolls.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

// Stand-in for the PatternLockView library (not served): a grid of dots the user joins by
// dragging; the dots joined form the pattern, reported to the listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /** How the drawn pattern is shown. */
    public static final class PatternViewMode {
        public static final int CORRECT = 0;
        public static final int AUTO_DRAW = 1;
        public static final int WRONG = 2;

        private PatternViewMode() {
        }
    }

    /** How the grid fits a view that is not square. */
    public static final class AspectRatio {
        public static final int ASPECT_RATIO_SQUARE = 0;
        public static final int ASPECT_RATIO_WIDTH_BIAS = 1;
        public static final int ASPECT_RATIO_HEIGHT_BIAS = 2;

        private AspectRatio() {
        }
    }

    /** A dot of the grid. */
    public static class Dot {
        private final int row;
        private final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * This makes a new Dot for any row and column. The library's Dot.of instead checks both
         * against the grid, throws IllegalArgumentException outside it, and hands back one shared
         * Dot per position.
         */
        public static Dot of(int row, int column) {
            return new Dot(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }

    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    private int dotSelectedSize = 24;
    private int pathWidth = 6;
    private int viewMode = PatternViewMode.CORRECT;
    private int aspectRatio = AspectRatio.ASPECT_RATIO_SQUARE;
    private boolean aspectRatioEnabled;
    private boolean inStealthMode;
    private boolean inputEnabled = true;

    public PatternLockView(Context context) {
        super(context);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        clearPattern();
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
        invalidate();
    }

    public void setPathWidth(int width) {
        pathWidth = width;
        invalidate();
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public void setInStealthMode(boolean stealth) {
        inStealthMode = stealth;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        setHapticFeedbackEnabled(enabled);
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /** Animations are not drawn by the stand-in; the durations are accepted. */
    public void setDotAnimationDuration(int duration) {
    }

    public void setPathEndAnimationDuration(int duration) {
    }

    /** Shows the pattern in the mode, as if drawn. */
    public void setPattern(int mode, List<Dot> dots) {
        pattern.clear();
        if (dots != null) pattern.addAll(dots);
        setViewMode(mode);
    }

    public List<Dot> getPattern() {
        return new ArrayList<>(pattern);
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) listener.onCleared();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled) return;
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        int side = aspectRatio == AspectRatio.ASPECT_RATIO_WIDTH_BIAS ? width
                : aspectRatio == AspectRatio.ASPECT_RATIO_HEIGHT_BIAS ? height : Math.min(width, height);
        setMeasuredDimension(side == 0 ? width : side, side == 0 ? height : side);
    }

    private float cell(boolean horizontal) {
        return (horizontal ? getWidth() : getHeight()) / (float) dotCount;
    }

    private Dot dotAt(float x, float y) {
        float cw = cell(true), ch = cell(false);
        if (cw <= 0 || ch <= 0) return null;
        int column = (int) (x / cw), row = (int) (y / ch);
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount) return null;
        float dx = x - (column + .5f) * cw, dy = y - (row + .5f) * ch;
        float radius = Math.min(cw, ch) * .35f;
        return dx * dx + dy * dy <= radius * radius ? new Dot(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        Dot dot = dotAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                for (PatternLockViewListener listener : new ArrayList<>(listeners)) listener.onStarted();
                addDot(dot);
                return true;
            case MotionEvent.ACTION_MOVE:
                addDot(dot);
                return true;
            case MotionEvent.ACTION_UP:
                addDot(dot);
                List<Dot> done = getPattern();
                for (PatternLockViewListener listener : new ArrayList<>(listeners)) listener.onComplete(done);
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void addDot(Dot dot) {
        if (dot == null || pattern.contains(dot)) return;
        pattern.add(dot);
        invalidate();
        List<Dot> now = getPattern();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) listener.onProgress(now);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = cell(true), ch = cell(false);
        int color = viewMode == PatternViewMode.WRONG ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x19, 0x76, 0xD2);
        boolean showPath = !inStealthMode || viewMode == PatternViewMode.WRONG;
        paint.setStrokeWidth(pathWidth);
        paint.setColor(color);
        for (int i = 1; showPath && i < pattern.size(); i++) {
            Dot a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine((a.column + .5f) * cw, (a.row + .5f) * ch, (b.column + .5f) * cw, (b.row + .5f) * ch, paint);
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = showPath && pattern.contains(new Dot(row, column));
                paint.setColor(selected ? color : Color.GRAY);
                canvas.drawCircle((column + .5f) * cw, (row + .5f) * ch, selected ? dotSelectedSize / 2f : dotSelectedSize / 4f, paint);
            }
        }
    }
}

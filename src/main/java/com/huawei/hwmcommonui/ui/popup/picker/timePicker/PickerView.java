/*
 * Draws up to five rows around the selected value, shrinking and fading rows by their distance
 * from the centre. A drag builds up a pixel offset; whenever the offset passes half a row the
 * selection moves one row and the offset is reduced by a row. Releasing snaps the offset back to
 * zero and reports the value now in the middle. selectedIndex and offset are the state shared by
 * drawing and touch handling.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timePicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text values: the selected value sits in the middle, its neighbours fade above and
 * below; dragging moves the selection by whole rows and the listener hears the new value.
 */
public class PickerView extends View {
    /**
     * Told of the value the user stopped on.
     */
    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> dataList = new ArrayList<>();
    private int selectedIndex;
    private boolean canScroll = true;
    private float lastY;
    private float offset;
    private OnSelectListener onSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setDataList(List<String> list) {
        dataList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        // Keeps the old selection only if it still fits: with 3 new items and index 7 it becomes
        // 2, and an empty list gives 0.
        selectedIndex = Math.min(selectedIndex, Math.max(0, dataList.size() - 1));
        invalidate();
    }

    /**
     * Selects the row; the dialog (if given) is the one that shows this wheel.
     */
    public void setSelected(int index, Dialog dialog) {
        // An index outside the list is ignored and the selection stays as it was.
        if (index >= 0 && index < dataList.size()) {
            selectedIndex = index;
            offset = 0;
            invalidate();
        }
    }

    /**
     * @return the selected value, or "" when the wheel is empty
     */
    public String getDataContext() {
        return dataList.isEmpty() ? "" : dataList.get(selectedIndex);
    }

    /**
     * @return the position of the selected value in the list
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void onDestroy() {
        // Dropping the listener stops any later release from calling back.
        onSelectListener = null;
    }

    private float rowHeight() {
        // Before layout the height is 0, so 1 is returned to keep the later divisions by the row
        // height away from zero.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        // With five visible rows i runs from -2 to 2, two rows above and two below the selected
        // one.
        for (int i = -VISIBLE_ROWS / 2; i <= VISIBLE_ROWS / 2; i++) {
            int index = selectedIndex + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            // Example with height 500, so row 100 and offset 0: the row at i = 2 has distance 200
            // / 300 = 0.67, text size 100 * (0.6 - 0.13) = 47 and alpha 255 * (1 - 0.47) = 136,
            // while the centre row gets size 60 and full alpha.
            float distance = Math.abs(i * row + offset) / (row * (VISIBLE_ROWS / 2 + 1));
            paint.setTextSize(row * (0.6f - 0.2f * distance));
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            // ascent is negative, so subtracting half of descent plus ascent puts the text's
            // vertical middle on the row's centre line.
            float baseline = centerY + i * row + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(dataList.get(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || dataList.isEmpty()) {
            // When scrolling is off or there is nothing to pick, the event goes to the normal View
            // handling.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true on DOWN makes the later MOVE and UP events come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // The loops move several rows at once on a fast drag. With row 100, a drag of +130
                // moves one row up and leaves offset 30. At the first or last item the loop stops,
                // so the offset keeps growing and the wheel can be pulled past its end until
                // release.
                while (offset > row / 2 && selectedIndex > 0) {
                    selectedIndex--;
                    offset -= row;
                }
                while (offset < -row / 2 && selectedIndex < dataList.size() - 1) {
                    selectedIndex++;
                    offset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the offset snaps the selected value back to the centre row.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    // The listener hears the value on every release or cancel, even when the
                    // selection did not change.
                    onSelectListener.onSelect(this, getDataContext());
                }
                return true;
            default:
                return true;
        }
    }
}

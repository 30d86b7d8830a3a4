/*
 * Turns a list of menu actions into a popup of icon cells in a grid of up to five columns, between
 * two pointer views of which one shows. Each cell dismisses the popup, then runs its action with
 * the activity, environment, holder and message given to the constructor. setDirection picks the
 * visible pointer and setTriangleOffset slides it; both can be called again after construction.
 */
package com.drarezo.session.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarezo.base.BaseActivity;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.session.chat.ChatEnv;
import com.drarezo.session.chat.V5ChatCellHolder;
import com.drarezo.session.model.ChatPopupMenuAction;
import com.drarezo.util.SizeUtils;

import java.util.List;

/**
 * The long-press menu of a message: its actions in rows of five, with a small triangle pointing
 * at the message (direction 2 below the message, 4 above it).
 */
public class SessionMenuPopupWindow extends PopupWindow {
    private static final int COLUMNS = 5;
    private final View triangleTop;
    private final View triangleBottom;
    /**
     * Starts at 4, the pointer below the grid.
     */
    private int direction = 4;

    public SessionMenuPopupWindow(Context context, List<ChatPopupMenuAction> actions, ChatEnv env,
                                  V5ChatCellHolder holder, IMMessage message, BaseActivity activity) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        triangleTop = triangle(context);
        triangleBottom = triangle(context);
        GridLayout grid = new GridLayout(context);
        // 3 actions give one row of 3, 7 give rows of 5 and 2; an empty list still gets one
        // column.
        grid.setColumnCount(Math.min(COLUMNS, Math.max(1, actions.size())));
        grid.setBackgroundColor(0xE6222222);
        int padding = SizeUtils.dp2px(context, 8);
        grid.setPadding(padding, padding, padding, padding);
        for (ChatPopupMenuAction action : actions) {
            TextView item = new TextView(context);
            item.setText(action.toString());
            item.setTextColor(0xFFFFFFFF);
            item.setTextSize(12);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(null, action.getDrawable(), null, null);
            item.setMinWidth(SizeUtils.dp2px(context, 56));
            item.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
            item.setOnClickListener(v -> {
                // Closes first; the position is read at tap time, so it is the cell's place in the
                // adapter then.
                dismiss();
                action.action(activity, holder, env, message, holder.getAdapterPosition());
            });
            grid.addView(item);
        }
        root.addView(triangleTop);
        root.addView(grid);
        root.addView(triangleBottom);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the pointer and grid show; with outside-touchable and focusable
        // set, a tap outside closes the window.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        setDirection(direction);
    }

    /**
     * A plain block 16 by 8 dp, centred, in the grid's colour so the two read as one shape.
     */
    private static View triangle(Context context) {
        View view = new View(context);
        int size = SizeUtils.dp2px(context, 8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 2, size);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
        view.setBackgroundColor(0xE6222222);
        return view;
    }

    /** 2: the menu is below the message (triangle on top); 4: above it (triangle below). */
    public void setDirection(int direction) {
        this.direction = direction;
        triangleTop.setVisibility(direction == 2 ? View.VISIBLE : View.GONE);
        // Any value other than 2 means above: only the bottom pointer shows, and the hidden one
        // takes no space.
        triangleBottom.setVisibility(direction == 2 ? View.GONE : View.VISIBLE);
    }

    /** Moves the triangle sideways from the middle, to stay under the message. */
    public void setTriangleOffset(int offset) {
        // Both shift by the same pixels, so the offset holds after a direction change; positive
        // values move right.
        triangleTop.setTranslationX(offset);
        triangleBottom.setTranslationX(offset);
    }

    /**
     * Keeps the spec's size; the mode is UNSPECIFIED when the argument equals WRAP_CONTENT, else
     * EXACTLY.
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec),
                measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
    }
}

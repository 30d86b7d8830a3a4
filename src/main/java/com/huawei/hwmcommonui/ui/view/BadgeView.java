/*
 * Styles itself as a white-on-red rounded label in the constructor, then attaches over a target:
 * inside the target's FrameLayout parent, or inside a new frame that takes the target's place. Its
 * layout params put it at the frame's top end. setBadgeCount sets the text and hides the badge
 * when the count is not positive.
 */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;

/**
 * A red count bubble laid over a target view (the target is wrapped in a frame that also holds the
 * bubble); a count of 0 hides it.
 */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 4);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(DensityUtil.dp2px(context, 9));
        setBackground(background);
        setMinWidth(DensityUtil.dp2px(context, 18));
        // An 18 dp height with a 9 dp corner radius gives round ends, and the minimum width of 18
        // dp makes a single digit a circle.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(context, 18), Gravity.END | Gravity.TOP));
    }

    public BadgeView setTargetView(View target) {
        // Leaving the old parent first lets the badge be moved to a new target.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target leaves the badge detached and not shown anywhere.
        if (target == null) {
            return this;
        }
        // If the target already sits in a FrameLayout, the badge is added as a later sibling and
        // so is drawn above the target. A target with no parent gets no badge.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            // The new frame takes the target's index and layout params, and the target switches to
            // wrap_content inside the frame, so the parent's layout is unchanged.
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setLayoutParams(target.getLayoutParams());
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(target);
            frame.addView(this);
            parent.addView(frame, index);
        }
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Gravity is changed only while the badge holds FrameLayout params, as it does from the
        // constructor.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            setLayoutParams(params);
        }
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        // A count of 150 shows "99+". A count of 0 or below still sets the text but hides the
        // badge.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        return this;
    }
}

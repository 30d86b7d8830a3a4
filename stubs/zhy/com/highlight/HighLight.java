/* Stand-in for HighLight (zhy.com.highlight; not served on Maven Central): the members the app calls. */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.OvalLightShape;

/**
 * A guide over a screen: the screen is dimmed except around one view, with a tip placed by a
 * callback. With enableNext the highlights are shown one after another (next); else all at once.
 */
public class HighLight {
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Item {
        final int viewId;
        final int tipLayoutId;
        final OnBaseCallback callback;
        final OvalLightShape shape;

        Item(int viewId, int tipLayoutId, OnBaseCallback callback, OvalLightShape shape) {
            this.viewId = viewId;
            this.tipLayoutId = tipLayoutId;
            this.callback = callback;
            this.shape = shape;
        }
    }

    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean next;
    private int position = -1;
    private Overlay overlay;

    public HighLight(Context context) {
        activity = (Activity) context;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        next = true;
        return this;
    }

    public HighLight addHighLight(int viewId, int tipLayoutId, OnBaseCallback callback, OvalLightShape shape) {
        items.add(new Item(viewId, tipLayoutId, callback, shape));
        return this;
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    /** Whether a further highlight follows the one shown. */
    public boolean isNext() {
        return next && position + 1 < items.size();
    }

    public HighLight show() {
        position = -1;
        if (next) return next();
        return showItems(items);
    }

    public HighLight next() {
        position++;
        if (position >= items.size()) {
            remove();
            return this;
        }
        List<Item> one = new ArrayList<>();
        one.add(items.get(position));
        return showItems(one);
    }

    private HighLight showItems(List<Item> shown) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (overlay == null) {
            overlay = new Overlay(activity);
            overlay.setClickable(intercept);
            if (autoRemove) overlay.setOnClickListener(v -> remove());
        }
        if (overlay.getParent() == null) {
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.removeAllViews();
        overlay.lit.clear();
        int[] origin = new int[2];
        content.getLocationInWindow(origin);
        for (Item item : shown) {
            View target = activity.findViewById(item.viewId);
            if (target == null) continue;
            int[] location = new int[2];
            target.getLocationInWindow(location);
            RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                    location[0] - origin[0] + target.getWidth(), location[1] - origin[1] + target.getHeight());
            overlay.lit.add(new Object[]{rect, item.shape});
            View tip = LayoutInflater.from(activity).inflate(item.tipLayoutId, overlay, false);
            MarginInfo margin = new MarginInfo();
            item.callback.getPosition(content.getWidth() - rect.right, content.getHeight() - rect.bottom, rect, margin);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) margin.leftMargin;
            params.topMargin = (int) margin.topMargin;
            params.rightMargin = (int) margin.rightMargin;
            params.bottomMargin = (int) margin.bottomMargin;
            overlay.addView(tip, params);
        }
        overlay.invalidate();
        return this;
    }

    public void remove() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        position = -1;
    }

    private static class Overlay extends FrameLayout {
        final List<Object[]> lit = new ArrayList<>();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(170, 0, 0, 0));
            for (Object[] l : lit) ((OvalLightShape) l[1]).draw(canvas, (RectF) l[0], clear);
        }
    }
}

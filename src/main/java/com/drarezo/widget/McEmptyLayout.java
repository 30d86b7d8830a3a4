package com.drarezo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows when it has nothing: a picture, a word and an optional button, placed
 * beside the list it is bound to ({@link #bindTarget}). Bound to an adapter it shows itself while
 * the adapter is empty; each time it shows, its OnShowListener may pick its appearance.
 */
public class McEmptyLayout extends LinearLayout {

    /** Hears the layout being shown, with the state it shows. */
    public interface OnShowListener {
        void onShow(McEmptyLayout layout, int state);
    }

    /** An adapter observer whose every change comes to {@link #onChanged()}. */
    public abstract static class SimpleAdapterDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public abstract void onChanged();

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    private final ImageView imageView;
    private final TextView textView;
    private final Button button;
    private int state;
    private int fixedWidth;
    private int fixedHeight;
    private OnShowListener onShowListener;

    public McEmptyLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setVisibility(GONE);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setVisibility(GONE);
    }

    /** Puts a (hidden) empty layout right after the target in the target's parent. */
    public static McEmptyLayout bindTarget(View target) {
        McEmptyLayout layout = new McEmptyLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) parent.addView(layout, parent.indexOfChild(target) + 1, target.getLayoutParams());
        return layout;
    }

    /** Shows the layout while the adapter has no items. */
    public McEmptyLayout bindAdapter(RecyclerView.Adapter<?> adapter) {
        adapter.registerAdapterDataObserver(new SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                setVisibility(adapter.getItemCount() == 0 ? VISIBLE : GONE);
            }
        });
        return this;
    }

    /** Hides the layout so the list shows. */
    public McEmptyLayout requestShowTargetView() {
        setVisibility(GONE);
        return this;
    }

    /**
     * Gives the layout the width and height in pixels; a LayoutParams constant keeps the size its
     * place gives it (the layout shares the layout params of its target, so they stay as they are).
     */
    public McEmptyLayout resize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0) widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY);
        if (fixedHeight > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public McEmptyLayout padding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
        return this;
    }

    public McEmptyLayout setStateAppearance(int state, int textRes, int drawableRes) {
        setStateAppearance(state, getContext().getString(textRes));
        imageView.setImageResource(drawableRes);
        imageView.setVisibility(VISIBLE);
        return this;
    }

    public McEmptyLayout setStateAppearance(int state, CharSequence text) {
        this.state = state;
        textView.setText(text);
        imageView.setVisibility(GONE);
        return this;
    }

    public void showButton(boolean show) {
        button.setVisibility(show ? VISIBLE : GONE);
    }

    public void setButtonText(int textRes) {
        button.setText(textRes);
    }

    /** Clicks on the button and on the layout go to the listener. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        button.setOnClickListener(listener);
    }

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean showing = visibility == VISIBLE && getVisibility() != VISIBLE;
        super.setVisibility(visibility);
        if (showing && onShowListener != null) onShowListener.onShow(this, state);
    }
}

/* Stand-in for SmartRefreshLayout 1.1.0-alpha (not served on Maven Central): the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/** A header or footer: its view and the calls of the layout during a pull. */
public interface RefreshInternal extends OnStateChangedListener {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** Pulled by the finger: percent of its height, the offset in pixels. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** Moving back after the finger let go. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh or load ended; the answer is how long (ms) to keep showing the result. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();
}

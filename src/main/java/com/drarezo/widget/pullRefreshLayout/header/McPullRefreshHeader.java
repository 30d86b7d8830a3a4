/*
 * Builds a centred horizontal row holding a small spinner, hidden at first, and a prompt text, and
 * gives itself to the refresh layout as its header view. Only onStateChanged changes what is
 * shown. The layout calls it on each state change; it shows the spinner only while refreshing and
 * switches the prompt among three strings. The drag, release, finish and animation callbacks do
 * nothing, so the header never reacts to how far it is pulled. How the layout moves it is left to
 * the spinner style it reports.
 */
package com.drarezo.widget.pullRefreshLayout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.connect.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** The app's pull-to-refresh header: a spinner while refreshing and a line telling what to do. */
public class McPullRefreshHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar progressBar;
    private final TextView textView;

    public McPullRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 16 dp converted to pixels by the screen density, e.g. 32 px at density 2.0. It pads the
        // top and bottom, and half of it separates the text from the spinner.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // GONE rather than INVISIBLE, so the spinner takes no space and the text sits centred on
        // its own while nothing is refreshing.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        textView.setText(R.string.shell_refresh_pull_down);
        addView(textView);
    }

    /**
     * The prompt as last set by the constructor or by onStateChanged.
     */
    public CharSequence getText() {
        return textView.getText();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Visibility is set on every call before the text, so any move out of Refreshing hides the
        // spinner again.
        progressBar.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        switch (newState) {
            case ReleaseToRefresh:
                textView.setText(R.string.shell_refresh_release);
                break;
            case Refreshing:
                textView.setText(R.string.shell_refresh_refreshing);
                break;
            // Any state other than the two above shows the pull-down prompt again, so the header
            // reads right the next time it is pulled.
            default:
                textView.setText(R.string.shell_refresh_pull_down);
                break;
        }
    }
}

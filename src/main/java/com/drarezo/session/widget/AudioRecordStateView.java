/*
 * Shows a floating audio-recording hint: elapsed seconds while recording, a countdown near the
 * time limit, or a withdraw or warning message. The static show and hide methods reach one
 * instance through findView, which reuses or attaches a view centered in the activity's content
 * frame. setState then swaps the icon and texts. Entering RECORDING starts a once-per-second
 * RxJava timer, delivered on the main thread, that stores the elapsed seconds, redraws while still
 * recording and calls the finish listener at the limit. INVALID and hide stop the timer.
 */
package com.drarezo.session.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.connect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AudioRecordStateView extends FrameLayout {
    /**
     * States are plain int constants kept only at source level. setState stores any int, but only
     * these three values change the UI.
     */
    @IntDef({State.RECORDING, State.WITHDRAW, State.INVALID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int RECORDING = 0;
        int WITHDRAW = 1;
        int INVALID = 2;
    }

    /**
     * Default limit in seconds. It also sets how many timer ticks are emitted and where the
     * countdown starts.
     */
    public static final int MAX_RECORD_TIME = 60;

    /**
     * Elapsed whole seconds, taken from the last timer tick. stopTiming resets it to 0, and
     * getDuration converts it to milliseconds.
     */
    private long duration;
    private int mState;
    /**
     * Current timer subscription. startTiming only replaces it when it is null or already
     * disposed.
     */
    private Disposable timingTask;
    private ImageView icon;
    private TextView countdownTv;
    private TextView timeTv;
    private TextView description;
    private int maxRecordTime = MAX_RECORD_TIME;
    private OnFinishListener mOnFinishListener;


    public AudioRecordStateView(Context context) {
        this(context, null);

    }

    public AudioRecordStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.p_session_layout_audio_state_view, this);

        icon = findViewById(R.id.icon);
        countdownTv = findViewById(R.id.countdown_tv);
        timeTv = findViewById(R.id.time);
        description = findViewById(R.id.description);

    }

    public void startTiming() {

        // intervalRange(0, maxRecordTime + 1, 0, 1, SECONDS) emits 0 through 60 by default: the
        // first value at once, then one per second, 61 ticks in all. A second call while running
        // does nothing, so the count carries on instead of restarting.
        if (timingTask == null || timingTask.isDisposed()) {
            timingTask = Observable.intervalRange(0, maxRecordTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        duration = l;
                        // Ticks still update duration in other states, such as WITHDRAW, but the
                        // views only redraw during RECORDING.
                        if (mState == State.RECORDING) {
                            refreshRecordUI();
                        }

                        // With the default limit this fires on tick 60, the last value the range
                        // emits.
                        if (l >= maxRecordTime) {
                            if (mOnFinishListener != null) {
                                mOnFinishListener.onFinish();
                            }
                        }
                    });
        }
    }

    public void stopTiming() {
        if (timingTask != null) {
            timingTask.dispose();
            // duration is reset only when a task exists. Disposing an already disposed task has no
            // further effect.
            duration = 0;
        }
    }

    public void setState(@State int state) {
        // mState is set before the switch so the tick callback and the delayed hide see the new
        // state.
        mState = state;
        switch (state) {
            case State.RECORDING:
                icon.setImageResource(R.drawable.p_session_audio_recording);
                refreshRecordUI();
                // The first frame is drawn before the timer starts. If a timer is already running,
                // the elapsed count continues from where it was.
                startTiming();
                break;
            case State.WITHDRAW:
                // WITHDRAW does not stop the timer, so going back to RECORDING shows the continued
                // count, and the finish listener can still fire.
                icon.setImageResource(R.drawable.p_session_ic_audio_record_withdraw);
                icon.setVisibility(VISIBLE);
                countdownTv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(countdownTv, GONE);
                timeTv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(timeTv, GONE);
                description.setText(R.string.p_session_audio_record_withdraw);
                break;
            case State.INVALID:
                icon.setImageResource(R.drawable.p_session_ic_audio_record_warning);
                icon.setVisibility(VISIBLE);
                timeTv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(timeTv, GONE);
                countdownTv.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(countdownTv, GONE);
                description.setText(R.string.p_session_audio_record_warning);
                // Stops the timer and clears duration, so a following getDuration returns 0.
                stopTiming();
                // hide the hint after a second unless the state changed meanwhile
                postDelayed(() -> {
                    if (mState == State.INVALID) {
                        setVisibility(GONE);
                        VdsAgent.onSetViewVisibility(this, GONE);
                    }
                }, 1000);
                break;
        }

    }

    public long getDuration() {
        // Whole-second resolution: 12 elapsed seconds give 12000.
        return duration * 1000;

    }

    private void refreshRecordUI() {
        // With the default limit the threshold is 50. Ticks 0 to 49 show the elapsed time with an
        // animated icon. Ticks 50 to 60 hide the icon and show the remaining seconds, for example
        // 7 at tick 53 and 0 at tick 60.
        if (duration < maxRecordTime - 10) {
            timeTv.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(timeTv, VISIBLE);
            icon.setVisibility(VISIBLE);
            setAnim(icon.getDrawable(), true);
            countdownTv.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(countdownTv, GONE);
            timeTv.setText(String.format(Locale.getDefault(), "%d''", duration));
            description.setText(R.string.p_session_audio_recording);
        } else {
            timeTv.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(timeTv, GONE);
            icon.setVisibility(INVISIBLE);
            setAnim(icon.getDrawable(), false);
            countdownTv.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(countdownTv, VISIBLE);
            timeTv.setText(String.format(Locale.getDefault(), "%d''", duration));
            countdownTv.setText(String.valueOf(maxRecordTime - duration));
            description.setText(getContext().getString(R.string.p_session_max_audio_record_format, maxRecordTime));
        }


    }


    private void setAnim(Drawable drawable, boolean run) {
        // Only an AnimationDrawable is started or stopped. Any other icon drawable is left as is.
        if (drawable instanceof AnimationDrawable) {
            if (run) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    public void setOnFinishListener(OnFinishListener l) {
        mOnFinishListener = l;
    }

    public static void show(Activity activity, @State int state) {
        AudioRecordStateView stateView = findView(activity);
        // The view is made visible before setState, so the first RECORDING frame is drawn on a
        // shown view.
        stateView.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(stateView, VISIBLE);
        stateView.setState(state);
    }

    public static void hide(Activity activity) {
        AudioRecordStateView stateView = findView(activity);
        stateView.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(stateView, GONE);
        // Hiding also stops the timer, so no finish callback arrives after hide.
        stateView.stopTiming();
    }

    public static AudioRecordStateView findView(Activity activity) {
        // The search covers only the activity's content frame. A new view is added there at
        // wrap-content size, centered, when no match exists.
        FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View stateView = container.findViewById(R.id.audio_state_view);
        AudioRecordStateView stateLayout;
        if (stateView == null) {
            stateLayout = new AudioRecordStateView(activity);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(stateLayout, params);
        } else {
            // The match carries the id looked up in content, and its parent is taken to be the
            // enclosing AudioRecordStateView. The cast throws ClassCastException if that parent is
            // another type.
            stateLayout = (AudioRecordStateView) stateView.getParent();
        }

        return stateLayout;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}

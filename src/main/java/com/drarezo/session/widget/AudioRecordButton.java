package com.drarezo.session.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.branoro.connect.R;

/**
 * Hold-to-talk: pressing starts a recording (if the listener agrees), sliding above the button
 * offers to cancel, releasing sends or cancels.
 */
public class AudioRecordButton extends AppCompatTextView {

    public interface OnAudioRecordListener {
        /** Returns false when no recording could be started. */
        boolean startRecord();

        void cancelRecord();

        void finishRecord();

        /** The finger moved in or out of the cancel zone above the button. */
        void onMove(boolean outside);
    }

    private OnAudioRecordListener listener;
    private boolean recording;
    private boolean outside;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        reset();
    }

    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        this.listener = listener;
    }

    /** Ends the recording from outside (e.g. the time limit) as if the finger were lifted. */
    public void finish() {
        if (recording) {
            reset();
            if (listener != null) {
                listener.finishRecord();
            }
        }
    }

    /** Drops the recording state without telling the listener (it already knows). */
    public void cancel() {
        reset();
    }

    private void reset() {
        recording = false;
        outside = false;
        setPressed(false);
        setText(R.string.p_session_audio_hold_to_talk);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener.startRecord()) {
                    recording = true;
                    setPressed(true);
                    setText(R.string.p_session_audio_recording);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    boolean out = event.getY() < -getHeight();
                    if (out != outside) {
                        outside = out;
                        setText(out ? R.string.p_session_audio_record_withdraw : R.string.p_session_audio_recording);
                    }
                    listener.onMove(out);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    boolean cancelled = outside || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                    reset();
                    if (cancelled) {
                        listener.cancelRecord();
                    } else {
                        listener.finishRecord();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}

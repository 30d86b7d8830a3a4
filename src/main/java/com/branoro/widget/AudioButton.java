/*
 * A hold-to-talk button. Pressing starts a timing thread and tells a RecordListener that recording
 * began. Sliding the finger up arms cancellation, and releasing reports either a cancel or a
 * finish. While recording is on, the worker adds 0.1 to the elapsed time every 100 ms and, unless
 * cancellation is armed, posts a message whose handler calls onRecord. A prompt dialog is created
 * on the first move event, and release compares the elapsed time with a one-second minimum.
 */
package com.branoro.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.branoro.connect.R;

@SuppressLint("AppCompatCustomView")
public class AudioButton extends Button {
    private static final int RECORD_OFF = 0; // 不在录音
    private static final int RECORD_ON = 1; // 正在录音

    /**最小录音时间*/
    private static final int MIN_RECORD_TIME=1;

    Vibrator vibrator;
    private Dialog mRecordDialog;
    private TextView dialogTextView;
    private Context mContext;
    private ImageView dialogImg;
    /**
     * Volatile because the worker thread polls it to know when to stop, while touch events write
     * it.
     */
    private volatile int recordState = 0; // 录音状态
    private volatile float recodeTime = 0.0f; // 录音时长，如果录音时间太短则录音失败
    /**
     * Y of the initial press, from which move events measure the upward distance.
     */
    private float downY;
    private volatile boolean isCanceled = false;
    /**
     * The newest worker. An older worker that wakes after a quick release and re-press sees it is
     * no longer this thread and exits, so only one thread counts time.
     */
    private volatile Thread recordingThread;
    private RecordListener listener;

    public AudioButton(Context context) {
        super(context);
        init(context);
    }

    public AudioButton(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        init(context);
    }

    public AudioButton(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        vibrator=(Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        this.setText("按住说话");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下说话
                // A second down while already recording is ignored, so each gesture starts one
                // worker.
                if (recordState != RECORD_ON) {
                    downY=event.getY();
                    recordState = RECORD_ON;
                    if (listener != null) {
                        listener.onPlay();
                    }
                    vibrate();
                    Thread recordThread = new Thread(this.recordThread);
                    recordingThread = recordThread;
                    recordThread.start();
                }
                break;
            // Marks the gesture cancelled, then falls through so the same teardown as a release
            // runs.
            case MotionEvent.ACTION_CANCEL:
                if (recordState == RECORD_ON) {
                    isCanceled = true;
                }
                // fall through
            case MotionEvent.ACTION_UP: // 松开发送
                if (recordState == RECORD_ON) {
                    recordState = RECORD_OFF;

                    if (mRecordDialog != null && mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }

                    if (isCanceled) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    } else if (recodeTime<MIN_RECORD_TIME) {
                        Toast toast=Toast.makeText(mContext, "录音时间太短", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }else {// 结束发送
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    // 一切都将初始化
                    isCanceled=false;
                    setText("按住说话");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动，上移取消发送
                float y = event.getY();
                // Above 50 pixels up arms cancel and below 20 disarms it. Between the two the
                // previous choice stays, so small jitter does not flip the prompt.
                if (downY-y>50) {
                    isCanceled =true;
                    showVoiceDialog(1);
                }
                if (downY-y<20) {
                    isCanceled =false;
                    showVoiceDialog(0);
                }
                break;
        }
        // Returning the superclass result keeps Button's own press and click handling.
        return super.onTouchEvent(event);
    }

    /**
     * Flag 1 shows the cancel prompt; any other value shows the microphone and the record_cancel
     * string.
     */
    private void showVoiceDialog(int flag) {
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(mContext, R.style.Dialogstyle);
            mRecordDialog.setContentView(R.layout.view_chat_record);
            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.image_record);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.text_record);
        }
        setText("松开发送");
        switch (flag) {
            case 1:
                dialogImg.setImageResource(R.drawable.cancel);
                dialogTextView.setText("松开取消发送");
                break;
            default:
                dialogImg.setImageResource(R.drawable.mic_01);
                dialogTextView.setText(mContext.getString(R.string.record_cancel));
                break;
        }

        dialogTextView.setTextSize(14);
        mRecordDialog.show();
        VdsAgent.showDialog(mRecordDialog);
    }

    // 更新引量，修改图片效果
    public void updateAmplitude(double amplitude) {
        // Level updates that arrive after release are ignored.
        if (recordState == RECORD_OFF) {
            return;
        }

        // Example: amplitude 1000 picks mic_02 and 10000 picks mic_04.
        if (amplitude < 500) {
            dialogImg.setImageResource(R.drawable.mic_01);
        } else if (amplitude > 500 && amplitude < 2000) {
            dialogImg.setImageResource(R.drawable.mic_02);
        } else if (amplitude > 2000 && amplitude < 7000) {
            dialogImg.setImageResource(R.drawable.mic_03);
        } else if (amplitude > 7000 && amplitude < 15000) {
            dialogImg.setImageResource(R.drawable.mic_04);
        } else if (amplitude > 15000 && amplitude < 28000) {
            dialogImg.setImageResource(R.drawable.mic_05);
        } else {
            dialogImg.setImageResource(R.drawable.mic_06);
        }
    }

    @TargetApi(11)
    public void vibrate(){
        // hasVibrator exists only from API 11, so older devices vibrate without the check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            if(!vibrator.hasVibrator()){
                return;
            }
        }
        vibrator.vibrate(100);
    }

    final Runnable recordThread = new Runnable() {
        @Override
        public void run() {
            // Each new worker starts timing from zero.
            recodeTime = 0.0f;
            while (recordState == RECORD_ON) {
                try {
                    Thread.sleep(100);
                    if (Thread.currentThread() != recordingThread) {
                        break;
                    }
                    recodeTime += 0.1;
                    // While the finger is in the cancel zone, time still accumulates but no
                    // onRecord ticks are sent.
                    if (!isCanceled) {
                        recordHandler.sendEmptyMessage(1);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * A Handler built without a Looper binds to the thread constructing the view, so onRecord runs
     * there rather than on the worker.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.onRecord();
            }
        }
    };

    public void setRecordListener(RecordListener listener){
        this.listener=listener;
    }

    /**
     * For a gesture, onPlay comes on press and onRecord every uncancelled tick, followed by one
     * onFinish or onCancel on release.
     */
    public interface RecordListener{
        void onPlay();// 开始录音
        void onFinish();// 结束发送
        void onCancel();// 取消发送
        void onRecord();//正在录音
    }
}

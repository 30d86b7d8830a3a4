/*
 * Shows the latest chat message at the bottom of the screen, with the sender's name, optional
 * chairman and external tags, and the message text, and hides it again a couple of seconds after
 * the last message. setBottomChatText fills the views and calls startAnimation. startAnimation
 * makes the tip visible, marks a hide as pending and resets the countdown. A background thread
 * counts that countdown down and sends a message to mHandler, which sets the view to GONE on the
 * handler's thread. The countdown and the pending flag are shared between the caller and that
 * thread. clearSource stops the thread, and the next message builds a new one.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BottomChatTips extends LinearLayout implements View.OnClickListener {
    private String TAG = BottomChatTips.class.getSimpleName();

    private RelativeLayout mBottomChatTipsLayout;

    private View mBottomChatTipsView;

    private TextView mBottomChatTipsName;

    private TextView mBottomChatTipsChairman;

    private TextView mBottomChatTipsExternal;

    private TextView mBottomChatTipsContent;

    private CallApi mCallApi;

    private Listener mTipsListener;

    /**
     * 0 while no hide is pending. startAnimation sets it to SET_HIDE_ANIMATION when it shows the
     * tip, and the timer thread sets it back to 0 once it has queued the hide message.
     */
    private int animationState = 0;

    private static final int SET_HIDE_ANIMATION = 1;

    private Thread threadAnimation;
    //Animation的时间
    private int timeOut = 3000;

    private long lastTimeStamp = 0;

    /**
     * Created with no arguments, so it is bound to the Looper of the thread that constructs the
     * view; this lets the timer thread hand the GONE change over to that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int msg_type = message.what;

            if (msg_type == SET_HIDE_ANIMATION) {
                BottomChatTips.this.setVisibility(GONE);
            }
        }
    };

    public BottomChatTips(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomChatTips(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomChatTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BottomChatTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.conf_chat_tips_layout, this, false);
        addView(rootView);

        mBottomChatTipsLayout = findViewById(R.id.conf_chat_tips_wrapper);
        mBottomChatTipsView = findViewById(R.id.conf_chat_tips_view);
        mBottomChatTipsName = mBottomChatTipsLayout.findViewById(R.id.conf_chat_tips_name);
        mBottomChatTipsChairman = mBottomChatTipsLayout.findViewById(R.id.conf_chat_tips_chairman);
        mBottomChatTipsExternal = mBottomChatTipsLayout.findViewById(R.id.conf_chat_tips_external);
        mBottomChatTipsContent = mBottomChatTipsLayout.findViewById(R.id.conf_chat_tips_content);
        mBottomChatTipsChairman.setText("(" + getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_chairman) + ")");
        mBottomChatTipsLayout.setOnClickListener(this);
        initAnimation();
    }

    /**
     * Only builds the timer thread; startAnimation starts it. Each pass checks, then subtracts 200
     * and sleeps 200 ms. Starting from 2000, the check first sees a negative value after eleven
     * sleeps, about 2.2 s after the last message. An interrupt ends the loop and the thread.
     */
    private void initAnimation() {
        if (threadAnimation == null) {
            threadAnimation = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (timeOut < 0 && animationState == SET_HIDE_ANIMATION) {
                            mHandler.sendEmptyMessage(SET_HIDE_ANIMATION);
                            animationState = 0;
                        }
                        timeOut = timeOut - 200;
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            HCLog.i(TAG, "" + e.toString());
                            return;
                        }
                    }
                }
            });
        }

    }

    /**
     * Interrupting the sleep ends the loop; clearing the reference lets a later startAnimation
     * build and start a fresh thread.
     */
    public void clearSource() {
        if (threadAnimation != null) {
            threadAnimation.interrupt();
            threadAnimation = null;
        }
    }

    /**
     * Every call pushes the deadline back to 2000, so a steady stream of messages keeps the tip
     * up. Visibility is only switched on when no hide is pending.
     */
    private void startAnimation() {
        if (animationState == 0) {
            BottomChatTips.this.setVisibility(VISIBLE);
            animationState = SET_HIDE_ANIMATION;
        }
        timeOut = 2000;
        initAnimation();
        // Thread.start throws IllegalThreadStateException on a thread that was already started, so
        // only a NEW thread is started; later calls rely on the loop that is already running.
        if (!threadAnimation.isInterrupted() && threadAnimation.getState() == Thread.State.NEW) {
            threadAnimation.start();
        }
    }

    public void setListener(Listener listener) {
        mTipsListener = listener;
    }

    public void setBottomChatText(String name, String content, boolean isChairman, boolean isExternal) {
        long thisTimeStamp = System.currentTimeMillis();
        //发言间隔过短
        if (thisTimeStamp - lastTimeStamp < 200 && thisTimeStamp > lastTimeStamp) {
            return;
        }
        lastTimeStamp = thisTimeStamp;

        // Starts from 208 dp for the name, then subtracts the external tag plus an 8 dp gap and
        // the chairman tag when they are shown. At density 2, with a 60 px external tag and an 80
        // px chairman tag, that gives 416 - 76 - 80 = 260 px. getWidth gives the tags' last
        // laid-out widths, which are 0 before layout.
        mBottomChatTipsName.setMaxWidth(DensityUtil.dp2px(208) - (isExternal ? (mBottomChatTipsExternal.getWidth() + DensityUtil.dp2px(8)) : 0)
                - (isChairman ? mBottomChatTipsChairman.getWidth() : 0));
        if (mBottomChatTipsChairman != null) {
            mBottomChatTipsChairman.setVisibility(isChairman ? VISIBLE : GONE);
        }
        if (mBottomChatTipsExternal != null) {
            mBottomChatTipsExternal.setVisibility(isExternal ? VISIBLE : GONE);
        }
        if (mBottomChatTipsName != null) {
            mBottomChatTipsName.setText(name);
            TextViewUtil.ellipsizeEmoji(mBottomChatTipsName, name);
        }

        if (mBottomChatTipsContent != null) {
            mBottomChatTipsContent.setText(content);
        }

        startAnimation();
    }

    /**
     * Raises the bubble with a conf_dp_58 bottom margin when isShow is true, and conf_dp_8
     * otherwise. The cast needs the wrapper's parent to supply LinearLayout params.
     */
    public void updateBottomTipsLayout(boolean isShow) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mBottomChatTipsLayout.getLayoutParams();
        layoutParams.bottomMargin = isShow ? getResources().getDimensionPixelSize(R.dimen.conf_dp_58) : getResources().getDimensionPixelSize(R.dimen.conf_dp_8);
        mBottomChatTipsLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (mTipsListener == null) {
            return;
        }
        if (v.getId() == R.id.conf_chat_tips_wrapper) {
            mTipsListener.onClickBottomChatTips();
        }
    }

    /**
     * Fetched from the SDK singleton on the first call and cached for later calls.
     */
    public CallApi getCallApi(){
        if(mCallApi == null){
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }

    public interface Listener {
        void onClickBottomChatTips();
    }
}

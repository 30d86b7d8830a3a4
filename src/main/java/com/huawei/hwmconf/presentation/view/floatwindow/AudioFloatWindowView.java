/*
 * Shows a small draggable floating window with a call clock that counts up once a second from the
 * start value. Touch handling moves the window through the WindowManager, using the layout params
 * handed in by setParams. A short press counts as a tap, which removes all float windows and
 * returns to the conference. A single-thread scheduler increments the time off the main thread and
 * posts each display update, including an optional blinking prompt icon, to the global handler.
 * clearData stops the scheduler and resets the time.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioFloatWindowView extends LinearLayout implements FloatWindowInterface {

    private static final String TAG = AudioFloatWindowView.class.getSimpleName();

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    private WindowManager mWindowManager;

    /**
     * Must be set through setParams before the first drag, since updateViewPosition writes into
     * it.
     */
    private WindowManager.LayoutParams mParams;

    private TextView showTimeView;

    /**
     * Static, so it is shared by all instances and overwritten by each constructor.
     */
    private static int mStatusBarHeight;

    /**
     * Counts up by one each second from the value passed in.
     */
    private long audioCallTime = 0;

    private ScheduledExecutorService service;

    private int mViewWidth;

    private int mViewHeight;

    /**
     * A value of 1 makes the prompt icon blink on each tick; any other value keeps it hidden.
     */
    private int windowPromptVisibility = 0;

    private ImageView imageView;

    public AudioFloatWindowView(Context context, long audioCallTime) {
        super(context);
        this.mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.conf_audio_float_layout, this);
        View view = findViewById(R.id.audio_float_window_layout);
        showTimeView = findViewById(R.id.audio_call_time);
        // Width and height stay 0 when the layout gives the inner view no params.
        if (view.getLayoutParams() != null) {
            mViewWidth = view.getLayoutParams().width;
            mViewHeight = view.getLayoutParams().height;
        }
        this.audioCallTime = audioCallTime;
        imageView = (ImageView) findViewById(R.id.circle);
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        showTimeView.setText(BaseDateUtil.formatTimeFString(this.audioCallTime));
        startTimer();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - mStatusBarHeight;
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - mStatusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - mStatusBarHeight;
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，按下与抬起位置在横纵方向上的差都小于10，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 10 && Math.abs(yDownInScreen - yInScreen) < 10) {
                    HCLog.i(TAG, "userClick AudioFloatWindowView " );
                    // On MIUI, when the background pop-up permission is missing and the app is not
                    // alive, only a toast is shown and the windows stay.
                    if (RomUtils.checkIsMiuiRom() && !MiuiUtils.checkBackgroundPopUpWinPermission(Utils.getApp())
                        && !DeviceUtil.isAppAlive(Utils.getApp())) {
                        ToastBuilder.getInstance()
                            .setmContextReference(Utils.getApp())
                            .setmText(Utils.getApp().getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_apply_backgroud_popup_permission_tip))
                            .setmDuration(2000)
                            .setmGravity(-1)
                            .showToast();
                        return true;
                    }
                    // 单击的时候先移除所有悬浮窗
                    FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
                    // When both statuses are 0xff, the conference and call are treated as ended,
                    // so nothing is reopened; the windows are already removed.
                    if (HWMConf.getInstance().getConfSdkApi().getConfApi().getConfStatus() == 0xff
                            && HWMConf.getInstance().getConfSdkApi().getCallApi().getCallStatus() == 0xff) {
                        HCLog.i(TAG, "current conf already end. do nothing");
                        return true;
                    }
                    //返回会议界面
                    ConfRouter.returnToConf();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 设置LayoutParams
     * @param params LayoutParams
     */
    public void  setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        try {
            // Window position is the finger position minus the touch offset inside the view. For
            // example, raw (260, 560), status bar 60 and offset (30, 20) give x 230 and y 480.
            mParams.x = Float.valueOf(xInScreen - xInView).intValue();
            mParams.y = Float.valueOf(yInScreen - yInView).intValue();
        } catch (Exception e) {
            HCLog.e(TAG, "updateViewPosition failed, float to int");
        }
        mWindowManager.updateViewLayout(this, mParams);
    }

    private void startTimer() {
        if (service == null) {
            // Reuses an existing scheduler; this runs only from the constructor, so after
            // clearData the clock does not restart.
            service = Executors.newScheduledThreadPool(1);
        }
        // The first tick comes after one second, then one every second; the text and icon change
        // on the handler's thread.
        service.scheduleAtFixedRate(() -> {
            audioCallTime += 1;
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                showTimeView.setText(BaseDateUtil.formatTimeFString(audioCallTime));
                // With the prompt on, the icon flips between visible and gone each tick; with it
                // off, the icon is forced gone.
                if (windowPromptVisibility == 1 && imageView.getVisibility() == View.GONE) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            });
        }, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void clearData() {
        if (Objects.nonNull(service)) {
            // shutdown lets no further ticks start; an update already posted may still run.
            service.shutdown();
            service = null;
        }
        audioCallTime = 0;
    }

    public int getmViewWidth() {
        return mViewWidth;
    }

    public int getmViewHeight() {
        return mViewHeight;
    }

    public void setWindowPromptVisibility(int windowPromptVisibility) {
        this.windowPromptVisibility = windowPromptVisibility;
    }
}

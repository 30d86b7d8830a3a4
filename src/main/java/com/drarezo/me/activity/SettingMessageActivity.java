/*
 * Shows and edits new-message notification settings through five switches backed by SettingBean.
 * onCreate does not build the screen itself. It starts an NBS trace and wraps the activity, the
 * Bundle and a JoinPoint in a closure. It then hands that closure to UiHook's page-open hook, and
 * the closure's run does the super call, layout inflation, ButterKnife binding and afterViews.
 * afterViews loads stored values into the switches before registering this activity as their
 * listener, and onCheckedChanged writes each later change back to SettingBean.
 */
package com.drarezo.me.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.CacheInfo;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.SettingBean;
import com.branoro.connect.R;
import com.branoro.utils.AppUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class SettingMessageActivity extends McBaseActivity  implements CompoundButton.OnCheckedChangeListener{
    /**
     * This is filled by the static initializer before any instance exists, and onCreate uses it to
     * build each JoinPoint.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.setting_message_new_sb)
    Switch mNewSB;

    @BindView(R.id.setting_message_show_sb)
    Switch mShowMsgSB;

    @BindView(R.id.setting_message_harass_sb)
    Switch mHarassSB;

    @BindView(R.id.setting_message_voice_sb)
    Switch mVoiceSB;

    @BindView(R.id.setting_message_vibration_sb)
    Switch mVibrationSB;

    @BindView(R.id.setting_message_notice_content_ll)
    View mDynamicView;

    static {
        initJoinPoints();
    }

    // Builds the AspectJ join point describing onCreate for the page-open hook
    private static void initJoinPoints() {
        Factory factory = new Factory("SettingMessageActivity.java", SettingMessageActivity.class);
        // The signature handed to the hook describes onCreate(Bundle) returning void.
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.SettingMessageActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 44);
    }

    /**
     * This is static so the closure can call it, and superOnCreate exists because a static method
     * cannot call super.onCreate directly. Binding must follow setContentView so the views exist,
     * and afterViews must follow binding because it uses the bound switches.
     */
    static final void onCreateAroundBody(SettingMessageActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_setting_message);
        ButterKnife.bind(activity);
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            // The JoinPoint's this and target are both this activity, and savedInstanceState is
            // its only argument.
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // The order here must match the casts in the closure's run: activity, then Bundle,
            // then JoinPoint.
            Object[] args = {this, savedInstanceState, joinPoint};
            // The screen is set up only when the hook runs this closure. activityCreateEndIns runs
            // after the hook returns.
            hook.aroundJoinPageOpenPoint(new SettingMessageActivity$OnCreateClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw is never reached. It lets the compiler treat
            // the catch as exiting, and checked throwables pass through unwrapped.
            throw rethrow(throwable);
        }
    }

    void afterViews() {
        setToolbarTitle(getString(R.string.setting_new_msg));
        CacheInfo cacheInfo=SettingBean.getInstance().getClientCache();
        if(cacheInfo!=null){
            // getPush_plain returns a Boolean that may be null. The null test avoids unboxing it,
            // so a null value leaves the switch unchecked.
            mShowMsgSB.setChecked(cacheInfo.getPush_plain()!=null&&cacheInfo.getPush_plain());
            mHarassSB.setChecked(cacheInfo.isSetMuteStartEndTime());
        }else{
            // With no cached client info, the show-message and mute switches default to on.
            mShowMsgSB.setChecked(true);
            mHarassSB.setChecked(true);
        }
        mVoiceSB.setChecked(SettingBean.getInstance().isMessageVoiceEnableByCacheInfo());
        mVibrationSB.setChecked(SettingBean.getInstance().isMessageVibrateEnableByCacheInfo());
        boolean isEnable=SettingBean.getInstance().isNotifyMessageEnableByCacheInfo();
        mNewSB.setChecked(isEnable);
        // Listeners are attached only after every switch is set. Otherwise, loading the stored
        // values would fire onCheckedChanged and write them straight back to SettingBean.
        mNewSB.setOnCheckedChangeListener(this);
        mShowMsgSB.setOnCheckedChangeListener(this);
        mHarassSB.setOnCheckedChangeListener(this);
        mVoiceSB.setOnCheckedChangeListener(this);
        mVibrationSB.setOnCheckedChangeListener(this);
        // The notice block's initial visibility follows the new-message switch, just as
        // onCheckedChanged does on later toggles.
        enableResetView(isEnable);
    }

    private void enableResetView(boolean isEnable) {
        if(isEnable){
            mDynamicView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mDynamicView, View.VISIBLE);
        }else{
            // INVISIBLE hides the block but keeps its layout space, so the rows below do not
            // shift.
            mDynamicView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mDynamicView, View.INVISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        switch (buttonView.getId()){
            case R.id.setting_message_new_sb:
                // This case, voice and vibration write on the calling thread. The show and mute
                // cases defer their writes.
                SettingBean.getInstance().setMessageNotify(isChecked);
                enableResetView(isChecked);
                break;
            case R.id.setting_message_show_sb:
                // An empty Observable completes at once, so doOnTerminate runs the write on the
                // AppUtil.appPool() scheduler where subscription happens. isChecked is captured
                // from this call.
                Observable.empty().subscribeOn(AppUtil.appPool()).compose(this.bindToLifecycle())
                        .doOnTerminate(() -> SettingBean.getInstance().setMessagePlain(isChecked)).subscribe();
                break;
            case R.id.setting_message_harass_sb:
                Observable.empty().subscribeOn(AppUtil.appPool()).compose(this.bindToLifecycle())
                        .doOnTerminate(() -> {
                            if (isChecked) {
                                // When checked, the no-argument setMuteTime is called. When
                                // unchecked, zero is stored for both start and end.
                                SettingBean.getInstance().setMuteTime();
                            }else {
                                SettingBean.getInstance().setMuteTime(0, 0);
                            }
                        })
                        .subscribe();
                break;
            case R.id.setting_message_voice_sb:
                SettingBean.getInstance().setMessageVoice(isChecked);
                break;
            case R.id.setting_message_vibration_sb:
                SettingBean.getInstance().setMessageVibrate(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and then returns whatever the superclass returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Unlike onStart, onResume and onRestart, there is no end instrumentation call after super
        // here.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows the lucky-money pack screen. onCreate runs its real setup through an around-advice hook;
 * that setup inflates the layout, binds views, reads type, isLeader, jid and quantity from the
 * launching intent, and hides the send button for leaders. Sending with a non-empty jid either
 * opens ChooseContactGroupActivity for the Direct type and relays its OK result back to the
 * caller, or returns jid at once. Closing returns RESULT_CANCELED. The lifecycle overrides only
 * add instrumentation calls around the superclass methods.
 */
package com.branoro.luckymoney.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.type.LMType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class PackActivity extends FragmentActivity {

    @BindView(R.id.lm_pack_ok_send)
    ImageView lm_pack_ok_send;
    /**
     * These are copied from the intent in the onCreate body; when an extra is absent, jid and type
     * are null, isLeader is false and quantity is 0.
     */
    String jid;
    boolean isLeader;
    int quantity;
    LMType type;

    public NBSTraceUnit _nbs_trace;

    static {
        // The static join-point part must exist before any onCreate runs, since onCreate passes it
        // to Factory.makeJP.
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("PackActivity.java", PackActivity.class);
        // Records onCreate's signature so the hook can identify the method it wraps.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.luckymoney.activity.PackActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 36);
    }


    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public static final int REQUEST_PACK = 100;

    /**
     * Body of onCreate, run by the closure from inside the hook; it reaches super.onCreate through
     * super$onCreate because a static method cannot call super directly.
     */
    static final void onCreate_aroundBody0(PackActivity ajc$this, Bundle savedInstanceState, JoinPoint ajc$tjp_0) {
        ajc$this.super$onCreate(savedInstanceState);
        ajc$this.setContentView(R.layout.activity_lm_pack);
        // Binding must follow setContentView so the required views exist; afterViews runs last
        // because it reads both isLeader and the bound send button.
        ButterKnife.bind(ajc$this);
        // A missing extra gives null, which clickSend treats as not Direct; a Serializable of
        // another type throws ClassCastException.
        ajc$this.type = (LMType) ajc$this.getIntent().getSerializableExtra("type");

        ajc$this.isLeader = ajc$this.getIntent().getBooleanExtra("isLeader", false);

        ajc$this.jid = ajc$this.getIntent().getStringExtra("jid");

        ajc$this.quantity = ajc$this.getIntent().getIntExtra("quantity", 0);
        ajc$this.afterViews();
    }


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any Throwable from tracing or the hook, checked ones included, is rethrown unchanged
        // through rethrow$.
        try{NBSTraceEngine.startTracing(this.getClass().getName());
        UiHook uiHook = UiHook.aspectOf();
        Object[] state = new Object[]{this, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState)};
        // The state order of activity, bundle and join point must match the casts in
        // PackActivity$AjcClosure1.run.
        uiHook.aroundJoinPageOpenPoint((new PackActivity$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
        NBSAppInstrumentation.activityCreateEndIns();}catch(Throwable exe){
            throw rethrow$(exe);}
        
    }


    public void afterViews() {
        // Leaders get no send button, so only non-leaders can reach clickSend.
        this.lm_pack_ok_send.setVisibility(this.isLeader ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.lm_pack_ok_close})
    void clickClose() {
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
    }


    @OnClick({R.id.lm_pack_ok_send})
    void clickSend() {
        // With an empty or missing jid the tap does nothing and the screen stays open.
        if (!TextUtils.isEmpty(jid)) {
            if (type == LMType.Direct) {
                Intent intent = new Intent(this, ChooseContactGroupActivity.class);
                intent.putExtra("jid", jid);
                intent.putExtra("quantity", quantity);
                intent.putExtra("type", type);
                // The picker's result comes back through onActivityResult under REQUEST_PACK.
                this.startActivityForResult(intent, REQUEST_PACK);
            } else {
                this.setResult(Activity.RESULT_OK, new Intent().putExtra("jid", jid));
                this.finish();
                // Passing 0, 0 suppresses the closing animation.
                this.overridePendingTransition(0, 0);
            }
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker closes this screen, forwarding the picker's data
        // unchanged; a canceled picker leaves the pack screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PACK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is while
        // callers only see a RuntimeException return type.
        throw (T) thrown;
    }

    /**
     * Gives the static onCreate body a way to reach FragmentActivity.onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}

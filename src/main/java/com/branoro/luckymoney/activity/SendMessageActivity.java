/*
 * Lets the user type a short message and return it to the caller. onCreate routes its body through
 * an around-advice hook, and that body inflates the layout, binds the text field and sets the
 * status bar color. Sending trims the text, ignores it if empty, rejects more than 30 characters
 * with a toast, and otherwise sets RESULT_OK with a "message" extra and closes. Tapping the
 * surrounding layout closes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.branoro.luckymoney.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.StatusBarUtil;
import com.branoro.luckymoney.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class SendMessageActivity extends FragmentActivity {

    @BindView(R.id.message_content)
    EditText message_content;

    public NBSTraceUnit _nbs_trace;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("SendMessageActivity.java", SendMessageActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.branoro.luckymoney.activity.SendMessageActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 29);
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


    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            UiHook uiHook = UiHook.aspectOf();
            Object[] state = new Object[]{this, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState)};
            // The state order of activity, bundle and join point must match the casts in
            // SendMessageActivity$AjcClosure1.run.
            uiHook.aroundJoinPageOpenPoint((new SendMessageActivity$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            // Checked throwables pass through unchanged via rethrow$.
            throw rethrow$(thrown);
        }
    }

    static final void onCreate_aroundBody0(SendMessageActivity ajc$this, Bundle savedInstanceState, JoinPoint ajc$tjp_0) {
        ajc$this.super$onCreate(savedInstanceState);
        ajc$this.setContentView(R.layout.activity_lm_send_message);
        ButterKnife.bind(ajc$this);
        StatusBarUtil.setColor(ajc$this, ajc$this.getResources().getColor(R.color.lm_redee));
    }


    @OnClick(R.id.message_send)
    void clickSend() {
        // The text is trimmed first, so input made only of spaces counts as empty and is ignored
        // without any message.
        String text = message_content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The limit applies to the trimmed length: 30 characters are accepted, while 31 show the
        // error toast and keep the screen open with the text intact.
        if (text.length() > 30) {
            Toast toast = Toast.makeText(this, getString(R.string.lm_error_maxstr30), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }

        // The result must be set before finish, which clickMessage calls; it carries the trimmed
        // text.
        this.setResult(Activity.RESULT_OK, new Intent().putExtra("message", text));
        clickMessage();
    }


    @OnClick(R.id.message_layout)
    void clickMessage() {
        this.finish();
        // Passing 0, 0 removes the exit animation.
        this.overridePendingTransition(0, 0);
    }


    private static JoinPoint.StaticPart ajc$tjp_0;

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable keeps its own type when thrown.
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}

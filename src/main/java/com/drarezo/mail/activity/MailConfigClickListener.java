/*
 * Handles taps on the mail configuration row. onClick notifies the analytics agents and passes a
 * MailConfigClickClosure to UiHook's click advice. onClickBody then opens AccountConfigActivity
 * with the activity's account.
 */
package com.drarezo.mail.activity;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class MailConfigClickListener implements View.OnClickListener {

    /**
     * Shared click description, built once by the static initializer and used to make a fresh
     * JoinPoint on each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    final AccountDetailActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        onClickJoinPoint = (factory = new Factory("AccountDetailActivity.java", MailConfigClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.AccountDetailActivity$1",
                "android.view.View", "v", "", "void"), 75);
    }

    MailConfigClickListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    // Actual click work, run by the click hook
    static final void onClickBody(MailConfigClickListener listener, View v, JoinPoint point) {
        Intent intent = new Intent(listener.activity,AccountConfigActivity.class);
        // Uses the same key as EXTRA_ACCOUNT, so the next screen receives the account object this
        // screen was given.
        intent.putExtra("extra_account",listener.activity.account);
        listener.activity.startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // Array order must match the casts in MailConfigClickClosure.run.
            Object[] state = {this, v, point};
            hook.aroundJoinClickPoint(new MailConfigClickClosure(state).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // Rethrows whatever the agents or the hook threw, unchanged, even if it is checked.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

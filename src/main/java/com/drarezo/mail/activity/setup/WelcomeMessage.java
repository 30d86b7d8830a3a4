/*
 * Shows the first-run welcome screen: HTML welcome text with clickable links and two buttons, one
 * starting new account setup and one importing settings, each closing this screen. The real work
 * of onCreate and onClick lives in the static onCreate_aroundBody0 and onClick_aroundBody2. The
 * public methods build an AspectJ join point from static parts made at class load. They then pack
 * the activity, argument and join point into a closure and hand it to UiHook. The lifecycle and
 * key overrides report to the NBS instrumentation classes around their super calls.
 */
package com.drarezo.mail.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.Accounts;
import com.drarezo.mail.activity.K9Activity;
import com.drarezo.mail.helper.HtmlConverter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class WelcomeMessage extends K9Activity implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    public NBSTraceUnit _nbs_trace;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once, from the static initializer, so each onCreate or onClick call can build its join
     * point from a ready-made static part instead of rebuilding the method signature.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("WelcomeMessage.java", WelcomeMessage.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.drarezo.mail.activity.setup.WelcomeMessage",
                "android.os.Bundle", "icicle", "", "void"), 28);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.setup.WelcomeMessage",
                "android.view.View", "view", "", "void"), 41);
    }

    /**
     * Opens the welcome screen from any context with a plain explicit intent that carries no
     * extras.
     */
    public static void showWelcomeMessage(Context context) {
        Intent i = new Intent(context, WelcomeMessage.class);
        context.startActivity(i);
    }


    static final void onCreate_aroundBody0(WelcomeMessage activity, Bundle icicle, JoinPoint joinPoint) {
        // The body goes through super$onCreate because a static method cannot call super.onCreate
        // on the activity itself.
        activity.super$onCreate(icicle);

        activity.setContentView(R.layout.welcome_message);

        TextView welcome = activity.findViewById(R.id.welcome_message);
        // The welcome string is HTML turned into spanned text, and the LinkMovementMethod set next
        // makes its links respond to taps.
        welcome.setText(HtmlConverter.htmlToSpanned(activity.getString(R.string.accounts_welcome)));
        welcome.setMovementMethod(LinkMovementMethod.getInstance());


        View next = activity.findViewById(R.id.next);
        // Both buttons use the activity as their listener, so taps land in onClick and are routed
        // by view id.
        next.setOnClickListener(activity);

        View importSettings = activity.findViewById(R.id.import_settings);
        importSettings.setOnClickListener(activity);
    }

    @Override
    public void onCreate(Bundle icicle) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, icicle);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, icicle, joinPoint};
            // Only the closure's run method reaches onCreate_aroundBody0, so the layout is set up
            // only when UiHook invokes it.
            hook.aroundJoinPageOpenPoint(new WelcomeMessage$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            // Any throwable, checked ones included, goes on unchanged; rethrow$ never returns, and
            // the throw keyword only ends the method for type checking.
            throw rethrow$(undeclared$);
        }
    }

    static final void onClick_aroundBody2(WelcomeMessage activity, View view, JoinPoint joinPoint) {
        int id = view.getId();
        // Each branch opens the next screen and then finishes this one, so Back does not return to
        // the welcome; taps on any other id do nothing.
        if (id == R.id.next) {
            AccountSetupBasics.actionNewAccount(activity);
            activity.finish();
        } else if (id == R.id.import_settings) {
            Accounts.importSettings(activity);
            activity.finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, view, joinPoint};
            // As in onCreate, the click body runs only through the closure handed to UiHook.
            hook.aroundJoinClickPoint(new WelcomeMessage$AjcClosure3(state).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin is reported before super.onRestart and end after it, so the measured span covers
        // the platform's work; onResume keeps the same order.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }
}

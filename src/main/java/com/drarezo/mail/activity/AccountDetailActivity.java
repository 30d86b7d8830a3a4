/*
 * Shows the details of one mail account passed in through the launching intent. It sets the
 * toolbar title to the account name and hides the delete button when the account's email matches
 * the default account's. It also wires two click listeners and closes the screen when an
 * account-delete event arrives on the bus. onCreate hands its real work to UiHook's page-open
 * advice through an OnCreateClosure, which calls back onCreateBody, and that in turn runs the
 * framework's onCreate through superOnCreate. The delete-event subscription made in afterView is
 * kept in a field and disposed in onDestroy, and the other lifecycle overrides wrap their super
 * calls in tracing-agent calls.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.Account;
import com.drarezo.mail.Preferences;
import com.drarezo.mail.R;
import com.drarezo.mail.controller.AccountEvent;
import com.drarezo.mail.controller.AccountRxBus;
import com.drarezo.util.ToastUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class AccountDetailActivity extends BaseMailActivity {

    /**
     * Intent key under which the caller must put a Serializable Account; MailConfigClickListener
     * forwards the account to the next screen under the same literal key.
     */
    public static final String EXTRA_ACCOUNT = "extra_account";

    /**
     * Shared description of the onCreate execution, built once in the static initializer; each
     * onCreate call makes a fresh JoinPoint from it.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    public NBSTraceUnit traceUnit;

    /**
     * Assigned by ButterKnife.bind in onCreateBody and null until then, so afterView must not run
     * earlier.
     */
    @BindView(R.id.delete_account)
    Button delete_account;
    @BindView(R.id.mail_config_layout)
    View mail_config_layout;

    /**
     * Package-visible so the click listeners and the delete observer can read the account shown
     * here.
     */
    Account account;
    /**
     * Stays null when onCreateBody returns early for a missing account, because afterView never
     * runs in that case.
     */
    private Disposable accountDeleteDisposable;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        onCreateJoinPoint = (factory = new Factory("AccountDetailActivity.java", AccountDetailActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.mail.activity.AccountDetailActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 42);
    }

    // Actual onCreate work, run by the page-open hook
    static final void onCreateBody(AccountDetailActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // The framework's onCreate has to run before setContentView and the view binding; a static
        // method cannot call super, so it goes through superOnCreate.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_mail_account_detail);
        ButterKnife.bind(activity);

        // getSerializableExtra returns null when the extra is absent, which the next check
        // handles.
        activity.account = (Account) activity.getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        // With no account the screen shows a toast and finishes without binding listeners or
        // subscribing to the bus.
        if(activity.account == null){
            ToastUtils.showShort(activity,"account empty");
            activity.finish();
            return;
        }
        activity.setToolbarTitle(activity.account.getName());
        // Title restyling is best effort: a missing toolbar title view or one that is not a
        // TextView throws, the trace is printed and setup goes on.
        try {
            TextView textView = (TextView) activity.getToolbar().findViewById(activity.getToolbarTitleId());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(0xff434d54);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Needs both the bound views and a non-null account, so it comes last.
        activity.afterView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any Throwable from tracing or the hook, checked ones included, leaves unchanged through
        // rethrow.
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // Array order {activity, bundle, join point} must match the casts in
            // OnCreateClosure.run.
            Object[] state = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void afterView() {
        // TextUtils.equals treats two nulls as equal, so an account and a default account that
        // both lack an email also hide the button.
        if(TextUtils.equals(account.getEmail(), Preferences.getPreferences(this).getDefaultAccount().getEmail())){
            delete_account.setVisibility(View.GONE);
            // The analytics agent is told about each visibility change right after it is made.
            VdsAgent.onSetViewVisibility(delete_account, View.GONE);
        }else{
            delete_account.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(delete_account, View.VISIBLE);
        }
        mail_config_layout.setOnClickListener(new MailConfigClickListener(this));
        // Any AccountDeleteEvent on the bus closes this screen, whichever account it names; the
        // subscription is disposed in onDestroy.
        accountDeleteDisposable = AccountRxBus.getInstance().toObservable()
                .ofType(AccountEvent.AccountDeleteEvent.class)
                .subscribe(new Consumer<AccountEvent.AccountDeleteEvent>() {
                    @Override
                    public void accept(AccountEvent.AccountDeleteEvent accountDeleteEvent) throws Exception {
                        ToastUtils.showShort(AccountDetailActivity.this,R.string.account_delete_success);
                        finish();
                    }
                });
        delete_account.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early, so the check avoids calling dispose on nothing.
        if (accountDeleteDisposable != null) {
            accountDeleteDisposable.dispose();
        }
        super.onDestroy();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateBody a way to reach Activity.onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

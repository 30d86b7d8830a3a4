/*
 * Shows a mail's sender, recipient and cc addresses as one scrolling list. Callers open it through
 * a start method that packs address arrays into the Intent. onCreate starts tracing, builds an
 * AspectJ join point and hands a closure to UiHook's page-open advice, which runs onCreateBody,
 * where the real setup happens. onCreateBody reads the arrays back and stacks one
 * AddressListAdapter per section inside a MergeAdapter. The remaining lifecycle overrides only
 * report events to the NetworkBench instrumentation around the superclass calls.
 */
package com.drarezo.mail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melletix.k9.mail.Address;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.R;
import com.drarezo.mail.adapter.AddressListAdapter;
import com.drarezo.widget.adapter.MergeAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class AddressListActivity extends BaseMailActivity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_ADDRESS = "extra_address";
    /**
     * Keys under which the second start method stores the three address arrays that onCreateBody
     * reads back.
     */
    private static final String EXTRA_FROM_ADDRESS = "extra_from_address";
    private static final String EXTRA_TO_ADDRESS = "extra_to_address";
    private static final String EXTRA_CC_ADDRESS = "extra_cc_address";
    /**
     * Filled once by ajc$preClinit during class initialization and shared by every onCreate call
     * as the static part of its join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public NBSTraceUnit _nbs_trace;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("AddressListActivity.java", AddressListActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.mail.activity.AddressListActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 51);
    }

    public static void start(Context context, String title, Address... addresses) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ADDRESS, addresses);
        context.startActivity(intent);
    }

    /**
     * Any of the arrays may be null; a null or empty cc array only drops the cc section.
     */
    public static void start(Context context, Address[] fromAdress, Address[] toAddress, Address[] ccAddress) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra(EXTRA_FROM_ADDRESS, fromAdress);
        intent.putExtra(EXTRA_TO_ADDRESS, toAddress);
        intent.putExtra(EXTRA_CC_ADDRESS, ccAddress);
        context.startActivity(intent);
    }

    /**
     * Set by ButterKnife.bind in onCreateBody, so it is null until that call has run.
     */
    @BindView(R.id.list) RecyclerView recyclerView;

    // Actual body of onCreate, invoked through the page-open hook.
    static final void onCreateBody(AddressListActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // The base activity must be created before content and the toolbar title are set; the
        // static body reaches the superclass onCreate through super$onCreate because it cannot use
        // super itself.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_address_list);
        activity.setToolbarTitle(R.string.mail_receiver_sender_detail);
        // Binding must follow setContentView, since the list view only exists once the layout is
        // inflated.
        ButterKnife.bind(activity);

        // getSerializableExtra returns null for a key the Intent lacks, so an array not supplied
        // by the caller arrives here as null.
        Address[] fromAdress = (Address[]) activity.getIntent().getSerializableExtra(EXTRA_FROM_ADDRESS);
        Address[] toAddress = (Address[]) activity.getIntent().getSerializableExtra(EXTRA_TO_ADDRESS);
        Address[] ccAddress = (Address[]) activity.getIntent().getSerializableExtra(EXTRA_CC_ADDRESS);

        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));


        // The sender section passes false as the third argument, while the to and cc sections pass
        // true.
        AddressListAdapter fromAdapter = new AddressListAdapter(activity.getString(R.string.font_size_message_view_sender), fromAdress, false);
        AddressListAdapter toAdapter = new AddressListAdapter(activity.getString(R.string.font_size_message_view_to), toAddress, true);

        AddressListAdapter ccAdapter = null;
        // A null or empty cc array just leaves out the
        // cc section, while the from and to sections are always added even if empty.
        if (ccAddress != null && ccAddress.length > 0) {
            ccAdapter = new AddressListAdapter(activity.getString(R.string.font_size_message_view_cc), ccAddress, true);
        }

        // Sections appear in the order given: with two cc addresses the list shows from, to, then
        // cc; with a null or empty cc array it shows only from and to.
        MergeAdapter mergeAdapter = ccAdapter != null ? new MergeAdapter(fromAdapter, toAdapter, ccAdapter)
                : new MergeAdapter(fromAdapter, toAdapter);

        activity.recyclerView.setAdapter(mergeAdapter);
    }

    /**
     * Creation is not done here directly: the join point and the three arguments go into a
     * closure, and UiHook's advice decides when to call its run method, which invokes
     * onCreateBody. activityCreateEndIns runs only after the advice returns.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            hook.aroundJoinPageOpenPoint(new AddressListActivity$OnCreateClosure(args).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable undeclared$) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged rather than
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin events are reported before the superclass call and end events after it, so the
        // instrumentation brackets the superclass work.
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
        // Only the stop event is reported here, before the superclass call; no end event follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Casting to the type parameter T lets a checked Throwable escape without a throws clause; the
     * RuntimeException return type lets callers write throw rethrow$(...), though the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateBody a way to call BaseMailActivity's onCreate on a given instance.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows the messages of one session (sid) that match a keyword, in a RecordLoaderFragment.
 * onCreate starts NBS tracing, then hands a SearchLoaderActivity$OnCreateClosure to UiHook's
 * page-open advice. That closure calls onCreateBody, which does the real setup: it creates a
 * full-screen container, writes the SQL selection, arguments and sort order into the launching
 * intent, and passes those extras to the fragment. The static initializer must build
 * onCreateJoinPoint before onCreate runs. The other lifecycle overrides wrap the superclass calls
 * in NBS instrumentation.
 */
package com.drarezo.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.search.fragment.RecordLoaderFragment;
import com.drarezo.util.SqlUtil;
import com.branoro.activity.McBaseActivity;
import com.branoro.wrap.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class SearchLoaderActivity extends McBaseActivity {

    /**
     * Read by onCreateBody: the session ID becomes the first selection argument, the name becomes
     * the toolbar title, and the keyword becomes both LIKE arguments.
     */
    public static final String EXTRA_SID = "sid";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_KEYWORD = "keyword";

    /**
     * Built once in the static initializer and reused for every onCreate call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    public NBSTraceUnit _nbs_trace;

    static {
        initJoinPoints();
    }

    // Describes onCreate as the join point passed to the UiHook page-open aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("SearchLoaderActivity.java", SearchLoaderActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.search.SearchLoaderActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 24);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            NBSTraceEngine.startTracing(this.getClass().getName());
            // The join point is created with this activity as both the caller and the target, and
            // carries the saved state as its argument.
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // The order must match what SearchLoaderActivity$OnCreateClosure.run reads: activity,
            // bundle, join point.
            Object[] state = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new SearchLoaderActivity$OnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable throwable) {
            // Any throwable raised by the advice or the body passes up unchanged, including
            // checked ones.
            throw rethrow(throwable);
        }
    }

    static final void onCreateBody(SearchLoaderActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // superOnCreate is needed because a static method cannot call super.onCreate directly.
        activity.superOnCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(activity.getContext());
        // -1 is MATCH_PARENT for both width and height, so the container fills the window.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The fragment is later added to this ID, so the ID must be set before the transaction
        // runs.
        frameLayout.setId(R.id.frame_container);
        activity.setContentView(frameLayout);
        activity.setToolbarTitle(activity.getIntent().getStringExtra(EXTRA_NAME));
        RecordLoaderFragment fragment = RecordLoaderFragment.newInstance();

        String keyword = activity.getIntent().getStringExtra(EXTRA_KEYWORD);
        // Special characters are escaped first, then the keyword is wrapped in % signs so LIKE
        // matches it anywhere in body or fName. For example, "abc" becomes "%abc%".
        keyword = "%" + SqlUtil.sqliteEscape(keyword) + "%";
        // The three ? placeholders are bound in order to sid, keyword and keyword by selectionArgs
        // on the next line.
        activity.getIntent().putExtra("selection", "sid = ? AND (subType = 1 OR subType = 11) " +
                "AND Message.msgDeliveryState<>3 AND (body LIKE ? OR fName LIKE ?) " +
                "AND msgIsDeleted = 0 AND visible = 1");
        activity.getIntent().putExtra("selectionArgs", new String[]{activity.getIntent().getStringExtra(EXTRA_SID), keyword, keyword});
        activity.getIntent().putExtra("sortOrder", "timestamp desc");
        // The extras must be copied after the three putExtra calls; otherwise the fragment would
        // not see the selection, selectionArgs and sortOrder.
        fragment.setArguments(activity.getIntent().getExtras());
        // The fragment gets the raw keyword, without the escaping or % signs used in the query.
        fragment.setKeyword(activity.getIntent().getStringExtra("keyword"));
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        FragmentTransaction addTransaction = transaction.add(R.id.frame_container, fragment);
        // VdsAgent is told about the add before the transaction is committed.
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.frame_container, fragment, addTransaction);
        addTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded for NBS, then handled by the superclass as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());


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
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

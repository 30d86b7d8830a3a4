/*
 * Lets the user edit the body of a saved IM message and forward it. start passes the message under
 * the intent extra "favEntity". onCreate runs through the UiHook page-open advice: it reads the
 * message back, puts its body in the content field and wires the toolbar cancel button to listener
 * $1 and transfer to $2. Back presses and the cancel button both show a confirm dialog, and its
 * yes button ($3) leaves through callSuperOnBackPressed. A RESULT_OK from any launched activity
 * returns to the favorites list.
 */
package com.drarezo.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.IMMessage;
import com.branoro.activity.McBaseActivity;
import com.branoro.news.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class FavouriteEditTransferActivity extends McBaseActivity {
    /**
     * Static part of the onCreate join point, set once by the static block before any instance can
     * run onCreate.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.content)
    EditText content;
    /**
     * Package-private and shared with listener $2, which overwrites its body before forwarding.
     */
    IMMessage message;

    static {
        initJoinPoints();
    }

    public FavouriteEditTransferActivity() {
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FavouriteEditTransferActivity.java", FavouriteEditTransferActivity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.drarezo.me.activity.FavouriteEditTransferActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 52);
    }

    // Lets the dialog's confirm button leave without showing the dialog again.
    static void callSuperOnBackPressed(FavouriteEditTransferActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * The message must be Serializable to travel as an extra, and onCreate reads it back under the
     * same "favEntity" key.
     */
    public static void start(Activity activity, IMMessage entity) {
        Intent intent = new Intent(activity, FavouriteEditTransferActivity.class);
        intent.putExtra("favEntity", entity);
        activity.startActivity(intent);
    }

    /**
     * Static so the closure can call it with the activity passed in explicitly.
     */
    static final void onCreate_aroundBody0(FavouriteEditTransferActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // A static method cannot use super, so superOnCreate reaches the base onCreate. It must
        // run before setContentView.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(com.branoro.connect.R.layout.activity_favourite_edit_transfer);
        // Binding must follow setContentView, or the content view does not exist yet and the
        // binding throws.
        ButterKnife.bind(activity);
        // A missing extra leaves message null, and the getBody call below then throws.
        activity.message = (IMMessage) activity.getIntent().getSerializableExtra("favEntity");
        // Clearing first means the field holds only the message body.
        activity.content.setText(null);
        activity.content.append(activity.message.getBody());
        // The toolbar must contain both ids: findViewById returns null for a missing one, and
        // setOnClickListener then throws.
        View cancel = activity.getToolbar().findViewById(R.id.action_cancel);
        cancel.setOnClickListener(new FavouriteEditTransferActivity$1(activity));
        View transfer = activity.getToolbar().findViewById(com.branoro.connect.R.id.action_transfer);
        transfer.setOnClickListener(new FavouriteEditTransferActivity$2(activity));
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The trace starts before the advice runs, so the timing includes the whole onCreate
            // body, and activityCreateEndIns closes it after.
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(joinPoint, this, this, savedInstanceState);
            // The closure's run calls onCreate_aroundBody0 with this activity, the bundle and the
            // join point, in that order.
            UiHook.aspectOf().aroundJoinPageOpenPoint((new FavouriteEditTransferActivity$AjcClosure1(new Object[]{this, savedInstanceState, point})).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Leaving always needs confirmation. Cancel has a null listener and only dismisses the dialog,
     * while yes runs $3, which calls the base back behavior directly.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = (new AlertDialog.Builder(FavouriteEditTransferActivity.this)).setTitle(android.R.string.dialog_alert_title).setMessage(com.branoro.connect.R.string.mc_cancel_edit_tips).setPositiveButton(android.R.string.yes, new FavouriteEditTransferActivity$3(this)).setNegativeButton(android.R.string.cancel, (android.content.DialogInterface.OnClickListener) null);
        AlertDialog dialog = builder.show();
        // Reports the already shown dialog to GrowingIO.
        VdsAgent.showAlertDialogBuilder(builder, dialog);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK returns to the list.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(FavouriteEditTransferActivity.this, MyFavoritesActivity.class);
            // CLEAR_TOP finishes the activities above an existing MyFavoritesActivity, this one
            // included, without asking for confirmation.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // An existing list instance is reused together with CLEAR_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }

    public int getCustomActionBarLayout() {
        return com.branoro.connect.R.layout.layout_edit_transfer;
    }

    public boolean hasBackButton() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps the base call in NetworkBench hooks, and the base call must
     * stay between the begin and end calls.
     */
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

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Private bridge to the base onBackPressed, reached from static code through
     * callSuperOnBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Private bridge that lets the static onCreate body reach the base onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Handles taps on the delete button. onClick notifies two analytics agents, then hands a
 * DeleteClickClosure to UiHook's click advice, which runs onClickBody. onClickBody shows a
 * confirmation dialog whose DeleteConfirmationListener sends the delete request when the user
 * confirms.
 */
package com.drarezo.mail.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.R;
import com.drarezo.mail.fragment.ConfirmationDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class DeleteClickListener implements View.OnClickListener {

    /**
     * Shared click description, built once by the static initializer and used to make a fresh
     * JoinPoint on each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    /**
     * The activity whose account is deleted; the confirmation listener and the delete observer
     * reach it through this field.
     */
    final AccountDetailActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        onClickJoinPoint = (factory = new Factory("AccountDetailActivity.java", DeleteClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.AccountDetailActivity$3",
                "android.view.View", "v", "", "void"), 95);
    }

    DeleteClickListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    // Actual click work, run by the click hook
    static final void onClickBody(DeleteClickListener listener, View v, JoinPoint point) {
        // The dialog id given here comes back as dialogId in the listener callbacks, and the four
        // strings are the title, message and the confirm and cancel labels.
        ConfirmationDialogFragment dialogFragment =
                ConfirmationDialogFragment.newInstance(R.id.dialog_confirm_delete,
                        listener.activity.getString(R.string.account_delete_title),
                        listener.activity.getString(R.string.account_delete_tips),
                        listener.activity.getString(R.string.delete_action),
                        listener.activity.getString(R.string.cancel_action));
        dialogFragment.setListener(new DeleteConfirmationListener(listener));

        FragmentManager fragmentManager = listener.activity.getSupportFragmentManager();
        // Shown under the tag "account_delete" in the activity's support fragment manager.
        dialogFragment.show(fragmentManager,"account_delete");
        // The analytics agent gets the same dialog, manager and tag as the show call.
        VdsAgent.showDialogFragment(dialogFragment,fragmentManager,"account_delete");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // Array order must match the casts in DeleteClickClosure.run.
            Object[] state = {this, v, point};
            hook.aroundJoinClickPoint(new DeleteClickClosure(state).linkClosureAndJoinPoint(69648));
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

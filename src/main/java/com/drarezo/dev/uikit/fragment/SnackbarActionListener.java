/*
 * Handles the snackbar's action button by showing a short toast, using the owning fragment's
 * activity as context. It reaches that fragment through the GroupItemClickListener that created
 * it. onClick follows the same sequence as the other listeners: it reports entry, builds a join
 * point, runs the body through SnackbarActionListener$AjcClosure1 inside UiHook's around advice,
 * then reports exit.
 */
package com.drarezo.dev.uikit.fragment;

import android.widget.Toast;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class SnackbarActionListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QDGroupListViewFragment.java", SnackbarActionListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment$2$1", "android.view.View", "v", "", "void"), 92);
    }

    /**
     * The link to the fragment runs from this listener to GroupItemClickListener and then to its
     * fragment field.
     */
    final GroupItemClickListener listener;

    SnackbarActionListener(GroupItemClickListener listener) {
        this.listener = listener;
    }

    static final void onClick_aroundBody0(SnackbarActionListener actionListener, View v, JoinPoint point) {
        // The context is taken from the fragment when the action is tapped, not when the snackbar
        // was shown.
        Toast totast = Toast.makeText(actionListener.listener.fragment.getActivity(), "点击了查看", Toast.LENGTH_SHORT);
        totast.show();
        // VdsAgent is told about the toast after show has been called on it.
        VdsAgent.showToast(totast);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order must match the casts in SnackbarActionListener$AjcClosure1.run: listener,
            // view, then join point.
            Object[] state = {this, v, point};
            // The click body runs inside the UI hook's around advice
            hook.aroundJoinClickPoint(new SnackbarActionListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            // Skipped when the advice throws, since control then passes to rethrow.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast rethrows the original throwable without wrapping it. The declared
        // return type only serves the throw rethrow(...) call form.
        throw (T) thrown;
    }
}

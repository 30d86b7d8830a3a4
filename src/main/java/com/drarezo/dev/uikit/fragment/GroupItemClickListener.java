/*
 * Routes clicks on the demo list items by their label text. Toast, Dialog and ActionSheet each
 * open a new fragment through the owning QDGroupListViewFragment. Snackbar shows a long snackbar
 * on the fragment's cc_bar layout, with an action handled by SnackbarActionListener. onClick uses
 * the same reporting and UiHook around-advice sequence as the back listener, with
 * GroupItemClickListener$AjcClosure1 calling onClick_aroundBody0.
 */
package com.drarezo.dev.uikit.fragment;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class GroupItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QDGroupListViewFragment.java", GroupItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment$2", "android.view.View", "v", "", "void"), 75);
    }

    final QDGroupListViewFragment fragment;

    GroupItemClickListener(QDGroupListViewFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClick_aroundBody0(GroupItemClickListener listener, View v, JoinPoint point) {
        // Views that are not QMUICommonListItemView are ignored. A label matching no case also
        // does nothing, since the switch has no default.
        if (v instanceof QMUICommonListItemView) {
            CharSequence text = ((QMUICommonListItemView) v).getText();
            // A String switch compares with equals, so labels must match the texts given to
            // createItemView exactly, including case. For example, "toast" would fall through
            // every case.
            switch (text.toString()) {
                case "Toast":
                    // startFragment returns without effect when the fragment has no activity or is
                    // being removed.
                    listener.fragment.startFragment(new QDTipDialogFragment());
                    break;
                case "Dialog":
                    listener.fragment.startFragment(new QDDialogFragment());
                    break;
                case "ActionSheet":
                    listener.fragment.startFragment(new QDBottomSheetFragment());
                    break;
                case "Snackbar":
                    // The snackbar anchors to the fragment's bound cc_bar CoordinatorLayout. The
                    // action listener keeps this listener so it can later reach the fragment's
                    // activity.
                    Snackbar mSnackbar = Snackbar.make(listener.fragment.cc_bar, "网络链接失败,重新链接中....", Snackbar.LENGTH_LONG)
                            .setAction("查看", new SnackbarActionListener(listener)).setActionTextColor(Color.WHITE);
                    View object = mSnackbar.getView();
                    // The colours are applied to the snackbar's own view before show is called.
                    object.setBackgroundColor(Color.LTGRAY);
                    // The message view is looked up by id from com.branoro.news.R; a null result
                    // would throw on the next line.
                    TextView  mTextView = (TextView) mSnackbar.getView().findViewById(R.id.snackbar_text);
                    mTextView.setTextColor(Color.WHITE);
                    mSnackbar.show();
                    break;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order must match the casts in GroupItemClickListener$AjcClosure1.run: listener,
            // view, then join point.
            Object[] state = {this, v, point};
            // The click body runs inside the UI hook's around advice
            hook.aroundJoinClickPoint(new GroupItemClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            // Runs only when the advice returns normally. A throw skips it and goes to rethrow.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, checked or not, propagate as-is. The return type
        // exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}

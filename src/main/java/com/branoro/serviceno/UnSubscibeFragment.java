/*
 * Shows a bottom-sheet dialog that asks the user to confirm unsubscribing from one service
 * account, with that account's title in the tip text. Callers build it with newInstance, set the
 * ServiceInfo with setCurSubscribeInfo and then call show. The info goes into the saved-instance
 * bundle, so a recreated sheet gets it back in onCreateDialog before setupDialog reads it. Both
 * buttons route to onClick, which notifies the instrumentation agents and hands UiHook a closure
 * whose run calls onClickAroundBody. Dragging the sheet to hidden also dismisses it.
 */
package com.branoro.serviceno;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class UnSubscibeFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click; each click's JoinPoint is
     * made from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Ties the sheet's hidden state to dismiss, so swiping the sheet away also removes the
     * fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
    /**
     * The account the sheet acts on; it must be set before show, because setupDialog reads its
     * title.
     */
    private ServiceInfo curSubscribeInfo;

    static {
        initJoinPoints();
    }

    // Join point metadata for the click handler, used by the UI hook aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("UnSubscibeFragment.java", UnSubscibeFragment.class);
        // The signature strings describe the public void onClick(View v) of this class, which is
        // the method whose join point onClick builds.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.branoro.serviceno.UnSubscibeFragment", "android.view.View",
                        "v", "", "void"), 76);
    }

    public static UnSubscibeFragment newInstance() {
        return new UnSubscibeFragment();
    }

    /**
     * Returns this, so calls can chain, e.g.
     * newInstance().setCurSubscribeInfo(info).show(activity).
     */
    public UnSubscibeFragment setCurSubscribeInfo(ServiceInfo curSubscribeInfo) {
        this.curSubscribeInfo = curSubscribeInfo;
        return this;
    }

    public void show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The class name serves as the fragment tag, so every instance uses the same tag.
        String tag = UnSubscibeFragment.class.getName();
        show(fm, tag);
        // VdsAgent is told about the dialog after show, with the same manager and tag.
        VdsAgent.showDialogFragment(this, fm, tag);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable needs a Serializable, so ServiceInfo must implement it for this to
        // compile.
        outState.putSerializable("curSubscribeInfo", curSubscribeInfo);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A sheet recreated by the system gets back the account it was shown for.
        if (savedInstanceState != null) {
            curSubscribeInfo = (ServiceInfo) savedInstanceState.getSerializable("curSubscribeInfo");
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_un_sub, null);
        dialog.setContentView(contentView);
        // The content view's parent is the sheet container inside a CoordinatorLayout; the cast
        // depends on that.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // The instanceof check leaves the callback unset when the container has some other
        // behavior.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        TextView tipTv = contentView.findViewById(R.id.un_sub_tips);
        // curSubscribeInfo is read here without a null check, so showing the sheet without setting
        // it throws; a recreated sheet has it back from its saved state.
        tipTv.setText(getString(R.string.sn_un_sub_tips, curSubscribeInfo.getTitle()));
        // Both buttons share this fragment as listener; onClickAroundBody tells them apart by view
        // id.
        contentView.findViewById(R.id.un_sub).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Static, and it takes the fragment as an argument, so the closure can call it with the values
     * it stored.
     */
    static final void onClickAroundBody(UnSubscibeFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.un_sub) {
            ServiceBean.getInstance().delSubscribe(fragment.curSubscribeInfo);
        }
        // Runs for either button, so cancel only closes the sheet, while unsubscribe first passes
        // the info to ServiceBean.
        fragment.dismiss();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The join point records this fragment as both this and target, with the clicked view
            // as its one argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order fragment, view, join point must match the indices that
            // UnSubscibeFragmentClickClosure.run reads.
            Object[] args = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new UnSubscibeFragmentClickClosure(args).linkClosureAndJoinPoint(69648));
            // Reached only when nothing above throws; a Throwable skips it and goes to the catch.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package com.drarezo.session.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.start.fragment.LanguageFragment;
import com.drarezo.util.ToastUtils;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 文件传输助手 清理会话
 */
@NBSInstrumented
public class PcClearFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        preClinit();
    }

    private String uid;
    private String sid;

    private static void preClinit() {
        Factory factory = new Factory("PcClearFragment.java", PcClearFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.session.fragment.PcClearFragment",
                        "android.view.View", "v", "", "void"), 75);
    }

    /**
     * uid and sid are stored in fields and also in arguments, so they are restored if the
     * system recreates this fragment.
     */
    public static PcClearFragment newInstance(String uid, String sid) {
        PcClearFragment fragment = new PcClearFragment();
        fragment.uid = uid;
        fragment.sid = sid;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("sid", sid);
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentActivity activity) {
        // The dialog is tagged with LanguageFragment's class name, not this class's name.
        String tag = LanguageFragment.class.getName();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        this.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(this, fragmentManager, tag);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("uid");
            sid = args.getString("sid");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_file_tran_clear, null);
        dialog.setContentView(contentView);
        // The content's parent is the bottom sheet inside the dialog's CoordinatorLayout. Its
        // behavior is what reports the hidden state.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        View clear = contentView.findViewById(com.branoro.wrap.R.id.clear);
        clear.setOnClickListener(this);

        View cancel = contentView.findViewById(com.branoro.wrap.R.id.cancel);
        cancel.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    static final void onClickBody(PcClearFragment fragment, final View v, JoinPoint point) {
        int i = v.getId();
        if (i == com.branoro.wrap.R.id.cancel) {
        } else if (i == com.branoro.wrap.R.id.clear) {
            // The sheet is dismissed below, so its context is taken now, before the clear ends.
            Context context = fragment.getContext().getApplicationContext();
            Observable.just(fragment.sid).subscribeOn(Schedulers.io())
                    .doOnNext(sid -> MessageManager.get().clear(sid))
                    .subscribe(aVoid -> ToastUtils.showShort(context, R.string.chat_setting_finish_delete));
        }

        fragment.dismiss();
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The join point and static part describe onClick, so the UI hook's around advice
            // wraps the real body, which runs from PcClearFragmentClickClosure.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, point};
            // the click body runs through the UI hook's around advice
            hook.aroundJoinClickPoint(new PcClearFragmentClickClosure(state).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // rethrow uses an unchecked generic cast to throw any Throwable, including checked
            // ones, unchanged. The returned type only lets the throw statement compile.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, @BottomSheetBehavior.State int newState) {
            // A sheet swiped away to hidden also dismisses the fragment, so it never stays
            // attached after the sheet is gone.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                PcClearFragment.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
}

/*
 * Shows a bottom sheet with English, Chinese, Japanese and cancel choices. setupDialog inflates
 * the layout and makes this fragment the click listener of all four views. onClick hands each
 * click to UiHook's around advice in a LanguageFragmentClickClosure, which calls onClickBody.
 * onClickBody reads the current locale as a code (1 for zh, 2 for ja, 0 for anything else) and
 * compares it with the tapped view's tag. Only when they differ does it call the listener, and
 * every click then dismisses the sheet. Swiping the sheet to hidden also dismisses it.
 */
package com.drarezo.start.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.util.LocaleHelper;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class LanguageFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Built once by the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    /**
     * Dismisses the fragment when the sheet reaches STATE_HIDDEN, such as after a swipe down, so
     * the fragment does not stay with a hidden sheet.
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
     * May be null; onClickBody then skips the change call but still dismisses.
     */
    private LanguageListener listener;
    /**
     * Holds 0, 1 or 2 from getLanguage, and is overwritten with the tapped view's tag value when
     * that value differs.
     */
    private int mLanguage;

    static {
        initStaticParts();
    }

    // Builds the join point description used when routing onClick through UiHook
    private static void initStaticParts() {
        Factory factory;
        clickStaticPart = (factory = new Factory("LanguageFragment.java", LanguageFragment.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.start.fragment.LanguageFragment",
                "android.view.View", "v", "", "void"), 93);
    }

    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    public LanguageFragment listener(LanguageListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Uses the class name as the tag, then reports the show to VdsAgent.
     */
    public void show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = LanguageFragment.class.getName();
        show(fm, tag);
        VdsAgent.showDialogFragment(this, fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_language, null);
        dialog.setContentView(contentView);
        // The parent is the sheet container that setContentView placed the content in; the cast
        // needs that container's layout params to be CoordinatorLayout params.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The hide callback is attached only when the container's behavior is a
        // BottomSheetBehavior.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        contentView.findViewById(R.id.language_en).setOnClickListener(this);
        contentView.findViewById(R.id.language_cn).setOnClickListener(this);
        contentView.findViewById(R.id.language_jp).setOnClickListener(this);
        // The cancel view has no case in onClickBody, so a tap on it only dismisses.
        contentView.findViewById(R.id.language_cancel).setOnClickListener(this);

    }

    /**
     * Example: under a Japanese locale mLanguage becomes 2. A tap on a view tagged 0 stores 0 and
     * calls change(0, "en"); a tap on a view tagged 2 calls nothing. Both then dismiss.
     */
    static final void onClickBody(LanguageFragment fragment, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.language_en:
                if (fragment.listener != null) {
                    if (!fragment.checkLanguageValueChange(v.getTag())) {
                        // break leaves only the switch, so dismiss below still runs.
                        break;
                    } else {
                        // checkLanguageValueChange has already stored the tag in mLanguage, so the
                        // first argument is the tapped view's code.
                        fragment.listener.change(fragment.mLanguage, "en");
                    }
                }
                break;
            case R.id.language_cn:
                if (fragment.listener != null) {
                    if (!fragment.checkLanguageValueChange(v.getTag())) {
                        break;
                    } else {
                        fragment.listener.change(fragment.mLanguage, "zh");
                    }
                }
                break;
            case R.id.language_jp:
                if (fragment.listener != null) {
                    if (!fragment.checkLanguageValueChange(v.getTag())) {
                        break;
                    } else {
                        fragment.listener.change(fragment.mLanguage, "ja");
                    }
                }
                break;
        }
        fragment.dismiss();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Builds a new join point for each click, with this fragment as this and target and v
            // as the argument.
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] os = {this, v, point};
            // onClickBody runs only when the hook invokes this closure, which carries {fragment,
            // view, join point} in that order.
            hook.aroundJoinClickPoint(new LanguageFragmentClickClosure(os).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // rethrow always throws, so the outer throw is never reached; it only gives the
            // compiler a statement that ends the method.
            throw rethrow(throwable);
        }
    }

    /**
     * 判断语言种类是否改变
     */
    private boolean checkLanguageValueChange(Object tag) {
        // Reloads mLanguage from the current locale first, so the comparison is made against the
        // live locale and not against an earlier tap.
        getLanguage();
        // A null tag counts as no change. A tag that is not an integer string makes
        // Integer.valueOf throw NumberFormatException. The Integer is unboxed, so == compares
        // values.
        if (tag == null || Integer.valueOf(tag.toString()) == mLanguage) {
            return false;
        }
        mLanguage = Integer.valueOf(tag.toString());
        return true;
    }

    private void getLanguage() {
        String currLanguage = LocaleHelper.getLanguage(getContext());
        // Locale.SIMPLIFIED_CHINESE.getLanguage() is "zh" and Locale.JAPAN.getLanguage() is "ja";
        // English and any other language fall to 0.
        if (TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), currLanguage)) {
            mLanguage = 1;
        } else if (TextUtils.equals(Locale.JAPAN.getLanguage(), currLanguage)) {
            mLanguage = 2;
        } else {
            mLanguage = 0;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and checked throwables leave
        // without a throws clause.
        throw (T) thrown;
    }

    public interface LanguageListener {
        /**
         * The first argument is the fragment's mLanguage at the time of the call.
         */
        void change(int oldLanguage, String newLanguage);
    }
}

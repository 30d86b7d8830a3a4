/*
 * Builds a horizontal bar of four equal-width controls, all created in code: a select-all check
 * box followed by read, flag and delete buttons. Callers push a selection summary in through
 * changeState. It sets each label and enables the three action buttons only when something is
 * selected. reset returns the bar to its empty state. Each click enters onClick, which reports it
 * to two instrumentation agents and hands the real body to the UiHook aspect wrapped in
 * SelectBottomBar$AjcClosure1, whose run calls onClick_aroundBody0 to map the view to one
 * OnButtonClickListener callback.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class SelectBottomBar extends LinearLayoutCompat implements View.OnClickListener {
    /**
     * Static description of onClick's execution join point. It is null until the static
     * initializer fills it, and every click passes it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /** 底部选择操作按钮 */
    private TextView mFlagButton;

    private TextView mReadButton;

    private CheckBox mCheckBox;

    private TextView mDeleteButton;

    /**
     * Sole receiver of button callbacks; while it is null, clicks are dropped.
     */
    private OnButtonClickListener mOnButtonClickListener;

    static {
        // Runs at class load, so ajc$tjp_0 is set before any instance can receive a click.
        ajc$preClinit();
    }

    // Join point describing onClick(View), used by the UI click hook
    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectBottomBar.java", SelectBottomBar.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.view.SelectBottomBar", "android.view.View",
                        "v", "", "void"), 163);
    }

    public SelectBottomBar(Context context) {
        this(context, null);
    }

    public SelectBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        // Despite its name, this is the pixel text size for all four controls. With density 2.0,
        // 15 * 2.0 + 0.5 = 30.5 truncates to 30.
        int textPadding = dip2px(context, 15);
        int imagePadding = dip2px(context, 20);
        int[] attrsArray = new int[] {
                android.R.attr.selectableItemBackground
        };
        // Theme touch-feedback background; this one instance is set on both the read and flag
        // buttons.
        Drawable drawable = context.getTheme().obtainStyledAttributes(attrsArray).getDrawable(0);

        // Centring the check box in a full-size RelativeLayout lets its weighted slot match the
        // buttons while the box itself stays wrap-content.
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCheckBox = new CheckBox(context);
        mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPadding);
        // 去掉默认的勾选框图标
        mCheckBox.setButtonDrawable(null);
        mCheckBox.setScaleX(0.9f);
        mCheckBox.setScaleY(0.9f);
        mCheckBox.setCompoundDrawablePadding(dip2px(context, 5));
        mCheckBox.setGravity(Gravity.CENTER);
        mCheckBox.setTextColor(ContextCompat.getColor(context, R.color.C8_06));
        mCheckBox.setText(R.string.mail_list_select_all);
        mCheckBox.setOnClickListener(this);
        // setCompoundDrawables needs explicit bounds, hence setBounds first. A null drawable
        // leaves the box with no icon at all.
        Drawable left = ContextCompat.getDrawable(context, R.drawable.mail_selector_checkbox);
        if (left != null) {
            left.setBounds(0, 0, imagePadding, imagePadding);
            mCheckBox.setCompoundDrawables(left, null, null, null);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mCheckBox, params);

        // Width 0 with weight 1 gives each of the four children a quarter of the bar's width. A
        // fresh LayoutParams is made for every child.
        LinearLayoutCompat.LayoutParams layoutParams = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        addView(layout, layoutParams);
        mReadButton = new TextView(context);
        mReadButton.setText(R.string.mark_as_read_action);
        mReadButton.setGravity(Gravity.CENTER);
        mReadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPadding);
        mReadButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.mc_mail_color_blue));
        mReadButton.setOnClickListener(this);
        mReadButton.setBackground(drawable);
        layoutParams = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(mReadButton, layoutParams);

        mFlagButton = new TextView(context);
        mFlagButton.setText(R.string.flag_action);
        mFlagButton.setGravity(Gravity.CENTER);
        mFlagButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPadding);
        mFlagButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.mc_mail_color_blue));
        mFlagButton.setOnClickListener(this);
        mFlagButton.setBackground(drawable);
        layoutParams = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(mFlagButton, layoutParams);

        mDeleteButton = new TextView(context);
        mDeleteButton.setText(R.string.delete_action);
        mDeleteButton.setGravity(Gravity.CENTER);
        mDeleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPadding);
        mDeleteButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.mc_mail_color_red));
        mDeleteButton.setOnClickListener(this);
        // Delete gets its own background drawable, obtained again from the theme, rather than the
        // instance shared by read and flag.
        mDeleteButton.setBackground(getContext().getTheme().obtainStyledAttributes(attrsArray).getDrawable(0));
        layoutParams = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(mDeleteButton, layoutParams);

        // Must run last because it touches all four fields, which must already be assigned. It
        // leaves every action disabled.
        reset();
    }

    /**
     * Converts dp to pixels, rounding to the nearest value by adding 0.5 before the int cast. With
     * density 1.5, 15dp gives 22.5 + 0.5 = 23.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The bar keeps no selection state of its own, so this must be called after every selection
     * change. With selectCount 0, all three action buttons are disabled whatever the flags say.
     */
    public void changeState(SelectItemState state){
        // hasUnFlagged true offers flagging and false offers unflagging; the read label follows
        // the same rule with hasUnRead.
        mFlagButton.setText(state.hasUnFlagged ? R.string.mail_list_action_flag : R.string.mail_list_action_unflag);
        mFlagButton.setEnabled(state.selectCount>0);
        mReadButton.setText(state.hasUnRead ? R.string.mail_list_action_mark_read : R.string.mail_list_action_mark_unread);
        mReadButton.setEnabled(state.selectCount>0);
        // Shows checked with the unselect-all label only when every item is selected. Total 0 with
        // selectCount 0 also takes this branch.
        if(state.total == state.selectCount) {
            mCheckBox.setText(R.string.mail_list_unselect_all);
            mCheckBox.setChecked(true);
        }else {
            mCheckBox.setText(R.string.mail_list_select_all);
            mCheckBox.setChecked(false);
        }
        mDeleteButton.setEnabled(state.selectCount>0);
    }

    /**
     * Gives the same result as changeState with nothing selected out of a non-zero total and both
     * flags true.
     */
    public void reset(){
        mFlagButton.setText(R.string.mail_list_action_flag);
        mFlagButton.setEnabled(false);
        mReadButton.setText(R.string.mail_list_action_mark_read);
        mReadButton.setEnabled(false);
        mCheckBox.setText(R.string.mail_list_select_all);
        mCheckBox.setChecked(false);
        mDeleteButton.setEnabled(false);
    }

    // Actual click handling, invoked through the UI hook aspect
    static final void onClick_aroundBody0(SelectBottomBar bar, View v, JoinPoint joinPoint) {
        // Clicks are ignored while no listener is set.
        if (bar.mOnButtonClickListener != null) {
            // Enabled state is checked again here, so a click on a greyed-out action never reaches
            // the listener. The flag button maps to onClickMark.
            if (v == bar.mFlagButton && v.isEnabled()) {
                bar.mOnButtonClickListener.onClickMark();
            } else if(v == bar.mReadButton && v.isEnabled()) {
                bar.mOnButtonClickListener.onClickRead();
            } else if(v == bar.mDeleteButton && v.isEnabled()) {
                bar.mOnButtonClickListener.onClickDelete();
            } else if(v == bar.mCheckBox){
                // CompoundButton toggles its checked state before calling the click listener, so
                // this passes the new state: true after select-all, false after unselect-all.
                bar.mOnButtonClickListener.onClickSelect(bar.mCheckBox.isChecked());
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The two agent calls bracket the hooked body. If it throws, onClickEventExit is skipped
        // and the throwable leaves unchanged through rethrow$.
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, v, joinPoint};
            // Listener dispatch happens when the hook proceeds through the closure, which reads
            // its arguments in the same order as the array.
            hook.aroundJoinClickPoint(new SelectBottomBar$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all callbacks.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * Callbacks for the four controls, each fired only from onClick_aroundBody0.
     */
    public interface OnButtonClickListener {

        void onClickMark();

        void onClickRead();

        void onClickDelete();

        void onClickSelect(boolean select);

    }

    /**
     * Returns the view itself. Text or enabled state set on it is overwritten by the next
     * changeState or reset call.
     */
    public TextView getFlagButton() {
        return mFlagButton;
    }

    public TextView getReadButton() {
        return mReadButton;
    }

    public TextView getDeleteButton() {
        return mDeleteButton;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased at runtime, so the cast never fails and checked throwables escape. The
        // RuntimeException return type lets callers write throw rethrow$(...) to end the branch.
        throw (T) thrown;
    }

    /**
     * Snapshot read by changeState. selectCount is compared with total and with zero, and the two
     * flags pick the button labels.
     */
    public static class SelectItemState{
        public boolean hasUnRead;
        public boolean hasUnFlagged;
        public int selectCount;
        public int total;
    }

}

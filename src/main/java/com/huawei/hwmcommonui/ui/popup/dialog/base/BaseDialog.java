/*
 * Builds a dialog from a root layout that holds a content area with an optional title and message,
 * plus a bottom row of at most two buttons. Construction inflates the layouts and hides the title
 * and message. setTitle and setMessage reveal them only for non-empty text, and the order of those
 * two calls changes how the message is laid out. addAction creates each button, records it in the
 * shared buttons list and wires a click handler that reports the button's list index. Each
 * visibility change is also passed to VdsAgent.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 对话框样式基类
 */
public class BaseDialog extends Dialog {
    // 单一对话框
    protected LinearLayout mDialogContainer;

    /**
     * Looked up by the first addAction call and stays null until a button is added.
     */
    protected LinearLayout mButtonContainer;

    /**
     * Buttons in the order added; addAction caps this at two, and the click handler uses the
     * position here as the button index.
     */
    protected final List<Button> buttons = new ArrayList<>();

    public Context mContext;

    protected View mRootView;
    private LinearLayout mDialogContentLayout;
    private View mLine;
    protected String idFromJS;
    private TextView mTitle, mMessage;

    /**
     * Uses the caller's theme and leaves cancelable at the Dialog default, unlike the other
     * constructors.
     */
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    /**
     * Fixed to the mBaseDoalogTheme style; cancel behaviour comes from the arguments.
     */
    protected BaseDialog(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.mBaseDoalogTheme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mContext = context;
        init();
    }

    /**
     * Gives a dialog that cannot be cancelled and has no cancel listener.
     */
    public BaseDialog(@NonNull Context context) {
        this(context, false, null);
    }

    /**
     * Every other method dereferences the views found here, so this must run during construction
     * before any setter.
     */
    private void init() {
        mRootView = getLayoutInflater().inflate(R.layout.comui_dialog_layout, null);
        mDialogContainer = (LinearLayout) mRootView.findViewById(R.id.dialog_container);
        setContentView(mRootView);

        mDialogContentLayout = (LinearLayout) getLayoutInflater()
            .inflate(R.layout.comui_dialog_base, null);
        // Height 0 with weight 1 lets the content area take all vertical space left over by the
        // container's other children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        params.setMargins(DensityUtil.dp2px(24), DensityUtil.dp2px(20), DensityUtil.dp2px(24), DensityUtil.dp2px(16));
        mDialogContentLayout.setLayoutParams(params);
        // Index 0 keeps the content area above any children the container layout already defines.
        mDialogContainer.addView(mDialogContentLayout, 0);
        mTitle = mDialogContentLayout.findViewById(R.id.base_dialog_title);
        // Title and message start hidden so an unused one takes no space.
        mTitle.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mTitle, View.GONE);
        mMessage = mDialogContentLayout.findViewById(R.id.base_dialog_message);
        mLine = mRootView.findViewById(R.id.dialog_bottom_line);
        mMessage.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mMessage, View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title is ignored and the title stays hidden.
        if (mTitle != null && !TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTitle, View.VISIBLE);
            mTitle.setText(title.toString());
            // Once a title is present the message is aligned to the start and switched to the
            // dialog_message_c2 colour.
            mMessage.setGravity(Gravity.START);
            mMessage.setTextColor(mMessage.getResources().getColor(R.color.dialog_message_c2));
        }
    }

    public void setMessage(String message) {
        if (mMessage != null && !TextUtils.isEmpty(message)) {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mMessage, View.VISIBLE);
            // The message is centred and made to fill the content area only when no title text is
            // set yet. If setTitle runs afterwards, it changes gravity and colour but keeps these
            // full-size layout params.
            if (TextUtils.isEmpty(mTitle.getText())) {
                LinearLayout.LayoutParams layoutParams;
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mMessage.setLayoutParams(layoutParams);
                mMessage.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public String toString() {
        return mMessage.getText().toString();
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setMessageColor(@ColorRes int color) {
        mMessage.setTextColor(mContext.getResources().getColor(color));
    }

    public void setMessagePosition(int gravity) {
        mMessage.setGravity(gravity);
    }

    @NonNull
    public List<Button> getButtons() {
        return buttons;
    }

    public void setTitleColor(@ColorRes int color) {
        mTitle.setTextColor(mContext.getResources().getColor(color));
    }

    public void setTitleLayoutGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    /**
     * Only stored and returned in this class.
     */
    public String getIdFromJS() {
        return idFromJS;
    }

    public void setIdFromJS(String idFromJS) {
        this.idFromJS = idFromJS;
    }

    /**
     * 添加Action; 仅支持两个Action; 第三方可通过设置按钮的样式传入styleRes
     *
     * @param text     按钮文本
     * @param styleRes 按钮样式不建议单独设置,建议使用在parent中设置style, <style name="ClBtnPrimaryText" parent="ClBtnTransBgBlueTxt">
     * @param gravity  按钮容器的对齐方式, -1 表示按钮等分宽度
     * @param listener 按钮点击事件
     */
    public void addAction(String text, @StyleRes int styleRes, int gravity, ButtonParams.OnDialogButtonClick listener) {
        // Empty or null text adds nothing and does not count toward the two-button limit.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (buttons.size() == 2) {
            throw new IllegalArgumentException("only support two buttons in this style dialog.");
        }

        if (mButtonContainer == null) {
            mButtonContainer = mRootView.findViewById(R.id.dialog_button_layout_bottom);
            mButtonContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mButtonContainer, View.VISIBLE);
        }
        Button button;
        // A styleRes of -1 falls back to ClBtnTransBgBlueTxt. Either way, the style reaches the
        // button through a ContextThemeWrapper with defStyleAttr 0.
        if (styleRes != -1) {
            button = new Button(new ContextThemeWrapper(mContext, styleRes), null, 0);
            button.setAllCaps(false);
        } else {
            button = new Button(new ContextThemeWrapper(mContext, R.style.ClBtnTransBgBlueTxt), null, 0);
            button.setAllCaps(false);
        }
        // The first button gets the left id and the second gets the right id.
        if (buttons.size() == 0) {
            button.setId(R.id.dialog_button_left);
        }
        else {
            button.setId(R.id.dialog_button_right);
        }
        button.setTextSize(16);
        button.setText(text);
        buttons.add(button);

        LinearLayout.LayoutParams params;
        // Gravity -1 gives each button width 0 and weight 1, so two buttons split the row evenly.
        // Any other value uses a fixed 80 dp width and sets the row's gravity, with the last
        // call's value winning.
        if (gravity == -1) {
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
        } else {
            params = new LinearLayout.LayoutParams(DensityUtil.dp2px(80), LinearLayout.LayoutParams.MATCH_PARENT);
            mButtonContainer.setGravity(gravity);
        }

        // The divider appears only when the second button is added; after the first call the size
        // is 1, so it stays gone.
        int lineVisibility = buttons.size() == 2 ? View.VISIBLE : View.GONE;
        mLine.setVisibility(lineVisibility);
        VdsAgent.onSetViewVisibility(mLine, lineVisibility);
        // The first button goes in at index 0. The second goes in at index 2, which places it
        // after the first button and whatever child sits at index 1.
        mButtonContainer.addView(button, buttons.size() == 2 ? 2 : 0, params);

        // With a listener, the dialog stays open unless the listener dismisses it; without one, a
        // click just dismisses. The index passed is 0 or 1.
        button.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (listener != null) {
                listener.onClick(BaseDialog.this, button, buttons.indexOf(button));
            } else {
                dismiss();
            }
        });
    }
}

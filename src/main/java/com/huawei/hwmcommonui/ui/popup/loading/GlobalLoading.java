/*
 * Displays a rotating loading indicator with an optional line of text in a transparent, undimmed
 * dialog. The constructors that take a cancel flag inflate the views in initView. dismiss also
 * drops the dialog from GlobalLoadingController, whose count the builder checks before showing
 * another.
 */
package com.huawei.hwmcommonui.ui.popup.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapp.hccommonui.R;

public class GlobalLoading extends Dialog{

    private ImageView mLoadingImg;

    private TextView mLoadingDesc;

    /**
     * Read by initView, so it must be assigned before initView runs; when false the window is made
     * non-focusable.
     */
    private boolean isNeedFocus = true;

    public GlobalLoading(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GlobalLoading(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    protected GlobalLoading(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener,boolean isNeedFocus) {
        super(context, cancelable, cancelListener);
        this.isNeedFocus = isNeedFocus;
        initView();
    }

    public GlobalLoading(@NonNull Context context) {
        this(context, false, null);
    }

    public GlobalLoading(@NonNull Context context, boolean isNeedFocus) {
        this(context, false, null, isNeedFocus);
    }

    public void initView() {
        View view = getLayoutInflater().inflate(R.layout.comui_global_loading, null);
        setContentView(view);
        // With FLAG_NOT_FOCUSABLE the dialog window does not take key input focus, leaving it with
        // the window behind.
        if (!isNeedFocus) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLoadingDesc = view.findViewById(R.id.loading_desc);
        mLoadingImg = view.findViewById(R.id.loading_img);
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        // A linear interpolator keeps the rotation at constant speed instead of easing in and out
        // on each cycle.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mLoadingImg.setAnimation(operatingAnim);
        mLoadingImg.startAnimation(operatingAnim);

    }

    public void setDesc(String desc) {
        mLoadingDesc.setText(desc);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering after the dialog closes lets the builder's show display a new loading,
        // since it only shows one when the controller holds none.
        GlobalLoadingController.removeLoading(this);
    }

}

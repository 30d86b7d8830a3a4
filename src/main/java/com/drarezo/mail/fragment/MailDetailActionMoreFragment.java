/*
 * Shows a bottom-anchored, full-width action sheet for a mail with delete, reply, reply all, read,
 * flag and forward rows. Callers set the optional labels with setFlag and setRead before the
 * dialog is created, because onCreateDialog binds the views and then runs initViews, which reads
 * those fields once. Each action tap reports to the listener if one is set and then dismisses the
 * dialog. Cancel only dismisses.
 */
package com.drarezo.mail.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.mail.R;

public class MailDetailActionMoreFragment extends DialogFragment {
    private static final String TAG = MailDetailActionMoreFragment.class.getSimpleName();
    /**
     * Takes no arguments, so labels and listener must be set on the returned instance before
     * showing.
     */
    public static MailDetailActionMoreFragment newInstance() {
        return new MailDetailActionMoreFragment();
    }

    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.action_delete)
    TextView mDelete;
    @BindView(R.id.action_reply)
    TextView mReply;
    @BindView(R.id.action_reply_all)
    TextView mReplyAll;
    @BindView(R.id.action_read)
    TextView mRead;
    @BindView(R.id.action_flag)
    TextView mFlag;
    @BindView(R.id.action_forward)
    TextView mForward;

    /**
     * Optional replacement texts for the flag and read rows; null or empty keeps the text from the
     * layout.
     */
    private String flag;
    private String read;


    /**
     * Uses the class simple name as the tag, so every show through this overload uses the same
     * fragment tag.
     */
    public final void show(FragmentManager fm) {
        show(fm,TAG);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the normal show is caught here, not only the saved-state case; the
        // fallback adds the fragment directly under the same tag.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            // Fall back to a state-loss commit when the state is already saved
            FragmentTransaction ft = manager.beginTransaction();
            VdsAgent.onFragmentTransactionAdd(ft, this, tag, ft.add(this, tag));
            ft.commitAllowingStateLoss();
        }
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setRead(String read) {
        this.read = read;
    }

    /**
     * Dereferences the bound views, so it must run after ButterKnife.bind, which is the order
     * onCreateDialog keeps.
     */
    private void initViews() {
        if (!TextUtils.isEmpty(flag)) {
            mFlag.setText(flag);
        }
        if (!TextUtils.isEmpty(read)) {
            mRead.setText(read);
        }
        // Each handler first reports the tap to VdsAgent, calls the listener only when it is
        // non-null, and dismisses in every case, so with no listener a tap just closes the sheet.
        cancelBtn.setOnClickListener(l->{VdsAgent.lambdaOnClick(l);
        dismiss();});
        mDelete.setOnClickListener(l->{VdsAgent.lambdaOnClick(l);
        if(mListener!=null){
            mListener.onDelete();
        }
        dismiss();});
        mReply.setOnClickListener(l->{VdsAgent.lambdaOnClick(l);
        if(mListener!=null){
            mListener.onReply();
        }
        dismiss();});
        mReplyAll.setOnClickListener(l->{VdsAgent.lambdaOnClick(l);
        if(mListener!=null){
            mListener.onReplyAll();
        }
        dismiss();});
        mRead.setOnClickListener(l->{VdsAgent.lambdaOnClick(l);
        if(mListener!=null){
            mListener.onRead();
        }
        dismiss();});
        mFlag.setOnClickListener(l->{VdsAgent.lambdaOnClick(l);
        if(mListener!=null){
            mListener.onFlag();
        }
        dismiss();});
        mForward.setOnClickListener(l->{VdsAgent.lambdaOnClick(l);
        if(mListener!=null){
            mListener.onForward();
        }
        dismiss();});
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog and sets the layout on it, so ButterKnife binds against the dialog
        // rather than a fragment view.
        Dialog dialog = new Dialog(getActivity(), R.style.MailActionMoreDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_messageview_bottom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        // Pins the window to the bottom edge at full width so it opens as a bottom sheet; the
        // slide animation is applied after the attributes.
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        ButterKnife.bind(this, dialog);
        initViews();
        return dialog;
    }

    /**
     * The lambdas read this field at tap time, so a listener set after the dialog is shown still
     * receives taps.
     */
    OnActionListener mListener;

    public void setOnActionListener(OnActionListener listener){
        mListener = listener;
    }

    public interface OnActionListener{
        void onDelete();
        void onReply();
        void onReplyAll();
        void onRead();
        void onFlag();
        void onForward();
    }
}

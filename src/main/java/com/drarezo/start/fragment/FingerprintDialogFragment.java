/*
 * Shows a fingerprint prompt as a dialog and reports the outcome to an IdentifyListener.
 * onCreateDialog builds and binds the dialog view and its tip text. Once the activity exists,
 * onActivityCreated asks FingerprintHelper whether the device can identify, then shows a tip or
 * starts identification. The check result is kept so onDetach can cancel an identification that is
 * still running. Success dismisses the dialog and calls onSuccess. Cancel, failure and a locked
 * device call onFailed, and those two callbacks do not dismiss the dialog here.
 */
package com.drarezo.start.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarezo.log.MLog;
import com.drarezo.start.bean.FingerprintHelper;
import com.drarezo.util.ScreenUtils;
import com.branoro.connect.R;

public class FingerprintDialogFragment extends AppCompatDialogFragment {

    public static FingerprintDialogFragment newInstance() {
        return new FingerprintDialogFragment();
    }

    public interface IdentifyListener {
        void onFailed();

        void onSuccess();
    }


    private FingerprintHelper.CheckResult checkResult;

    /**
     * May be null; each call site checks it before use.
     */
    IdentifyListener listener;

    public FingerprintDialogFragment listener(IdentifyListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), FingerprintDialogFragment.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = View.inflate(getContext(), R.layout.p_start_fingerprint_auth_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton(com.branoro.wrap.R.string.cancel, (dialog, which) -> {
            onAuthFailed();
        });

        // Binds authTipTV from this view. onCreateDialog runs before onActivityCreated, so the
        // field is set by the time the check result arrives.
        ButterKnife.bind(this, view);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FingerprintHelper.checkIdentify(getContext()).subscribe(result -> {
            this.checkResult = result;
            // Hardware present but no enrolled fingerprint shows fingerprint_not_set, and no
            // hardware shows fingerprint_not_support. Identification starts only when both checks
            // pass.
            if (result.isHardwareEnable && !result.isRegisteredFingerprint) {
                authTipTV.setText(R.string.fingerprint_not_set);
            } else if (!result.isHardwareEnable) {
                authTipTV.setText(R.string.fingerprint_not_support);
            } else {
                result.startIdentify(new FingerprintCallback() {
                    @Override
                    public void onSucceeded() {
                        // Dismisses before calling the listener, so the listener sees the dialog
                        // already closing.
                        dismiss();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onNotMatch(int availableTimes) {
                        // A mismatch only changes the tip text. availableTimes is not used, and
                        // the dialog stays open for another try.
                        authTipTV.setText(R.string.fingerprint_not_recognized);
                    }

                    @Override
                    public void onFailed() {
                        onAuthFailed();
                    }

                    @Override
                    public void onStartFailedByDeviceLocked() {
                        onAuthFailed();
                    }

                    @Override
                    public void onFingerprintStatusChange(boolean enabled) {

                    }

                });
            }
        }, MLog::e);

    }

    @BindView(R.id.fingerprint_text)
    TextView authTipTV;

    private void onAuthFailed() {
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels an identification that is still running when the fragment leaves its activity.
        // checkResult is null if the check has not returned yet.
        if (checkResult != null && checkResult.identify != null) {
            checkResult.identify.cancelIdentify();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 80 percent of the screen width, truncated to int; for example, a 1080 pixel
            // screen gives 864.
            attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }
}

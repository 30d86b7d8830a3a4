/*
 * Counts rapid clicks on a view and opens a non-cancelable developer dialog once enough of them
 * arrive in a row. The click handler keeps shared state across clicks: the timestamp of the last
 * counted click, the remaining count and the toast currently on screen.
 */
package com.drarezo.dev.uikit.bean;

import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.BaseActivity;
import com.drarezo.dev.DeveloperBean;
import com.branoro.fragment.McDialogFragment;

public class DevFeedbackHepler {

    private Toast toast;
    private long clickTimeMillis;
    /**
     * Remaining clicks in the current sequence; it drops on every click, including the first, and
     * returns to 10 after a timeout or after the dialog opens.
     */
    private int times=10;

    private DevFeedbackHepler() {
    }

    public static DevFeedbackHepler newInstance() {
        return new DevFeedbackHepler();
    }

    // Clicks less than 2 seconds apart count down; reaching zero opens the developer dialog
    public void bindListener(final BaseActivity activity, View view){
        view.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            times--;
            long current = System.currentTimeMillis();
            // A zero timestamp marks a fresh sequence, so the first click only records its time
            // (times becomes 9).
            if(clickTimeMillis==0){
                clickTimeMillis = current;
            }else {
                if(current-clickTimeMillis<=2000){
                    clickTimeMillis = current;
                    if(times<5&&times>0){
                        // Cancelling the previous toast keeps the countdown messages from queueing
                        // up behind each other.
                        if(toast!=null)toast.cancel();
                        toast = Toast.makeText(activity,String.format("还有%d次进入开发者模式",times),Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }else {
                    // When the gap exceeds 2000 ms, the reset to 10 discards this click, and the
                    // next click starts a new sequence through the zero-timestamp branch.
                    clickTimeMillis=0;
                    times=10;
                }
                // With ten clicks each at most 2000 ms apart, clicks 6 to 9 show toasts counting 4
                // down to 1, and click 10 opens the dialog.
                if(times==0){
                    clickTimeMillis=0;
                    times=10;
                    if(toast!=null)toast.cancel();
                    McDialogFragment fragment = McDialogFragment.newInstance(DeveloperBean.create(activity));
                    fragment.setCancelable(false);
                    fragment.show(activity.getSupportFragmentManager());
                }
            }
        });
    }
}

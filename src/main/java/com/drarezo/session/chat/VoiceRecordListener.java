/*
 * Drives hold-to-record voice messages for the chat activity through the shared AudioManager and
 * the on-screen AudioRecordStateView. startRecord checks the microphone permission, shows the
 * state view and starts recording. finishRecord stops and either sends the clip or shows the
 * too-short state. cancelRecord stops and discards the file. onMove switches the state view
 * between modes 0 and 1 as the finger crosses the button's edge. Permission or recorder failures
 * open a dialog that leads to the app's system settings.
 */
package com.drarezo.session.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.session.widget.AudioRecordButton;
import com.drarezo.session.widget.AudioRecordStateView;
import com.branoro.bean.ChatBean;
import com.branoro.connect.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

class VoiceRecordListener implements AudioRecordButton.OnAudioRecordListener {

    final V5ChatActivity activity;

    VoiceRecordListener(V5ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean startRecord() {
        // Closes any audio the manager already holds before a new recording begins.
        AudioManager.get().close();
        // Returning false in both the denied and failure branches tells the button that recording
        // did not start.
        if (PermissionChecker.checkSelfPermission(activity.getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            AudioRecordStateView.show(activity.getActivity(), 0);
            // When the state view reports it has finished, the record button is finished as well.
            AudioRecordStateView.findView(activity.getActivity()).setOnFinishListener(() -> activity.sendVoiceBtn.finish());
            // The placeholder stays on only while recording; every exit path (cancel, finish,
            // start failure) turns it off.
            activity.chatFragment.setShowRightPlaceholder(true);
            AudioManager.get().ready(60);
            try {
                AudioManager.get().start();
                return true;
            } catch (Exception e) {
                activity.sendVoiceBtn.cancel();
                AudioRecordStateView.hide(activity.getActivity());
                AudioManager.get().deleteOldFile();
                activity.chatFragment.setShowRightPlaceholder(false);
                requestSetting();
                return false;
            }
        } else {
            // The request is asynchronous, so this call returns false before the user answers, and
            // recording needs another press after a grant.
            new RxPermissions(activity.getActivity())
                    .requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe(permission -> {
                        // Only a denial opens the settings dialog; a grant does nothing here.
                        if (!permission.granted) {
                            requestSetting();
                        }
                    });
            return false;
        }
    }

    @Override
    public void cancelRecord() {
        AudioRecordStateView.hide(activity.getActivity());
        try {
            AudioManager.get().stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when stop throws, so the file is always deleted and the placeholder always
            // cleared.
            AudioManager.get().deleteOldFile();
            activity.chatFragment.setShowRightPlaceholder(false);
        }
    }

    /**
     * Last outside flag seen by onMove; it starts false, matching mode 0 shown by startRecord.
     */
    private boolean state;

    @Override
    public void finishRecord() {
        activity.chatFragment.setShowRightPlaceholder(false);
        try {
            AudioManager.get().stop();
            long duration = AudioRecordStateView.findView(activity.getActivity()).getDuration();
            // For example, a duration of 1500 sends the clip with the current audio file path,
            // while 800 sends nothing and switches the view to mode 2.
            if (duration > 1000) {
                ChatBean.getInstance().chatAudioMessage(
                        activity.getSid(),
                        activity.getUid(),
                        activity.getAudioManager().getAudioFilePath(),
                        duration,
                        SidManager.get().getCrossDomainAppkey(activity.getSid()));
                AudioRecordStateView.hide(activity.getActivity());
            } else {
                // On the short path the view is left visible in mode 2 instead of being hidden.
                AudioRecordStateView.show(activity.getActivity(), 2);
            }
        } catch (Exception e) {
            // Any exception from stopping or sending discards the file, hides the view and shows
            // the settings dialog.
            AudioManager.get().deleteOldFile();
            AudioRecordStateView.hide(activity.getActivity());
            requestSetting();
        }
    }

    @Override
    public void onMove(boolean outside) {
        // The view is redrawn only when the flag flips, so repeated moves on the same side do
        // nothing.
        if (state != outside) {
            state = outside;
            if (state) {
                AudioRecordStateView.show(activity.getActivity(), 1);
            } else {
                AudioRecordStateView.show(activity.getActivity(), 0);
            }
        }
    }

    private void requestSetting() {

        new AlertDialog.Builder(activity.getActivity())
                .setTitle(R.string.mc_request_permission_title)
                .setMessage(R.string.mc_request_audio_permission)
                .setPositiveButton(R.string.mc_request_permission_to_settings, (dialog1, which) -> {
                    // Reports the dialog click to the GrowingIO agent before handling it.
                    VdsAgent.lambdaOnDialogClick(dialog1, which);
                    // Opens the system app-details settings screen for this package, where the
                    // microphone permission can be granted.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

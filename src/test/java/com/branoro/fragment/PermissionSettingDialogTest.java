/*
 * Shows the permission dialog for CAMERA in a bare AppCompatActivity. The first test checks the
 * camera message and that the positive button starts the system's app-details settings for this
 * package. The second test recreates the activity and finds the restored dialog by its tag,
 * checking that the same message is shown without showDialog being called again.
 */
package com.branoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.branoro.connect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A refused permission: the dialog says what it is needed for and leads to the app's system settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingDialogTest {

    @Test
    public void refusedCameraExplainsItselfAndOpensTheAppSettings() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionSettingDialog dialog = new PermissionSettingDialog();
        dialog.showDialog(activity.getSupportFragmentManager(), Manifest.permission.CAMERA);
        // showDialog goes through a fragment transaction, so the looper is idled before the dialog
        // is read.
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals(activity.getString(R.string.mc_request_camera_permission),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // The positive button starts the settings screen; idling afterwards lets any posted
        // dismissal run before the started Intent is read.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the app's package name, which tells the settings
        // screen which app to show.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }

    @Test
    public void theDialogKeepsItsMessageWhenTheScreenIsRecreated() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new PermissionSettingDialog().showDialog(screen.get().getSupportFragmentManager(), Manifest.permission.CAMERA);
        ShadowLooper.idleMainLooper();
        // recreate() destroys and rebuilds the activity; the fragment manager restores the dialog
        // from saved state, so its message has to come back without a new showDialog call.
        AppCompatActivity activity = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        // The lookup uses the tag PermissionSettingDialog, so showDialog has to add the fragment
        // under that tag.
        PermissionSettingDialog dialog = (PermissionSettingDialog) activity.getSupportFragmentManager().findFragmentByTag("PermissionSettingDialog");
        assertEquals(activity.getString(R.string.mc_request_camera_permission),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}

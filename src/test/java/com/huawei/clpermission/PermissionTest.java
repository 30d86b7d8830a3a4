/*
 * Drives the permission helpers inside Robolectric activities.
 * CLEasyPermission.with(...).request(...) either answers a listener at once, when every permission
 * is already granted, or adds a CLPermissionRequestFragment that starts the system request. That
 * fragment then turns the result back into a map of CLGrantResult values for the same listener.
 * Permission type names are turned into permission arrays and default request codes by
 * CLPermissionHelper. The holder activity shows the settings dialog and either opens the app's
 * settings page or finishes with a cancelled result. Foundation must be given a logger before each
 * test and be cleared after it.
 */
package com.huawei.clpermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions are asked through the request fragment and the answer reaches the
 * caller; granted permissions are answered at once; the settings dialog sends the user away.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * The meeting SDK gives Foundation its Java logger at start; the permission helpers log through it.
     */
    @Before
    public void initSdkLogger() {
        // Every test runs with a logger set, because the permission helpers log through
        // Foundation.
        Foundation.init(null, () -> "", null, null, null, null, new JavaLogger(), null);
    }

    @After
    public void resetSdk() {
        // Foundation keeps its settings statically, so passing nulls here keeps one test's logger
        // from reaching the next.
        Foundation.init(null, null, null, null, null, null, null, null);
    }

    /**
     * Discards every message; the tests only need some logger to be present.
     */
    private static class JavaLogger implements IJavaLoggerHandler {
        @Override
        public void v(String tag, String msg) {
        }

        @Override
        public void d(String tag, String msg) {
        }

        @Override
        public void i(String tag, String msg) {
        }

        @Override
        public void c(String tag, String msg) {
        }

        @Override
        public void w(String tag, String msg) {
        }

        @Override
        public void e(String tag, String msg) {
        }

        @Override
        public void j(String tag, String msg) {
        }
    }

    @Test
    public void aDeniedPermissionIsAskedAndTheUsersAnswerComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, CLGrantResult> answer = new HashMap<>();
        // A one-element array lets the anonymous listener write the request code back to the test.
        int[] code = new int[1];
        // Before anything has been asked, the helper already reports that the rationale should be
        // shown for the camera.
        assertTrue(CLEasyPermission.shouldShowRationalDialog(activity, Manifest.permission.CAMERA));

        CLEasyPermission.with(activity).addPermissions(CLPermissionHelper.convertPermissionType2Perm("CAMERA_PERMISSION"))
                .setRequestCode(101).request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantResult, int requestCode) {
                        answer.putAll(grantResult);
                        code[0] = requestCode;
                    }

                    @Override
                    public void onCancel(String permission) {
                    }
                });
        // The fragment is added and starts the system request only when the main looper runs, so
        // nothing is asked before this call.
        ShadowLooper.idleMainLooper();
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // No answer reaches the listener until the fragment receives the result.
        assertTrue(answer.isEmpty());

        // The request fragment is found under the activity's class name as its tag.
        CLPermissionRequestFragment fragment = (CLPermissionRequestFragment) activity.getFragmentManager()
                .findFragmentByTag(Activity.class.getName());
        // Delivers a denial under the same request code, 101, so the fragment maps it back to the
        // listener given above.
        fragment.onRequestPermissionsResult(101, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals(CLGrantResult.DENIED, answer.get(Manifest.permission.CAMERA));
        assertEquals(101, code[0]);
        // The denial is not kept as a grant: the check goes to the platform, which still reports
        // the camera as not held.
        assertFalse(CLPermissionHelper.hasPermissionWithType(activity, "CAMERA_PERMISSION"));
    }

    @Test
    public void grantedPermissionsAreAnsweredWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With both permissions already held, the helper answers the listener directly and does
        // not add the fragment.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        Map<String, CLGrantResult> answer = new HashMap<>();

        CLEasyPermission.with(activity).addPermissions(
                CLPermissionHelper.convertPermissionType2Perm("AUDIO_AND_CAMERA_PERMISSION"))
                .setRequestCode(105).request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantResult, int requestCode) {
                        answer.putAll(grantResult);
                    }

                    @Override
                    public void onCancel(String permission) {
                    }
                });

        assertEquals(CLGrantResult.GRANT, answer.get(Manifest.permission.RECORD_AUDIO));
        assertEquals(CLGrantResult.GRANT, answer.get(Manifest.permission.CAMERA));
        // No request activity was started, so the user was never asked.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Holding the combined pair also satisfies the check for the audio type on its own.
        assertTrue(CLPermissionHelper.hasPermissionWithType(activity, "AUDIO_PERMISSION"));
    }

    @Test
    public void permissionTypesMapToPermissionsAndRequestCodes() {
        // The combined type lists audio first and camera second.
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"},
                CLPermissionHelper.convertPermissionType2Perm("AUDIO_AND_CAMERA_PERMISSION"));
        assertEquals(107, CLPermissionHelper.getDefaultRequestCodeFromType("SDK_LAUNCH_PERMISSION"));
        try {
            // An unknown type name throws IllegalArgumentException instead of returning an empty
            // array.
            CLPermissionHelper.convertPermissionType2Perm("UNKNOWN");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("permission type not found", e.getMessage());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty type name reports the permission as not held instead of throwing.
        assertFalse(CLPermissionHelper.hasPermissionWithType(activity, ""));
    }

    @Test
    public void theSettingsDialogCancelsOrOpensTheAppSettings() {
        // The dialog's settings travel to the holder activity as an extra under
        // "extra_app_settings".
        Intent intent = new Intent().putExtra("extra_app_settings",
                new CLAppSettingsDialog("Permission needed", "Allow the camera in settings.", "Settings", "Cancel", 0));
        CLAppSettingsDialogHolderActivity holder = Robolectric
                .buildActivity(CLAppSettingsDialogHolderActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow the camera in settings.", Shadows.shadowOf(dialog).getMessage().toString());

        // The positive button starts the system page with the app's details.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = Shadows.shadowOf(holder).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The negative button finishes the holder with RESULT_CANCELED and does not open the
        // settings page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(holder).getResultCode());
        assertTrue(holder.isFinishing());
    }
}

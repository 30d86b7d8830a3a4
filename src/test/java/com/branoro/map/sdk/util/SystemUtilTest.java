/*
 * Checks SystemUtil's APK install flow on a Robolectric activity, switching the package manager's
 * install allowance through its shadow. Started activities and permission requests are read back
 * from the activity's shadow one at a time, and the alert dialog from ShadowAlertDialog. The first
 * test walks one APK through its branches in order: allowed, refused by permission, sent to
 * settings, and back from settings. The second test checks the keyboard query on a fresh activity.
 */
package com.branoro.map.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.support.v4.content.FileProvider;

import com.branoro.web.WebTestApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Installing a downloaded APK: straight to the installer when allowed, else through the permission and the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class SystemUtilTest {

    /** FileProvider keeps each authority's roots for the process: this test's folders go with it. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's static map of path strategies per authority; Robolectric gives
        // each test new folders, so an entry kept from an earlier test would point elsewhere.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void assertInstallerOpened(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks one
        // new start.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // update.apk in the files folder maps to the files root of the provider's authority.
        assertEquals("content://com.branoro.connect.fileprovider/files/update.apk", install.getData().toString());
        // The installer needs read access to the content URI, so the grant flag must be set.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void apkGoesToTheInstallerOnceInstallingFromThisAppIsAllowed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        File apk = new File(activity.getFilesDir(), "update.apk");
        // An empty file is enough, since only its existence and path are used.
        new FileOutputStream(apk).close();

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // A path with no file behind it starts nothing, even when installs are allowed.
        SystemUtil.installApk(activity, new File(activity.getFilesDir(), "missing.apk").getPath());
        assertNull(shadow.getNextStartedActivity());
        SystemUtil.installApk(activity, apk.getPath());
        assertInstallerOpened(activity);

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        SystemUtil.installApk(activity, apk.getPath());
        // Without the allowance, the app asks for REQUEST_INSTALL_PACKAGES under SystemUtil's
        // request code instead of starting the installer.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(SystemUtil.INSTALL_PACKAGES_REQUESTCODE, request.requestCode);
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, request.requestedPermissions[0]);

        // A denial brings up a dialog whose positive button leads to the unknown-sources settings.
        SystemUtil.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}, activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work runs on the main looper, so the looper is idled before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.getAction());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The settings screen reports cancelled with no data, yet the install still goes ahead
        // once the allowance is on, so a cancelled result code does not stop it.
        SystemUtil.installApkOnActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null, activity);
        assertInstallerOpened(activity);
    }

    @Test
    public void aHiddenKeyboardIsNotReportedAsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A freshly set up activity has no keyboard shown, and the query must report that.
        assertFalse(SystemUtil.isSoftInputShow(activity));
    }
}

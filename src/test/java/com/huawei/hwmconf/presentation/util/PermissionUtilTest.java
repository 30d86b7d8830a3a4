/*
 * Checks PermissionUtil on top of the permission library: a request either grants at once or
 * leaves a request fragment on the activity, and the tests deliver that fragment's result by hand.
 * Listener callbacks and PermissionCancel events from the default EventBus land in one calls list,
 * so the assertions check both which outcomes came and in what order.
 */
package com.huawei.hwmconf.presentation.util;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestFragment;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.sdk.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions, the meeting's side: a meeting permission is granted at once when held; a refusal reaches
 * the asker and, unless it opts out, the screens as a PermissionCancel event.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private final List<String> calls = new ArrayList<>();

    private final CLPPermissionGrentListener listener = new CLPPermissionGrentListener() {
        @Override
        public void onGrant() {
            calls.add("grant");
        }

        @Override
        public void onDeny() {
            calls.add("deny");
        }
    };

    private Activity activity;

    /**
     * Records the request code of each refusal that PermissionUtil posts on the default bus.
     */
    @Subscribe
    public void onCancel(PermissionCancel cancel) {
        calls.add("cancel " + cancel.getRequestCode());
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.init(activity.getApplication());
        // The default bus outlives the test instance, so the registration must be undone in
        // tearDown.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Plays a denied camera dialog. The main looper is idled first so that the committed request
     * fragment exists under the activity class name as its tag, then the result is delivered with
     * the code the library uses for CAMERA_PERMISSION.
     */
    private void refuse() {
        ShadowLooper.idleMainLooper();
        CLPermissionRequestFragment fragment = (CLPermissionRequestFragment) activity.getFragmentManager()
                .findFragmentByTag(Activity.class.getName());
        int code = CLPermissionHelper.getDefaultRequestCodeFromType("CAMERA_PERMISSION");
        fragment.onRequestPermissionsResult(code, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void aRefusedCameraReachesTheAskerAndTheScreens() {
        PermissionUtil.checkAndRequestPermission(activity, "CAMERA_PERMISSION", listener);
        refuse();

        int code = CLPermissionHelper.getDefaultRequestCodeFromType("CAMERA_PERMISSION");
        // The asker hears deny first, and the cancel event carrying the same code follows it.
        assertEquals(java.util.Arrays.asList("deny", "cancel " + code), calls);
    }

    @Test
    public void anOptedOutRefusalStaysWithTheAskerAndAHeldPermissionIsGrantedAtOnce() {
        // false opts out of the PermissionCancel event, so the refusal records only deny. Once the
        // permission is held, the second request calls onGrant directly and leaves no fragment.
        PermissionUtil.checkAndRequestPermission(activity, "CAMERA_PERMISSION", false, listener);
        refuse();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtil.checkAndRequestPermission(activity, "CAMERA_PERMISSION", listener);

        assertEquals(java.util.Arrays.asList("deny", "grant"), calls);
    }
}

/*
 * Drives FingerprintDialogFragment through Robolectric's fingerprint manager shadow. sensor() sets
 * hardware presence on the application's fingerprint service. show() attaches the dialog with a
 * listener that appends "failed" or "success" to results, and tip() reads the dialog's message.
 * Each simulated sensor event is followed by idling the main looper, so the dialog's reaction has
 * run before anything is asserted.
 */
package com.drarezo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import org.robolectric.shadow.api.Shadow;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.branoro.connect.R;
import com.drarezo.start.fragment.FingerprintDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Fingerprint unlock: a wrong finger is told, the right one unlocks; without a sensor the dialog says so. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintDialogTest {
    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time and
     * records listener calls in order.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void wrongFingerIsToldRightFingerUnlocks() {
        ShadowFingerprintManager sensor = sensor(true);
        // One enrolled fingerprint gives the shadow something to accept or reject when success or
        // failure is simulated.
        sensor.setDefaultFingerprints(1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FingerprintDialogFragment dialog = show(activity);

        sensor.authenticationFails();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.fingerprint_not_recognized), tip(dialog));
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        // The single failed attempt only changed the tip: the list holds just the success, with no
        // "failed" entry before it.
        assertEquals("[success]", results.toString());
        // The dialog is looked up by its class-name tag, and null means the success removed it
        // from the activity.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FingerprintDialogFragment.class.getName()));
    }

    @Test
    public void withoutASensorTheDialogSaysSo() {
        sensor(false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals(activity.getString(R.string.fingerprint_not_support), tip(show(activity)));
    }

    private static ShadowFingerprintManager sensor(boolean present) {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(present);
        return sensor;
    }

    private FingerprintDialogFragment show(AppCompatActivity activity) {
        FingerprintDialogFragment dialog = FingerprintDialogFragment.newInstance().listener(new FingerprintDialogFragment.IdentifyListener() {
            @Override public void onFailed() { results.add("failed"); }
            @Override public void onSuccess() { results.add("success"); }
        });
        dialog.show(activity);
        // Idling lets the show transaction commit, so getDialog() is non-null when tip() reads the
        // text.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static String tip(FingerprintDialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.fingerprint_text)).getText().toString();
    }
}

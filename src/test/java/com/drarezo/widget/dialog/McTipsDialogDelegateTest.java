/*
 * Checks the tips dialog delegate's timing on Robolectric's main looper, where time moves only
 * when the test advances it. A tip closes once its given duration has passed, while a loading
 * dialog stays until it is hidden. JUnit makes a new instance per test, so each test gets its own
 * activity.
 */
package com.drarezo.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.branoro.connect.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class McTipsDialogDelegateTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void tipShowsItsWordAndClosesAfterItsTime() {
        McTipsDialogDelegate delegate = new McTipsDialogDelegate(activity);
        delegate.showTips(McTipsDialog.ICON_TYPE_SUCCESS, "Sent", 1500L);
        assertTrue(delegate.isShowing());
        assertEquals("Sent", ((TextView) delegate.getDialog().findViewById(R.id.dialog_tip)).getText().toString());
        // 1400 ms is short of the 1500 ms duration, so the tip is still showing. The next 200 ms
        // (1600 in total) passes it, and the dialog closes.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertTrue(delegate.isShowing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(delegate.isShowing());
    }

    @Test
    public void loadingStaysUntilHidden() {
        McTipsDialogDelegate delegate = new McTipsDialogDelegate(activity);
        delegate.showLoading(false);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(delegate.isShowing());
        delegate.hideTipsDialog();
        assertFalse(delegate.isShowing());
    }

    @Test
    public void loadingShownRightAfterATipStaysUntilHidden() {
        McTipsDialogDelegate delegate = new McTipsDialogDelegate(activity);
        delegate.showTips(McTipsDialog.ICON_TYPE_SUCCESS, "Sent");
        // Loading replaces the tip shown just before it. The assertion fails if the tip's pending
        // close dismisses the loading dialog.
        delegate.showLoading(false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(delegate.isShowing());
    }
}

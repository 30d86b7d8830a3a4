/*
 * Shows the share dialog in a bare FragmentActivity, lays out its target list and clicks the
 * second entry. The listener is a method reference that appends to a list, so the test can check
 * which type it received. The test expects WeChat and checks that the dialog is no longer added.
 */
package com.branoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branoro.connect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The share dialog lists the share targets and hands the picked one to its caller. */
@RunWith(RobolectricTestRunner.class)
public class McShareDialogFragmentTest {

    @Test
    public void pickedTargetGoesToTheListenerAndTheDialogCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        McShareDialogFragment dialog = McShareDialogFragment.newInstance();
        List<McShareDialogFragment.Type> shared = new ArrayList<>();
        dialog.setOnShareListener(shared::add);
        dialog.show(activity.getSupportFragmentManager());
        // show() commits a fragment transaction that runs later, so the looper is idled before the
        // dialog's views are read.
        ShadowLooper.idleMainLooper();

        RecyclerView list = dialog.getDialog().findViewById(R.id.recycle_view);
        // Measuring and laying out the list creates its child rows so they can be read and
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        // In-app chat, WeChat, Moments and QQ: the build has the WeChat and QQ share keys.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.mc_share_to_mc), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // The second row is expected to be WeChat, following the order given in the comment above.
        list.getChildAt(1).performClick();
        // Idled again so the dismissal runs before isAdded is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(McShareDialogFragment.Type.WeChat, shared.get(0));
        assertFalse(dialog.isAdded());
    }
}

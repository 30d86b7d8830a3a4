/*
 * Walks UiKitDemoActivity's component list. For each title it finds the list item by its text,
 * clicks it, checks the demo fragment in the container, pops back and checks the list again. A
 * last pop, with only the list left, finishes the activity.
 */
package com.drarezo.dev.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.connect.R;
import com.drarezo.dev.uikit.activity.UiKitDemoActivity;
import com.drarezo.dev.uikit.fragment.QDBottomSheetFragment;
import com.drarezo.dev.uikit.fragment.QDDialogFragment;
import com.drarezo.dev.uikit.fragment.QDGroupListViewFragment;
import com.drarezo.dev.uikit.fragment.QDTipDialogFragment;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Developer menu, UI-kit demo: the list of components opens each demo page; back returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class UiKitDemoTest {

    @Test
    public void eachListItemOpensItsDemoPageAndBackReturnsToTheList() {
        UiKitDemoActivity activity = Robolectric.buildActivity(UiKitDemoActivity.class).setup().get();
        assertTrue(page(activity) instanceof QDGroupListViewFragment);
        // items and pages pair by index: the i-th title must open the i-th fragment class.
        String[] items = {"Toast", "Dialog", "ActionSheet"};
        Class<?>[] pages = {QDTipDialogFragment.class, QDDialogFragment.class, QDBottomSheetFragment.class};
        for (int i = 0; i < items.length; i++) {
            item(activity.findViewById(R.id.uikit_container), items[i]).performClick();
            // The fragment change runs on the main looper, so the looper is idled before the
            // container is read.
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], page(activity).getClass());
            activity.popBackStack();
            ShadowLooper.idleMainLooper();
            assertTrue(page(activity) instanceof QDGroupListViewFragment);
        }
        // With only the list left, popping back finishes the activity instead of changing the
        // page.
        activity.popBackStack();
        assertTrue(activity.isFinishing());
    }

    private static Fragment page(UiKitDemoActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.uikit_container);
    }

    /**
     * Depth-first search for the first list item view whose text equals the title exactly; it
     * returns null when no view in the tree matches.
     */
    private static View item(View view, String title) {
        if (view instanceof QMUICommonListItemView && title.contentEquals(((QMUICommonListItemView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}

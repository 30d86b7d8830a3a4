/*
 * Checks that the reminder and repeat pickers return their choice through setResult and finish.
 * The reminder picker gets the current minutes in "fdid" and marks the matching box. Every visible
 * row of the repeat picker must be clickable, and the weekly row returns its cycle number.
 */
package com.branoro.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.branoro.other.SignedInTestApplication;
import com.branoro.schedule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class PickersTest {

    @Test
    public void reminderPickerMarksTheCurrentChoiceAndReturnsTheChosenMinutes() {
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, new Intent().putExtra("fdid", 30)).setup().get();
        // 30 minutes in the intent is expected to mark checkBox3 as the current choice.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox3)).isChecked());
        activity.findViewById(R.id.tv_1d).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The one-day row returns 1440 minutes, which is 24 × 60.
        assertEquals(1440, shadow.getResultIntent().getIntExtra("remind", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repeatPickerReturnsTheChosenCycle() {
        RepeatCycleActivity activity = Robolectric.buildActivity(RepeatCycleActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.tv_week).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each shown row among tv_week's siblings needs a click listener; hidden rows are
            // exempt.
            assertTrue(!rows.getChildAt(i).isShown() || rows.getChildAt(i).hasOnClickListeners());
        }
        activity.findViewById(R.id.tv_week).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The weekly row is expected to return 2 under "repeat"; the -1 default would reveal a
        // missing extra.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("repeat", -1));
    }
}

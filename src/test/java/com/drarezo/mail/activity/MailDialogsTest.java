/*
 * Drives three mail UI helpers inside ConfirmingActivity, a bare K9Activity that adds a string to
 * its done list for each callback. The confirmation test shows a managed dialog twice and presses
 * positive, then negative. The colour test changes the picker's colour before confirming, and the
 * suggestion test attaches SearchAdviseFragment and clicks two of its options. After each button
 * click the main looper is idled, so posted callbacks run before the asserts.
 */
package com.drarezo.mail.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.drarezo.mail.R;
import com.drarezo.mail.fragment.SearchAdviseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The small mail UI helpers: colour picker, confirmation dialog and the search suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class MailDialogsTest {

    /** A mail screen that asks for confirmation through the managed dialogs. */
    public static class ConfirmingActivity extends K9Activity implements SearchAdviseFragment.OnOptionClickListener {
        /**
         * Package-private so the tests can read, in call order, what each callback added.
         */
        final List<String> done = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme must come before super.onCreate and setContentView for the views built
            // there to use this theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(View.generateViewId());
            setContentView(content);
        }

        @Override
        protected Dialog onCreateDialog(int id) {
            // Every dialog id gets the same confirmation: the positive action adds yes and the
            // negative action adds no.
            return ConfirmationDialog.create(this, id, R.string.account_delete_title, "Delete it?",
                    R.string.delete_action, R.string.cancel_action, () -> done.add("yes"), () -> done.add("no"));
        }

        @Override
        public void onClick(SearchAdviseFragment.Option option) {
            // Records option.name(), which the suggestion test compares with Flagged and Unread.
            done.add(option.name());
        }
    }

    @Test
    public void theConfirmationRunsTheChosenAction() {
        ConfirmingActivity activity = Robolectric.buildActivity(ConfirmingActivity.class).setup().get();
        // Any id reaches onCreateDialog above, and showing the same id again reuses that managed
        // dialog.
        activity.showDialog(7);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted before the dialog is shown a second time.
        ShadowLooper.idleMainLooper();
        activity.showDialog(7);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly two entries in click order show that each button ran only its own action.
        assertEquals(2, activity.done.size());
        assertEquals("yes", activity.done.get(0));
        assertEquals("no", activity.done.get(1));
    }

    @Test
    public void theColorPickerHandsOnThePickedColour() {
        ConfirmingActivity activity = Robolectric.buildActivity(ConfirmingActivity.class).setup().get();
        // A one-element array lets the lambda store the colour, since a local captured by a lambda
        // must be effectively final.
        int[] picked = {0};
        ColorPickerDialog dialog = new ColorPickerDialog(activity, color -> picked[0] = color, Color.BLUE);
        dialog.show();
        // The colour is changed after showing, away from the blue start, so the listener must get
        // green and not the initial colour.
        dialog.setColor(Color.GREEN);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.GREEN, picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSearchSuggestionsTellTheScreenWhichOptionWasChosen() {
        ConfirmingActivity activity = Robolectric.buildActivity(ConfirmingActivity.class).setup().get();
        SearchAdviseFragment fragment = SearchAdviseFragment.newInstance();
        // The fragment goes into the activity's content frame by id, and commitNow creates its
        // view before the clicks below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(((View) activity.findViewById(android.R.id.content)).getId(), fragment).commitNow();
        fragment.getView().findViewById(R.id.search_flagged).performClick();
        fragment.getView().findViewById(R.id.search_unread).performClick();
        // Flagged was clicked first, so it must come first; Unread only has to be present.
        assertEquals("Flagged", activity.done.get(0));
        assertTrue(activity.done.contains("Unread"));
    }
}

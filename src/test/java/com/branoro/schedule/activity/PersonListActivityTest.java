/*
 * Checks PersonListActivity's attendee list. The uids passed as the "jids" string list are shown
 * by the names SignedInTestApplication.NAMES gives, and a row's delete control removes that row.
 * UserAdapter.setUserList replaces the whole list. The RecyclerView is measured and laid out by
 * hand after each change, because the activity is never made visible and child views exist only
 * after layout.
 */
package com.branoro.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branoro.other.SignedInTestApplication;
import com.branoro.schedule.R;
import com.branoro.schedule.adapter.UserAdapter;
import com.branoro.schedule.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class PersonListActivityTest {

    @Test
    public void attendeesAreListedByNameAndTheirDeleteActionTakesThemOff() {
        // Without these names the rows would show the bare uids.
        SignedInTestApplication.NAMES.put("u7", "Ana Lima");
        SignedInTestApplication.NAMES.put("u8", "Bo Chen");
        Intent intent = new Intent().putStringArrayListExtra("jids", new ArrayList<String>(Arrays.asList("u7", "u8")));
        PersonListActivity activity = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        // 480x800 leaves room for both rows, so child 0 is u7's row.
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ana Lima", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // The looper is run before counting, so any update the delete posted has landed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A new list of another length replaces the shown rows. */
    @Test
    public void aNewListOfAnotherLengthIsShownWhole() {
        Intent intent = new Intent().putStringArrayListExtra("jids", new ArrayList<String>(Arrays.asList("u7", "u8")));
        PersonListActivity activity = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        ((UserAdapter) list.getAdapter()).setUserList(new ArrayList<User>(Arrays.asList(new User("u9", "Cy Diaz", ""))));
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The child count, not only the adapter count, shows that the old row was removed from the
        // screen.
        assertEquals(1, list.getChildCount());
        assertEquals("Cy Diaz", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}

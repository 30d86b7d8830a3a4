/*
 * Checks the chooser's pick types and its shared SelectedViewModel without any server. The tests
 * cover when two picks count as the same, how many people a pick stands for, and that picks
 * survive an Intent parcelled and read back. They also check how the model keeps read-only and
 * changeable picks and notifies its observers.
 */
package com.drarezo.contacts.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.google.gson.Gson;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picks of the chooser: what makes two picks the same, how they travel, and the shared picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectedPicksTest {

    private static OrganizationUser user(String uid, String name) {
        // Gson fills the model from JSON, so the test needs no constructor; every user made here
        // has appkey "k".
        return new Gson().fromJson("{\"uid\":\"" + uid + "\",\"appkey\":\"k\",\"cn\":\"" + name + "\"}", OrganizationUser.class);
    }

    private static OrganizationDepart dept(String id, String name, int count) {
        return new Gson().fromJson("{\"deptId\":\"" + id + "\",\"name\":\"" + name + "\",\"userCount\":" + count + "}", OrganizationDepart.class);
    }

    @Test
    public void aPickIsItsKindAndKey() {
        Set<SelectedItem> picks = new LinkedHashSet<>();
        picks.add(new UserSelectedItem(user("u1", "Li")));
        picks.add(UserSelectedItem.compact("u1", "k"));
        picks.add(new DeptSelectedItem(dept("u1", "Sales", 5)));
        // The full user and the compact one share uid "u1" and appkey "k" and collapse into one;
        // the department with the same id stays apart, so 2 remain.
        assertEquals(2, picks.size());
        assertNotEquals(new UserSelectedItem(user("u1", "Li")), new DeptSelectedItem(dept("u1", "Sales", 5)));
        // a department stands for its people, a person for one
        assertEquals(5, new DeptSelectedItem(dept("d", "Sales", 5)).count());
        assertEquals(1, UserSelectedItem.compact("u2", null).count());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picksTravelInTheResultIntentWithThePerson() {
        ArrayList<SelectedItem> items = new ArrayList<>(Arrays.asList(new UserSelectedItem(user("u7", "Wang")), new DeptSelectedItem(dept("d3", "R&D", 4))));
        Intent intent = new Intent().putExtra("selectedItems", items);
        // Writing the intent to a Parcel and reading it back copies the extras as a process
        // boundary would; setDataPosition(0) rewinds so the read starts where writing began.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        List<SelectedItem> read = (List<SelectedItem>) back.getSerializableExtra("selectedItems");
        // The list read back equals the original item by item, and the person keeps its name and
        // uid.
        assertEquals(items, read);
        UserSelectedItem person = (UserSelectedItem) read.get(0);
        assertEquals("Wang", person.name());
        assertEquals("u7", person.getUser().getUid());
        assertEquals(4, read.get(1).count());
    }

    @Test
    public void theSharedPicksKeepTheFixedOnesAndTellTheirObservers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectedViewModel model = SelectedViewModel.Companion.attachViewModelProvider(activity);
        // The model is shared between screens, so it is cleared first to drop picks other tests
        // may have left.
        model.clear();
        LifecycleRegistry lifecycle = new LifecycleRegistry(() -> null);
        LifecycleOwner owner = () -> lifecycle;
        // The owner is marked RESUMED so the observer is active and is told at once.
        lifecycle.markState(Lifecycle.State.RESUMED);
        List<Integer> told = new ArrayList<>();
        model.observe(owner, set -> told.add(set.size()));

        model.setSelectedItems(Arrays.asList(UserSelectedItem.compact("a", null), UserSelectedItem.compact("b", null)), false);
        model.setSelectedItems(Arrays.asList(UserSelectedItem.compact("c", null)), true);

        // the one model is shared by every screen
        assertTrue(model == SelectedViewModel.Companion.attachViewModelProvider(Robolectric.buildActivity(FragmentActivity.class).setup().get()));
        // After both calls the model holds a, b and c; only a and b, set with false, are
        // read-only, so c is not among them.
        assertEquals(3, model.getSelectedItems().size());
        assertEquals(2, model.getReadOnlySelectedItems().size());
        assertFalse(model.getReadOnlySelectedItems().contains(UserSelectedItem.compact("c", null)));
        model.clear();
        assertTrue(model.getSelectedItems().isEmpty());
        assertTrue(model.getReadOnlySelectedItems().isEmpty());
        // an observer gets the picks at once, then each change
        assertEquals(Arrays.asList(0, 2, 3, 0), told);
    }
}

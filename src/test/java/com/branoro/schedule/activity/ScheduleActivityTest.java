/*
 * Drives the day calendar screen against the test schedule server and checks what its list shows
 * and what a tap or a menu item starts. Each test first calls
 * ScheduleAndServicesServers.schedule(). It then seeds entries through ScheduleBeanNew for a user
 * of its own ("c1" to "c4"), so the entries of one test stay off another test's day list. Only
 * then is the activity built. List assertions sit inside waitFor because the rows arrive after
 * setup() returns. Intents are read with getNextStartedActivity, which consumes them in the order
 * the taps started them.
 */
package com.branoro.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.schedule.R;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.fragment.NewCalendarFragment;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.server.ScheduleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ScheduleActivityTest {
    /**
     * Formatted once, when the class loads, with the default time zone. Seeded entries and the
     * expected "date" extra both use it, so they land on the day the screen opens on.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Builds the JSON body by plain concatenation, so subject and time must not contain a quote or
     * a backslash. Each entry ends at 23:00 on TODAY. For example, add("c1", "Stand-up", "09:00",
     * 0) sends starttime "<TODAY> 09:00" with instancetype 0. blockingFirst holds the test until
     * the add has returned, so the entry exists before the activity loads its day.
     */
    private static void add(String uid, String subject, String time, int type) {
        ScheduleBeanNew.getInstance().addUserCalendar(uid, "{\"subject\":\"" + subject + "\",\"starttime\":\"" + TODAY + " " + time
                + "\",\"endtime\":\"" + TODAY + " 23:00\",\"isallday\":0,\"instancetype\":" + type + "}").blockingFirst();
    }

    /**
     * Reads the "fdid" extra as an entry bean. A missing extra or one of another type fails here
     * rather than in the assertion.
     */
    private static String subjectOf(Intent intent) {
        return ((CalendarInfoResult.DataBean.CalendarsBean.UnitsBean) intent.getSerializableExtra("fdid")).getSubject();
    }

    @Test
    public void theDaysEntriesAreListedAndATapOpensTheEntryOrTheMeeting() throws Exception {
        ScheduleAndServicesServers.schedule();
        add("c1", "Stand-up", "09:00", 0);
        add("c1", "Board meeting", "10:00", 1);
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, new Intent().putExtra("uid", "c1")).setup().get();
        final ListView list = activity.findViewById(R.id.mListView);
        // Two entries give three rows: position 0 is a row that is not an entry (it holds tv_today
        // in the last test), and the entries follow from position 1 in start-time order.
        ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getCount() == 3);

        // Stand-up (09:00) is at position 1. With instancetype 0 it opens the plain entry screen,
        // while instancetype 1 below opens the meeting screen.
        list.performItemClick(null, 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleEditInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Stand-up", subjectOf(started));
        list.performItemClick(null, 2, 0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingEditInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Board meeting", subjectOf(started));
    }

    @Test
    public void theMenuAddsOnTheSelectedDayListsAllAndSwitchesToTheNewerCalendar() throws Exception {
        ScheduleAndServicesServers.schedule();
        add("c2", "Lunch", "12:00", 0);
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, new Intent().putExtra("uid", "c2")).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_add);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleEditActivity.class.getName(), started.getComponent().getClassName());
        // No day was picked, so the add intent carries the selected day, which is today.
        assertEquals(TODAY, started.getStringExtra("date"));
        shadowOf(activity).clickMenuItem(R.id.action_list);
        assertEquals(ScheduleListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_switch);
        // Runs the fragment swap queued by the menu item now, so findFragmentById sees the new
        // fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_schedule) instanceof NewCalendarFragment);
        final RecyclerView list = activity.findViewById(R.id.list);
        // The adapter may still be null before the new calendar has loaded. The single item is the
        // Lunch entry seeded for "c2".
        ScheduleAndServicesServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** The calendar hears ScheduleEditActivity's RequestUpdateScheduleEvent and lists the entry saved from its menu. */
    @Test
    public void anEntrySavedFromTheMenuShowsOnTheDayList() throws Exception {
        ScheduleAndServicesServers.schedule();
        // The intent carries no "uid" extra, so the user is set on the shared static. The finally
        // block puts back "u1", which the other tests in this JVM rely on.
        SignedInTestApplication.uid = "c4";
        try {
            ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
            final ListView list = activity.findViewById(R.id.mListView);
            // An empty day has two rows: the row at position 0 and the placeholder at position 1.
            ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getCount() == 2);
            shadowOf(activity).clickMenuItem(R.id.action_add);
            ScheduleEditActivity edit = Robolectric.buildActivity(ScheduleEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            ((EditText) edit.findViewById(R.id.subject_et)).setText("Retrospective");
            ((EditText) edit.findViewById(R.id.end_time_et)).setText(TODAY + " 23:00");
            edit.findViewById(R.id.save_btn).performClick();
            ScheduleAndServicesServers.waitFor(edit::isFinishing);

            // The saved entry replaces the placeholder at position 1, so the row must now be an
            // entry bean carrying the new subject.
            ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getItem(1) instanceof CalendarInfoResult.DataBean.CalendarsBean.UnitsBean
                    && "Retrospective".equals(((CalendarInfoResult.DataBean.CalendarsBean.UnitsBean) list.getAdapter().getItem(1)).getSubject()));
        } finally {
            SignedInTestApplication.uid = "u1";
        }
    }

    @Test
    public void anEmptyDayShowsAPlaceholderThatOpensNothingAndTodayWithoutNetworkIsToldAtOnce() throws Exception {
        ScheduleServer server = ScheduleAndServicesServers.schedule();
        final ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, new Intent().putExtra("uid", "c3")).setup().get();
        final ListView list = activity.findViewById(R.id.mListView);
        // "c3" has no entries, so the two rows are the position-0 row and the placeholder.
        ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        // Tapping the placeholder starts nothing, so the queue of started intents is still empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        int asked = server.getRequests().size();
        // getView builds a fresh row for position 0. The tap on its tv_today is handled by the
        // listener the adapter sets on that view.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_today).performClick();
        // Runs the queued main-thread work, so the toast has been posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
        // An unchanged request count shows that no request left for the server while offline.
        assertEquals(asked, server.getRequests().size());
    }
}

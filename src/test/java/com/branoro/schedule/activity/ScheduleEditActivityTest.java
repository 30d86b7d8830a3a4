/*
 * Checks the screen that creates a schedule entry. A valid form is saved on the test schedule
 * server and finishes the screen, while an invalid one shows a toast and stays open. Each test
 * opens the activity with a "date" extra. The date seeds the start field as that day at 09:00, and
 * the other fields are typed in before the save button is clicked.
 */
package com.branoro.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.schedule.R;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.server.ScheduleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ScheduleEditActivityTest {

    /**
     * Runs the full setup (create, start, resume), so the views exist and the date extra has been
     * applied.
     */
    private static ActivityController<ScheduleEditActivity> open(Intent intent) {
        return Robolectric.buildActivity(ScheduleEditActivity.class, intent).setup();
    }

    private static void type(ScheduleEditActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newEntryOnTheChosenDayIsSavedOnTheServer() throws Exception {
        ScheduleServer server = ScheduleAndServicesServers.schedule();
        // 2026-11-20 is chosen so that the saved entry can be read back on a day of its own.
        ScheduleEditActivity activity = open(new Intent().putExtra("date", "2026-11-20")).get();
        assertEquals("2026-11-20 09:00", ((EditText) activity.findViewById(R.id.start_time_et)).getText().toString());
        type(activity, R.id.subject_et, "Budget talk");
        type(activity, R.id.location_et, "Room 4");
        type(activity, R.id.end_time_et, "2026-11-20 11:30");
        activity.findViewById(R.id.save_btn).performClick();
        // Saving is asynchronous, and the screen finishing is the sign that the server answered.
        ScheduleAndServicesServers.waitFor(activity::isFinishing);

        // Local midnight of the chosen day. Adding 86400000 ms (24 × 60 × 60 × 1000) covers the
        // whole day, and the new entry is the first unit of the first day returned.
        long day = new SimpleDateFormat("yyyy-MM-dd").parse("2026-11-20").getTime();
        CalendarInfoResult.DataBean.CalendarsBean.UnitsBean entry = ScheduleBeanNew.getInstance().getRestClient()
                .getUserCalendarList("u1", day, day + 86400000L, 1).blockingFirst().getData().getCalendars().get(0).getUnits().get(0);
        assertEquals("Budget talk", entry.getSubject());
        assertEquals("Room 4", entry.getLocation());
        // The server hands the end time back with seconds, so "11:30" typed comes back as
        // "11:30:00".
        assertEquals("2026-11-20 11:30:00", entry.getEndtime());
        assertTrue(server.getRequests().contains("POST /calendar/add"));
    }

    @Test
    public void anEntryNeedsASubjectAndAnEndAfterItsStart() throws Exception {
        ScheduleAndServicesServers.schedule();
        ScheduleEditActivity activity = open(new Intent().putExtra("date", "2026-11-21")).get();
        // Checks run in this order: subject, then the time format, then end after start. An empty
        // subject is reported first.
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals(activity.getString(R.string.schedule_subject_needed), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.subject_et, "Review");
        // The start defaults to 09:00, so an end of 08:00 on the same day comes before it.
        type(activity, R.id.end_time_et, "2026-11-21 08:00");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals(activity.getString(R.string.schedule_end_before_start), ShadowToast.getTextOfLatestToast());

        // Text that is not a date gives a format error instead of the order error.
        type(activity, R.id.end_time_et, "tomorrow");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals(activity.getString(R.string.schedule_time_format), ShadowToast.getTextOfLatestToast());
        // None of the three failed saves closed the screen.
        assertFalse(activity.isFinishing());
    }
}

/*
 * Exercises the entry detail, meeting detail and entry list screens against the local schedule
 * server that ScheduleAndServicesServers.schedule() starts. Each test first seeds entries through
 * ScheduleBeanNew's REST client. It then opens a screen with the calendar unit as the "fdid"
 * extra, waits for the asynchronous load, and drives menus, popups and confirmation dialogs.
 * Outcomes are checked through started intents, toasts, EventBus events and the code the server
 * returns for the entry afterwards. Tests that act as another user change
 * SignedInTestApplication.uid and restore it in finally.
 */
package com.branoro.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.schedule.MdEvent;
import com.branoro.schedule.R;
import com.branoro.schedule.bean.ScheduleBeanNew;
import com.branoro.schedule.rest.result.CalendarInfoResult.DataBean.CalendarsBean.UnitsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** One entry or meeting shown, edited or deleted by its creator; the user's full list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class EntryScreensTest {

    /** Adds an entry on the server and gives it back as the calendar list shows it. */
    private static UnitsBean add(String uid, String day, String fields) throws Exception {
        ScheduleBeanNew bean = ScheduleBeanNew.getInstance();
        // Every entry runs 09:00 to 10:30 and is not all-day; fields is spliced in as further JSON
        // members, so it must be members without braces. blockingFirst waits until the server has
        // stored the entry before the list query.
        bean.addUserCalendar(uid, "{\"starttime\":\"" + day + " 09:00:00\",\"endtime\":\"" + day + " 10:30:00\",\"isallday\":0," + fields + "}").blockingFirst();
        // Midnight of the day in the JVM's default time zone; the query covers the next 86,400,000
        // ms, e.g. 2027-03-02 00:00 up to 2027-03-03 00:00.
        long from = new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        List<UnitsBean> units = bean.getRestClient().getUserCalendarList(uid, from, from + 86400000L, 1).blockingFirst().getData().getCalendars().get(0).getUnits();
        // The last unit in the first calendar of that day is taken as the entry just added.
        return units.get(units.size() - 1);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The content of the popup window shown last. */
    private static View lastPopup() throws Exception {
        // A PopupWindow's content is added straight to the window manager, not to the activity's
        // views, so the newest view in WindowManagerGlobal's private list is the popup just shown.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> list = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        return (View) list.get(list.size() - 1);
    }

    /**
     * Counts the RequestUpdateScheduleEvents posted while it is registered.
     */
    public static class Updates {
        final List<MdEvent.RequestUpdateScheduleEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(MdEvent.RequestUpdateScheduleEvent event) {
            events.add(event);
        }
    }

    @Test
    public void anEntryIsShownAndOnlyItsCreatorEditsOrDeletesIt() throws Exception {
        ScheduleAndServicesServers.schedule();
        UnitsBean mine = add("u1", "2027-03-02", "\"subject\":\"Dentist\",\"location\":\"Main St 4\",\"reminder\":30");
        // The detail screen gets only the calendar unit and loads the rest itself, so the subject
        // is polled before anything is read.
        ScheduleEditInfoActivity activity = Robolectric.buildActivity(ScheduleEditInfoActivity.class, new Intent().putExtra("fdid", mine)).setup().get();
        ScheduleAndServicesServers.waitFor(() -> "Dentist".equals(text(activity, R.id.docSubject)));
        assertEquals("Main St 4", text(activity, R.id.fdPlace));

        // The overflow item opens a popup, and its buttons are reached through lastPopup.
        shadowOf(activity).clickMenuItem(R.id.action_more);
        lastPopup().findViewById(R.id.edit_schedule).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the same entry, matched by calendar id.
        assertEquals(mine.getUcalendarid(), ((UnitsBean) edit.getSerializableExtra("fdid")).getUcalendarid());

        Updates updates = new Updates();
        // Registered only around the delete, so the single expected update event comes from it.
        EventBus.getDefault().register(updates);
        try {
            shadowOf(activity).clickMenuItem(R.id.action_more);
            lastPopup().findViewById(R.id.cancle_schedule).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The delete goes through the server on other threads, and the screen finishes once it
            // has answered.
            ScheduleAndServicesServers.waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(updates);
        }
        assertEquals(1, updates.events.size());
        // After deletion the test expects code 1 when the entry is looked up.
        assertEquals(1, ScheduleBeanNew.getInstance().getRestClient().getUserCalendar(mine.getUcalendarid()).blockingFirst().getCode());

        // The same day, but created by u9 while the signed-in user is u1.
        UnitsBean theirs = add("u9", "2027-03-02", "\"subject\":\"Their talk\"");
        ScheduleEditInfoActivity other = Robolectric.buildActivity(ScheduleEditInfoActivity.class, new Intent().putExtra("fdid", theirs)).setup().get();
        shadowOf(other).clickMenuItem(R.id.action_more);
        lastPopup().findViewById(R.id.cancle_schedule).performClick();
        assertEquals("您不是该日程的创建者,无法修改!", ShadowToast.getTextOfLatestToast());
        // The other user's entry still gives code 0, so nothing was deleted.
        assertEquals(0, ScheduleBeanNew.getInstance().getRestClient().getUserCalendar(theirs.getUcalendarid()).blockingFirst().getCode());
    }

    @Test
    public void aMeetingShowsItsHostAndAttendeesAndItsCreatorDeletesIt() throws Exception {
        ScheduleAndServicesServers.schedule();
        // A weekly meeting with one role-0 attendee, two role-1 and one role-2; the checks below
        // show role 0 as host, role 2 in the copy-to field with a trailing comma, and only the two
        // role-1 attendees counted in tv_players.
        UnitsBean meeting = add("u1", "2027-03-03", "\"subject\":\"Planning\",\"instancetype\":1,\"recurringrule\":\"FREQ=WEEKLY\",\"attendees\":["
                + "{\"attendeeid\":\"u5\",\"role\":0,\"userInfo\":{\"cn\":\"Host Ho\"}},{\"attendeeid\":\"u6\",\"role\":1,\"userInfo\":{\"cn\":\"Pat\"}},"
                + "{\"attendeeid\":\"u7\",\"role\":1,\"userInfo\":{\"cn\":\"Sam\"}},{\"attendeeid\":\"u8\",\"role\":2,\"userInfo\":{\"cn\":\"Kim\"}}]");
        MeetingEditInfoActivity activity = Robolectric.buildActivity(MeetingEditInfoActivity.class, new Intent().putExtra("fdid", meeting)).setup().get();
        ScheduleAndServicesServers.waitFor(() -> "Planning".equals(text(activity, R.id.docSubject)));
        assertEquals("Host Ho", text(activity, R.id.tv_compere));
        assertEquals("Kim,", text(activity, R.id.tv_copyTo));
        assertEquals("每周", text(activity, R.id.rePeatTv));
        // The start time is shown to the minute, from the 09:00:00 that add sets.
        assertEquals("2027-03-03 09:00", text(activity, R.id.startTimeTv));
        assertEquals("2人", text(activity, R.id.tv_players));
        // Tapping the attendee count opens the attendee list.
        activity.findViewById(R.id.tv_players).performClick();
        Intent people = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), people.getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScheduleAndServicesServers.waitFor(activity::isFinishing);
        assertEquals("会议删除成功", ShadowToast.getTextOfLatestToast());
        // The meeting is gone on the server, checked the same way as the entry in the first test.
        assertEquals(1, ScheduleBeanNew.getInstance().getRestClient().getUserCalendar(meeting.getUcalendarid()).blockingFirst().getCode());
    }

    @Test
    public void aMeetingOfAnotherUserIsNotDeleted() throws Exception {
        ScheduleAndServicesServers.schedule();
        UnitsBean meeting = add("u9", "2027-03-04", "\"subject\":\"Their meeting\",\"instancetype\":1,\"attendees\":[]");
        MeetingEditInfoActivity activity = Robolectric.buildActivity(MeetingEditInfoActivity.class, new Intent().putExtra("fdid", meeting)).setup().get();
        // The refusal toast is checked right after the menu click, with no dialog button pressed.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals(activity.getString(R.string.not_meeting_creator), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ScheduleBeanNew.getInstance().getRestClient().getUserCalendar(meeting.getUcalendarid()).blockingFirst().getCode());
    }

    @Test
    public void theUsersListHoldsAllTheirEntriesAndOpensOne() throws Exception {
        ScheduleAndServicesServers.schedule();
        // A uid of its own keeps other tests' entries out of this user's list.
        SignedInTestApplication.uid = "l1";
        try {
            add("l1", "2027-04-01", "\"subject\":\"First\"");
            UnitsBean second = add("l1", "2027-05-09", "\"subject\":\"Second\",\"instancetype\":1");
            ScheduleListActivity activity = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.listView);
            ScheduleAndServicesServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            // With the adapter filled, the queue is run and the list is measured and laid out by
            // hand, because the activity was not made visible and has no rows until layout.
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            assertEquals("First", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
            // A null view is enough for performItemClick to reach the item listener; position 1 is
            // the second entry, whose instancetype 1 makes it open the meeting screen.
            list.performItemClick(null, 1, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MeetingEditInfoActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(second.getUcalendarid(), ((UnitsBean) started.getSerializableExtra("fdid")).getUcalendarid());
        } finally {
            SignedInTestApplication.uid = "u1";
        }
    }

    @Test
    public void aMeetingDeletedFromTheUsersListLeavesTheList() throws Exception {
        ScheduleAndServicesServers.schedule();
        SignedInTestApplication.uid = "l2";
        try {
            add("l2", "2027-04-01", "\"subject\":\"Stays\"");
            add("l2", "2027-05-09", "\"subject\":\"Goes\",\"instancetype\":1,\"attendees\":[]");
            ScheduleListActivity activity = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.listView);
            ScheduleAndServicesServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            list.performItemClick(null, 1, 0);
            // The started intent is built into a real meeting screen, while the list screen stays
            // alive to receive the result of the delete.
            MeetingEditInfoActivity meeting = Robolectric.buildActivity(MeetingEditInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            ScheduleAndServicesServers.waitFor(() -> "Goes".equals(text(meeting, R.id.docSubject)));
            shadowOf(meeting).clickMenuItem(R.id.action_delete);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The list shrinks to the one plain entry without being reopened.
            ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getCount() == 1);
        } finally {
            SignedInTestApplication.uid = "u1";
        }
    }
}

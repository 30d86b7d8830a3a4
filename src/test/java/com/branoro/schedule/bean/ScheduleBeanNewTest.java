/*
 * Calls the schedule client of ScheduleBeanNew straight against the test schedule server, with no
 * screen involved. Each test gets a server from the @Before method and reads its log of requests,
 * such as "POST /calendar/add". It then checks the add, list, update, get and delete round trip,
 * and that a list is limited to its own user and its date range.
 */
package com.branoro.schedule.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.branoro.schedule.rest.result.UserCalendarResult;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.schedule.server.ScheduleServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleBeanNewTest {
    private ScheduleServer server;

    @Before
    public void startServer() throws Exception {
        // Called before every test, so each one holds the server whose request log it inspects.
        server = ScheduleAndServicesServers.schedule();
    }

    /**
     * Local midnight of the given day, in milliseconds, used for the range bounds of a list.
     */
    private static long ms(String day) throws Exception {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
    }

    @Test
    public void createdEntryIsListedUpdatedAndDeleted() throws Exception {
        ScheduleBeanNew bean = ScheduleBeanNew.getInstance();
        // Requests made earlier stay in the log, so only those from this index on belong to this
        // test.
        int before = server.getRequests().size();
        assertEquals(0, bean.addUserCalendar("u1", "{\"subject\":\"Review\",\"starttime\":\"2026-12-15 09:00\",\"endtime\":\"2026-12-15 10:00\",\"isallday\":0}")
                .blockingFirst().getCode());
        CalendarInfoResult list = bean.getRestClient().getUserCalendarList("u1", ms("2026-12-01"), ms("2027-01-01"), 1).blockingFirst();
        // The list is grouped by day. The only entry, on 2026-12-15, is the first unit of the
        // first day in the range from Dec 1 to Jan 1.
        CalendarInfoResult.DataBean.CalendarsBean day = list.getData().getCalendars().get(0);
        assertEquals("2026-12-15", day.getDate());
        int id = day.getUnits().get(0).getUcalendarid();
        assertEquals("Review", day.getUnits().get(0).getSubject());

        // The update body carries only the subject. The read-back below shows the other fields,
        // such as the user id, are kept.
        assertEquals(0, bean.updateUserCalendar(id, "{\"subject\":\"Design review\"}").blockingFirst().getCode());
        UserCalendarResult entry = bean.getRestClient().getUserCalendar(id).blockingFirst();
        assertEquals("Design review", entry.getData().getSubject());
        assertEquals("u1", entry.getData().getUserid());

        // On delete the server answers with the deleted id, as a string.
        assertEquals(String.valueOf(id), bean.getRestClient().deleteUserCalendar(id).blockingFirst().getData());
        // Once the range holds no entry, the calendars field is null and not an empty list.
        assertNull(bean.getRestClient().getUserCalendarList("u1", ms("2026-12-01"), ms("2027-01-01"), 1).blockingFirst().getData().getCalendars());
        // Reading a deleted id gives code 1, where success gives 0.
        assertEquals(1, bean.getRestClient().getUserCalendar(id).blockingFirst().getCode());
        // Each client call makes exactly one request, and they are logged in call order.
        assertEquals("[POST /calendar/add, GET /calendar/list, POST /calendar/update, GET /calendar/get, POST /calendar/delete, GET /calendar/list, GET /calendar/get]",
                server.getRequests().subList(before, server.getRequests().size()).toString());
    }

    @Test
    public void entriesOfOtherUsersAndDaysStayOutOfTheList() throws Exception {
        ScheduleBeanNew bean = ScheduleBeanNew.getInstance();
        bean.addUserCalendar("u3", "{\"subject\":\"Mine\",\"starttime\":\"2026-12-02 09:00\"}").blockingFirst();
        bean.addUserCalendar("u2", "{\"subject\":\"Theirs\",\"starttime\":\"2026-12-02 09:00\"}").blockingFirst();
        bean.addUserCalendar("u3", "{\"subject\":\"Later\",\"starttime\":\"2027-01-05 09:00\"}").blockingFirst();
        CalendarInfoResult list = bean.getRestClient().getUserCalendarList("u3", ms("2026-12-01"), ms("2027-01-01"), 1).blockingFirst();
        // Of the three entries, "Theirs" belongs to u2 and "Later" falls after the Jan 1 end of
        // the range, so one day is left.
        assertEquals(1, list.getData().getCalendars().size());
        assertEquals("Mine", list.getData().getCalendars().get(0).getUnits().get(0).getSubject());
        // The all-calendars call for u3, with the arguments shown, returns both of u3's days,
        // 2026-12-02 and 2027-01-05.
        assertEquals(2, bean.getRestClient().getUserAllCalendars("u3", 1, 10000).blockingFirst().getData().getCalendars().size());
    }
}

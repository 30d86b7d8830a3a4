/*
 * Models the answer of the paged calendar/all request: a code, then data with a flat list of
 * entries. Each entry carries the summary fields: id, owner, subject, times, all-day flag, type
 * and location. Unlike CalendarInfoResult's units, it has no description, reminder or recurrence
 * and no grouping by day. None of these classes is Serializable.
 */
package com.branoro.schedule.rest.result;

import java.util.List;

/** All entries of a user, one page of them. */
public class ScheduleResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CalendarsBean> calendars;

        public List<CalendarsBean> getCalendars() {
            return calendars;
        }

        /**
         * Uses the same field names as UnitsBean, but the two types are unrelated, so values must
         * be copied across by hand.
         */
        public static class CalendarsBean {
            private int ucalendarid;
            private String userid;
            private String subject;
            private String starttime;
            private String endtime;
            private int isallday;
            private int instancetype;
            private String location;

            public int getUcalendarid() {
                return ucalendarid;
            }

            public String getUserid() {
                return userid;
            }

            public String getSubject() {
                return subject;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public int getIsallday() {
                return isallday;
            }

            public int getInstancetype() {
                return instancetype;
            }

            public String getLocation() {
                return location;
            }
        }
    }
}

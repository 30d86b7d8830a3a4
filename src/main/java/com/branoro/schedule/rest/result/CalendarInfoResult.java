/*
 * Models the answer of the calendar/list request: a code, then data holding a list of days, each
 * with a date string and its entry units. Nearly every field has only a getter, so its value comes
 * from the parsed answer. getData() and the lists are null when the answer leaves them out;
 * nothing here substitutes empty values. Only UnitsBean is Serializable, and it also carries a
 * client-side isNull marker.
 */
package com.branoro.schedule.rest.result;

import java.io.Serializable;
import java.util.List;

/** A user's entries between two days, grouped by day. */
public class CalendarInfoResult {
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

        public static class CalendarsBean {
            /**
             * Same layout as CalendarBean.toString() gives for a grid cell.
             */
            private String date;
            private List<UnitsBean> units;

            public String getDate() {
                return date;
            }

            public List<UnitsBean> getUnits() {
                return units;
            }

            /** One entry; instancetype 1 is a meeting, 0 a plain entry. Times are "yyyy-MM-dd HH:mm". */
            public static class UnitsBean implements Serializable {
                /** Marks the place-holder row of a day without entries; never sent. */
                private transient boolean isNull;
                /**
                 * Only isNull is transient. Java serialization of a unit therefore keeps every
                 * server field but brings isNull back as false.
                 */
                private int ucalendarid;
                private String userid;
                private String subject;
                private String starttime;
                private String endtime;
                /**
                 * An int flag, not a boolean; the detail answer names the same flag isalldayevent.
                 */
                private int isallday;
                private int instancetype;
                private String location;
                private String description;
                private int reminder;
                private String recurringrule;

                public boolean isNull() {
                    return isNull;
                }

                public void setNull(boolean isNull) {
                    this.isNull = isNull;
                }

                public int getUcalendarid() {
                    return ucalendarid;
                }

                /**
                 * setNull, setUcalendarid and setUserid are the only setters. Subject, times and
                 * the remaining fields can only come from the parsed answer.
                 */
                public void setUcalendarid(int ucalendarid) {
                    this.ucalendarid = ucalendarid;
                }

                public String getUserid() {
                    return userid;
                }

                public void setUserid(String userid) {
                    this.userid = userid;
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

                public String getDescription() {
                    return description;
                }

                public int getReminder() {
                    return reminder;
                }

                public String getRecurringrule() {
                    return recurringrule;
                }
            }
        }
    }
}

package com.branoro.schedule;

/** EventBus events of the schedule module. */
public class MdEvent {
    public enum Status {
        Success, Failure
    }

    /** The day selected in the calendar ("yyyy-MM-dd"); posted sticky. */
    public static class DateEvent {
        private final String date;

        public DateEvent(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }
    }

    /** The month or week the calendar was paged to, as its helper names it. */
    public static class DateEvent2 {
        private final String date;

        public DateEvent2(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }
    }

    /** An entry starting at starttime was changed or deleted: lists showing it reload. */
    public static class RequestUpdateScheduleEvent {
        private final Status state;
        private final String starttime;

        public RequestUpdateScheduleEvent(Status state, String starttime) {
            this.state = state;
            this.starttime = starttime;
        }

        public Status getState() {
            return state;
        }

        public String getDate() {
            return starttime;
        }
    }
}

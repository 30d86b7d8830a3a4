package com.branoro.map.sdk.event;

/**
 * The app-wide EventBus events of the module manager and its neighbours.
 */
public class MdEvent {

    public enum Status {
        Success, Failed
    }

    /** The module list in the database was refreshed. */
    public static class RefreshModuleEvent {
    }

    /** A module (or favourite) was removed. */
    public static class ModuleDeleteEvent {
        private final boolean success;

        public ModuleDeleteEvent(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /** The gesture password was trained (or training failed). */
    public static class GestureTrainEvent {
        private final Status status;

        public GestureTrainEvent(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    /**
     * Progress of the app's own update download, 0..100 (-1 no percent known, above 100 done,
     * Integer.MIN_VALUE given up), and the file it is written to.
     */
    public static class RefreshAppUpdateProgressEvent {
        private final int progress;
        private final String path;

        public RefreshAppUpdateProgressEvent(int progress, String path) {
            this.progress = progress;
            this.path = path;
        }

        public int getProgress() {
            return progress;
        }

        public String getPath() {
            return path;
        }
    }

    /** The user chose another language. */
    public static class RefreshLanguageEvent {
    }

    /** The calendar moved to another date (yyyy-MM-dd). */
    public static class DateEvent {
        private final String date;

        public DateEvent(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }
    }

    /** A schedule item was changed; date is the item's start time, or empty. */
    public static class RequestUpdateScheduleEvent {
        private final Status state;
        private final String date;

        public RequestUpdateScheduleEvent(Status state, String date) {
            this.state = state;
            this.date = date;
        }

        public Status getState() {
            return state;
        }

        public String getDate() {
            return date;
        }
    }
}

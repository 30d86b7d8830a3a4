package com.branoro.schedule;

/**
 * Settings of the schedule module. The application sets the schedule server's address; the
 * system property "schedule.url", when set, takes its place (it points runs and tests at the
 * schedule server replacement on this machine).
 */
public class ScheduleSDK {
    private static String schedule_url;

    public static void setSchedule_url(String url) {
        schedule_url = url;
    }

    public static String getSchedule_url() {
        return System.getProperty("schedule.url", schedule_url);
    }
}

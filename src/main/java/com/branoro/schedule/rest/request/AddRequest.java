package com.branoro.schedule.rest.request;

/** Form of an add: the user and the entry as JSON. */
public class AddRequest {
    private String userid;
    private String calendar;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }
}

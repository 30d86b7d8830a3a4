package com.branoro.schedule.rest.request;

/** Form of an update: the entry's id and its new content as JSON. */
public class UpdateRequest {
    private int ucalendarid;
    private String calendar;

    public void setUcalendarid(int ucalendarid) {
        this.ucalendarid = ucalendarid;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }
}

package com.huawei.hwmclink.jsbridge.view;

/**
 * An event of the page (EventId) with its value, posted on the EventBus.
 */
public class EventData<T> {
    private final String event;
    private final T data;

    public EventData(String event, T data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public T getData() {
        return data;
    }
}

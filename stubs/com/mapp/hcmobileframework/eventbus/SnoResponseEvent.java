/* Stand-in for an event of the host mobile framework (com.mapp.hcmobileframework) that the meeting module posts on EventBus. */
package com.mapp.hcmobileframework.eventbus;

/**
 * EventBus event: the host app's answer to the request with that sequence number.
 */
public class SnoResponseEvent {
    private final int sno;
    private final Object data;

    public SnoResponseEvent(int sno, Object data) {
        this.sno = sno;
        this.data = data;
    }

    public int getSno() {
        return sno;
    }

    public Object getData() {
        return data;
    }
}

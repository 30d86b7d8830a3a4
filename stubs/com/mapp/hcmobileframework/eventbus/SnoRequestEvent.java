/* Stand-in for an event of the host mobile framework (com.mapp.hcmobileframework) that the meeting module posts on EventBus. */
package com.mapp.hcmobileframework.eventbus;

/**
 * EventBus event: a request to the host app (an action name, a sequence number and its data); the
 * host answers with a SnoResponseEvent carrying the same sequence number.
 */
public class SnoRequestEvent {
    private final String action;
    private final int sno;
    private final Object data;

    public SnoRequestEvent(String action, int sno, Object data) {
        this.action = action;
        this.sno = sno;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public int getSno() {
        return sno;
    }

    public Object getData() {
        return data;
    }
}

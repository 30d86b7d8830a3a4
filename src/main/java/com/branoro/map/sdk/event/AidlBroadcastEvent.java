package com.branoro.map.sdk.event;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An EventBus event that WebService relays to the app's other processes. It remembers the process
 * it was posted in, so it is never sent back there.
 */
public abstract class AidlBroadcastEvent implements Parcelable {
    private final String eventProcess;

    protected AidlBroadcastEvent() {
        eventProcess = Application.getProcessName();
    }

    protected AidlBroadcastEvent(Parcel in) {
        eventProcess = in.readString();
    }

    public String getEventProcess() {
        return eventProcess;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventProcess);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

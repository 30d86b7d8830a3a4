/*
 * Carries one message string across processes as a Parcelable broadcast.
 */
package com.branoro.events;

import android.os.Parcel;

import com.branoro.map.sdk.event.AidlBroadcastEvent;

/**
 * The answer to a CRC-code request of a web page. WebService relays it to the app's other processes.
 */
public class CrcCodeResultEvent extends AidlBroadcastEvent {
    private final String msg;

    public CrcCodeResultEvent(String msg) {
        this.msg = msg;
    }

    /**
     * Reads the base class's fields first and then msg, in the same order writeToParcel writes
     * them; changing either order breaks unparcelling.
     */
    private CrcCodeResultEvent(Parcel in) {
        super(in);
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(msg);
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Android uses CREATOR to rebuild the event from a Parcel in the receiving process.
     */
    public static final Creator<CrcCodeResultEvent> CREATOR = new Creator<CrcCodeResultEvent>() {
        @Override
        public CrcCodeResultEvent createFromParcel(Parcel in) {
            return new CrcCodeResultEvent(in);
        }

        @Override
        public CrcCodeResultEvent[] newArray(int size) {
            return new CrcCodeResultEvent[size];
        }
    };
}

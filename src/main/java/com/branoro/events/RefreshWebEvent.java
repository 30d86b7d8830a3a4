package com.branoro.events;

import android.os.Parcel;

import com.branoro.map.sdk.event.AidlBroadcastEvent;

/**
 * The open web pages should reload (e.g. after the user's data changed). WebService relays it to the app's other processes.
 */
public class RefreshWebEvent extends AidlBroadcastEvent {
    public RefreshWebEvent() {
    }

    private RefreshWebEvent(Parcel in) {
        super(in);
    }

    public static final Creator<RefreshWebEvent> CREATOR = new Creator<RefreshWebEvent>() {
        @Override
        public RefreshWebEvent createFromParcel(Parcel in) {
            return new RefreshWebEvent(in);
        }

        @Override
        public RefreshWebEvent[] newArray(int size) {
            return new RefreshWebEvent[size];
        }
    };
}

package com.branoro.events;

import android.os.Parcel;

import com.branoro.map.sdk.event.AidlBroadcastEvent;

/**
 * The user was signed out by the server (signed in elsewhere). WebService relays it to the app's other processes.
 */
public class AidlKickedEvent extends AidlBroadcastEvent {
    public AidlKickedEvent() {
    }

    private AidlKickedEvent(Parcel in) {
        super(in);
    }

    public static final Creator<AidlKickedEvent> CREATOR = new Creator<AidlKickedEvent>() {
        @Override
        public AidlKickedEvent createFromParcel(Parcel in) {
            return new AidlKickedEvent(in);
        }

        @Override
        public AidlKickedEvent[] newArray(int size) {
            return new AidlKickedEvent[size];
        }
    };
}

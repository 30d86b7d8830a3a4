package com.branoro.events;

import android.os.Parcel;

import com.branoro.map.sdk.event.AidlBroadcastEvent;

/**
 * Signing in failed; web pages waiting for a sign-in give up. WebService relays it to the app's other processes.
 */
public class AidlLoginFailedEvent extends AidlBroadcastEvent {
    public AidlLoginFailedEvent() {
    }

    private AidlLoginFailedEvent(Parcel in) {
        super(in);
    }

    public static final Creator<AidlLoginFailedEvent> CREATOR = new Creator<AidlLoginFailedEvent>() {
        @Override
        public AidlLoginFailedEvent createFromParcel(Parcel in) {
            return new AidlLoginFailedEvent(in);
        }

        @Override
        public AidlLoginFailedEvent[] newArray(int size) {
            return new AidlLoginFailedEvent[size];
        }
    };
}

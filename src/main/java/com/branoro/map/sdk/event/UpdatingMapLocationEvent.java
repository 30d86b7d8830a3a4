/*
 * Carries one location, as a JSON string, over the AidlBroadcastEvent parcel path. The superclass
 * part is written first and the location after it, and the parcel constructor reads them back in
 * that same order.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;

/**
 * A new position while location updates run, as JSON (longitude, latitude, address...).
 */
public class UpdatingMapLocationEvent extends AidlBroadcastEvent {
    /**
     * The text is passed through unparsed. A null location round-trips as null, because Parcel's
     * writeString and readString accept null.
     */
    private final String location;

    public UpdatingMapLocationEvent(String location) {
        this.location = location;
    }

    /**
     * The superclass must read first: swapping these two steps would read the superclass's data as
     * the location.
     */
    private UpdatingMapLocationEvent(Parcel in) {
        super(in);
        location = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the superclass data, matching the read order in the private constructor.
        dest.writeString(location);
    }

    public String getLocation() {
        return location;
    }

    public static final Creator<UpdatingMapLocationEvent> CREATOR = new Creator<UpdatingMapLocationEvent>() {
        @Override
        public UpdatingMapLocationEvent createFromParcel(Parcel in) {
            return new UpdatingMapLocationEvent(in);
        }

        @Override
        public UpdatingMapLocationEvent[] newArray(int size) {
            return new UpdatingMapLocationEvent[size];
        }
    };
}

/*
 * Carries a sign-in action string across processes as a parcelable event. The parent class writes
 * the process name first, so the private constructor reads that through super before reading
 * action, in the order writeToParcel writes them.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;

/**
 * Sign-in finished; the action names what happened (e.g. login, relogin).
 */
public class LoginEvent extends AidlBroadcastEvent {
    private final String action;

    public LoginEvent(String action) {
        this.action = action;
    }

    private LoginEvent(Parcel in) {
        super(in);
        action = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(action);
    }

    public String getAction() {
        return action;
    }

    /**
     * Parcelable requires CREATOR to rebuild the event in the receiving process.
     */
    public static final Creator<LoginEvent> CREATOR = new Creator<LoginEvent>() {
        @Override
        public LoginEvent createFromParcel(Parcel in) {
            return new LoginEvent(in);
        }

        @Override
        public LoginEvent[] newArray(int size) {
            return new LoginEvent[size];
        }
    };
}

/*
 * Signals a failed download or install. It adds nothing to ModuleStateEvent, and the success
 * argument is passed through unchanged rather than forced to false.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;

import com.branoro.map.sdk.model.ModuleInfo;

/**
 * A module's download or install failed.
 */
public class RefreshModuleFailEvent extends ModuleStateEvent {
    public RefreshModuleFailEvent(ModuleInfo module, int state, int progress, boolean success) {
        super(module, state, progress, success);
    }

    /**
     * Reachable only from CREATOR. The superclass reads every field, in the order its own
     * writeToParcel puts them.
     */
    private RefreshModuleFailEvent(Parcel in) {
        super(in);
    }

    /**
     * Needed by Android to turn a parcel back into this exact event class, so a listener can tell
     * it apart from the other module events.
     */
    public static final Creator<RefreshModuleFailEvent> CREATOR = new Creator<RefreshModuleFailEvent>() {
        @Override
        public RefreshModuleFailEvent createFromParcel(Parcel in) {
            return new RefreshModuleFailEvent(in);
        }

        @Override
        public RefreshModuleFailEvent[] newArray(int size) {
            return new RefreshModuleFailEvent[size];
        }
    };
}

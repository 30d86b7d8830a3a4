/*
 * Marks a change to a module's stored record. It adds no fields, so the module, state, progress,
 * success flag and their parcel form all come from ModuleStateEvent.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;

import com.branoro.map.sdk.model.ModuleInfo;

/**
 * A module's stored record changed (installed, updated or removed).
 */
public class RefreshModuleChangeEvent extends ModuleStateEvent {
    public RefreshModuleChangeEvent(ModuleInfo module, int state, int progress, boolean success) {
        super(module, state, progress, success);
    }

    /**
     * Private, so a parcel becomes an event only through CREATOR. Reading is left to the
     * superclass, so its order must match what that class writes.
     */
    private RefreshModuleChangeEvent(Parcel in) {
        super(in);
    }

    /**
     * Android rebuilds the event through this creator when it arrives from a parcel.
     */
    public static final Creator<RefreshModuleChangeEvent> CREATOR = new Creator<RefreshModuleChangeEvent>() {
        @Override
        public RefreshModuleChangeEvent createFromParcel(Parcel in) {
            return new RefreshModuleChangeEvent(in);
        }

        @Override
        public RefreshModuleChangeEvent[] newArray(int size) {
            return new RefreshModuleChangeEvent[size];
        }
    };
}

/*
 * Reports progress on a module's download or install. It holds the same four values as the other
 * module events and adds one getter; parceling is left to ModuleStateEvent.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;

import com.branoro.map.sdk.model.ModuleInfo;

/**
 * A module's download or install made progress (state ModuleInfo.STATE_*, progress 0..100).
 */
public class RefreshModuleProgressEvent extends ModuleStateEvent {
    public RefreshModuleProgressEvent(ModuleInfo module, int state, int progress, boolean success) {
        super(module, state, progress, success);
    }

    /**
     * Returns exactly what getModule() returns. It is a second name for the same ModuleInfo, with
     * no copy and no extra work.
     */
    public ModuleInfo getModuleInfo() {
        return getModule();
    }

    /**
     * Reads the superclass fields only. A field added to this class would also need a
     * writeToParcel override, with reads and writes in the same order.
     */
    private RefreshModuleProgressEvent(Parcel in) {
        super(in);
    }

    public static final Creator<RefreshModuleProgressEvent> CREATOR = new Creator<RefreshModuleProgressEvent>() {
        @Override
        public RefreshModuleProgressEvent createFromParcel(Parcel in) {
            return new RefreshModuleProgressEvent(in);
        }

        @Override
        public RefreshModuleProgressEvent[] newArray(int size) {
            return new RefreshModuleProgressEvent[size];
        }
    };
}

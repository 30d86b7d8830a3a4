/*
 * Base for events about one module that are sent between processes. Each holds a module, its state
 * code, a progress percent and a success flag, parcelled after the parent's process name.
 */
package com.branoro.map.sdk.event;

import android.os.Parcel;

import com.branoro.map.sdk.model.ModuleInfo;

/**
 * A module manager event about one module: its state, download progress and outcome.
 */
public abstract class ModuleStateEvent extends AidlBroadcastEvent {
    private final ModuleInfo module;
    private final int state;
    private final int progress;
    private final boolean success;

    protected ModuleStateEvent(ModuleInfo module, int state, int progress, boolean success) {
        this.module = module;
        this.state = state;
        this.progress = progress;
        this.success = success;
    }

    protected ModuleStateEvent(Parcel in) {
        super(in);
        // Read order must match writeToParcel: module, state, progress, then success as 0 or 1.
        module = in.readParcelable(ModuleInfo.class.getClassLoader());
        state = in.readInt();
        progress = in.readInt();
        success = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(module, flags);
        dest.writeInt(state);
        dest.writeInt(progress);
        dest.writeInt(success ? 1 : 0);
    }

    public ModuleInfo getModule() {
        return module;
    }

    /**
     * A null module gives a null id instead of throwing.
     */
    public String getModuleId() {
        return module == null ? null : module.getIdentifier();
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSuccess() {
        return success;
    }
}

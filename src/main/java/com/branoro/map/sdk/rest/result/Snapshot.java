package com.branoro.map.sdk.rest.result;

/**
 * A screenshot of a module in the module store.
 */
public class Snapshot {
    private String snapshot;

    public String getSnapshot() {
        return snapshot;
    }
}

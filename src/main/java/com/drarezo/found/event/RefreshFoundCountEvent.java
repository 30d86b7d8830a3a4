package com.drarezo.found.event;

import com.branoro.map.sdk.rest.result.FoundMenu;

import java.util.List;

/** The found menu (with its entries' counts) should be shown again; without a menu only a refresh is asked. */
public class RefreshFoundCountEvent {
    private final List<FoundMenu> lists;

    public RefreshFoundCountEvent() {
        this(null);
    }

    public RefreshFoundCountEvent(List<FoundMenu> lists) {
        this.lists = lists;
    }

    public List<FoundMenu> getLists() {
        return lists;
    }
}

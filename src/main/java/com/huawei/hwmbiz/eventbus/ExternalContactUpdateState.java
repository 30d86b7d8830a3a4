package com.huawei.hwmbiz.eventbus;

import java.util.List;

/**
 * The external contacts changed: which action, and for a delete the ids removed (EventBus event).
 */
public class ExternalContactUpdateState {
    public static final int ACTION_DEFAULT = 0;

    public static final int ACTION_ADD = 1;

    public static final int ACTION_MODIFY = 2;

    public static final int ACTION_DELETE = 3;

    private final int action;

    private final List<String> idList;

    public ExternalContactUpdateState(int action) {
        this(action, null);
    }

    public ExternalContactUpdateState(int action, List<String> idList) {
        this.action = action;
        this.idList = idList;
    }
}

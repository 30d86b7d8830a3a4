package com.huawei.hwmbiz.eventbus;

/**
 * The members of a department were downloaded again. (EventBus event)
 */
public class DepartmentContactUpdateState {
    private final String deptCode;

    public DepartmentContactUpdateState(String deptCode) {
        this.deptCode = deptCode;
    }
}

/*
 * Pairs a component code with its new status, both fixed at construction; the inherited message
 * type stays null until setMsgType is called.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * A data conference component (sharing, whiteboard...) changed its status.
 */
public class ComponentStatusUpdateNotifyMsg extends UpdateParamNotifyMsg {
    private final int componet;

    private final int status;

    public ComponentStatusUpdateNotifyMsg(int componet, int status) {
        this.componet = componet;
        this.status = status;
    }

    public int getComponet() {
        return componet;
    }

    public int getStatus() {
        return status;
    }
}

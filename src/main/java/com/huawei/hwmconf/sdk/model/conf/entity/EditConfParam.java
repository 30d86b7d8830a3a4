package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * A change of a booked meeting: the meeting id and its new settings.
 */
public class EditConfParam extends BookConfParam {
    private String confId;

    public EditConfParam() {
    }

    EditConfParam(EditConfParam copy) {
        super(copy);
        confId = copy.confId;
    }

    public String getConfId() {
        return confId;
    }

    public EditConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }
}

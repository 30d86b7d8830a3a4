package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * The meeting change handed to the conference SDK.
 */
public class EditConfParamEx extends EditConfParam {
    public EditConfParamEx(EditConfParam editConfParam) {
        super(editConfParam);
    }
}

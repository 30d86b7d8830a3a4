/*
 * Copies the id and name of a conference SDK VMR record into an app-side model, which then offers
 * them read-only.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.conflogic.HwmVmrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A personal meeting room (VMR) of the user.
 */
public class VmrInfoModel {
    private String vmrId;

    private String vmrName;

    /**
     * Returns a new list either way: empty for a null record, otherwise one model, so callers can
     * iterate without a null check.
     */
    public static List<VmrInfoModel> transform(HwmVmrInfo vmrInfo) {
        List<VmrInfoModel> list = new ArrayList<>();
        if (vmrInfo != null) {
            VmrInfoModel model = new VmrInfoModel();
            model.vmrId = vmrInfo.getVmrId();
            model.vmrName = vmrInfo.getVmrName();
            list.add(model);
        }
        return list;
    }

    public String getVmrId() {
        return vmrId;
    }

    public String getVmrName() {
        return vmrName;
    }
}

/*
 * Wraps the ConfInfo that ConfInfoTransfer builds from an SDK result, and hands that ConfInfo back
 * through transformToConfInfo.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmconf.sdk.util.ConfInfoTransfer;

/**
 * The details of a meeting as the conference SDK reports them.
 */
public class ConfDetailModel {
    private ConfInfo confInfo;

    public static ConfDetailModel transform(HwmGetConfInfoResult confInfoResult) {
        ConfDetailModel model = new ConfDetailModel();
        model.confInfo = ConfInfoTransfer.buildConfInfo(confInfoResult);
        return model;
    }

    /**
     * A null model gives null; otherwise the wrapped ConfInfo itself is returned, not a copy.
     */
    public static ConfInfo transformToConfInfo(ConfDetailModel confDetailModel) {
        return confDetailModel == null ? null : confDetailModel.confInfo;
    }
}

package com.huawei.hwmconf.presentation.mapper;

import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.meeting.ConfExtendAsParamMsg;

/**
 * What the QoS panel shows of the data conference's shared-stream codec report (null for none;
 * the data-conference SDK's report carries no readable codec fields here, so they stay unset).
 */
public class ConfDataStreamInfoModelMapper {
    public ConfDataStreamInfoModel transform(ConfExtendAsParamMsg msg) {
        return msg == null ? null : new ConfDataStreamInfoModel();
    }
}

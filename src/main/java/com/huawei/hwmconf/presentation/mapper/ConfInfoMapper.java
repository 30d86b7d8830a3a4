/*
 * Copies the meeting id, subject and three passwords from the SDK's meeting info into a new screen
 * model.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * What the meeting screen shows of the SDK's meeting info (null for none).
 */
public class ConfInfoMapper {
    public ConfInfoModel transform(ConfInfo confInfo) {
        if (confInfo == null) {
            return null;
        }
        ConfInfoModel model = new ConfInfoModel();
        model.setConfId(confInfo.getConfId());
        model.setConfSubject(confInfo.getConfSubject());
        model.setConfChairPwd(confInfo.getConfChairPwd());
        // The SDK's plain meeting password becomes the guest password, and the audience keeps its
        // own join password.
        model.setConfGuestPwd(confInfo.getConfPwd());
        model.setAudiencePwd(confInfo.getAudienceJoinPwd());
        return model;
    }
}

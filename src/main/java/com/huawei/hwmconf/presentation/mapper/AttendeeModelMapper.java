/*
 * Copies each contact picked in the picker into a new attendee record, in picker order, with the
 * same name, number, account, e-mail and department.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.hwmconf.presentation.model.jsmodel.FormatedData;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the attendees picked in the H5 contact picker into meeting attendees.
 */
public class AttendeeModelMapper {
    /**
     * Never returns null. A null list gives an empty list, and null entries are skipped, so [a,
     * null, b] yields two attendees.
     */
    public List<AttendeeModel> transformFormateData(List<FormatedData> picked) {
        List<AttendeeModel> result = new ArrayList<>();
        if (picked == null) {
            return result;
        }
        for (FormatedData data : picked) {
            if (data == null) {
                continue;
            }
            AttendeeModel model = new AttendeeModel();
            model.setName(data.getName());
            model.setNumber(data.getNumber());
            // The picker's account field becomes the attendee's account id.
            model.setAccountId(data.getAccount());
            model.setEmail(data.getEmail());
            model.setOrgId(data.getOrgId());
            result.add(model);
        }
        return result;
    }
}

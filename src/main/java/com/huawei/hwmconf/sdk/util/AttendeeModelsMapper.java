/*
 * Maps a list of booking attendees to conference SDK attendee records, one record per attendee.
 */
package com.huawei.hwmconf.sdk.util;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the attendees of a booking into the conference SDK's attendee records.
 */
public class AttendeeModelsMapper {
    public ArrayList<HwmAttendeeInfo> transformAttendeeModel(List<AttendeeModel> attendeeModels) {
        ArrayList<HwmAttendeeInfo> list = new ArrayList<>();
        // A null list gives an empty result and null entries are skipped, so the output keeps the
        // input's order but may be shorter.
        for (int i = 0; attendeeModels != null && i < attendeeModels.size(); i++) {
            if (attendeeModels.get(i) != null) {
                list.add(attendeeModels.get(i).toHwmAttendeeInfo());
            }
        }
        return list;
    }
}

package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.List;

/**
 * How the meeting screens pick attendees to add (a contact picker), and get its result.
 */
public interface IAddAttendeesHandle {
    /**
     * Opens the picker with the attendees already chosen; the callback gets the ones picked.
     */
    void doAddAttendees(Activity activity, List<AttendeeModel> selectedAttendees, String param, boolean isShowTitle,
            HwmCallback<List<AttendeeModel>> callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void dealContactSelect(Intent intent);
}

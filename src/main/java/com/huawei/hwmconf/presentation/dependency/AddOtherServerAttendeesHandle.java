/*
 * Collects attendees returned by a subclass's add request and later hands those without a number
 * to the subclass, once the current conference is known. doAddAttendees wraps the caller's
 * callback in AddAttendeesCallback. Its success path forwards the list, appends it to a shared
 * buffer and runs checkAttendees, which filters the buffer and clears it. checkRemoveAttendees
 * drops matching entries from the same buffer.
 */
package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AddOtherServerAttendeesHandle implements IAddAttendeesHandle {
    private List<AttendeeModel> allAttendeesFromOtherServer = new ArrayList<>();

    public class AddAttendeesCallback implements HwmCallback<List<AttendeeModel>> {
        HwmCallback<List<AttendeeModel>> callback;

        public AddAttendeesCallback(HwmCallback<List<AttendeeModel>> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(List<AttendeeModel> list) {
            // The caller is told of success before buffering, and addAll requires a non-null list.
            callback.onSuccess(list);
            allAttendeesFromOtherServer.addAll(list);
            checkAttendees();
        }

        @Override
        public void onFailed(int error, String msg) {
            callback.onFailed(error, msg);
        }
    }

    public final void checkAttendees() {
        ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
        // With no conference or conference ID, the buffer is kept, so a later call can still
        // handle these attendees.
        if (allAttendeesFromOtherServer == null || allAttendeesFromOtherServer.size() == 0
                || confInfo == null || confInfo.getConfId() == null) {
            return;
        }
        List<AttendeeModel> attendees = new ArrayList<>();

        for (AttendeeModel item : allAttendeesFromOtherServer) {
            // TextUtils.isEmpty treats null and "" alike, so both count as having no number.
            if (TextUtils.isEmpty(item.getNumber())) {
                attendees.add(item);
            }
        }
        handleParticipantWithNoSipNumber(attendees, confInfo);
        // Clearing drops every buffered attendee, including those with a number that were not
        // passed on.
        allAttendeesFromOtherServer.clear();
    }

    public final void checkAttendees(List<AttendeeModel> items, ConfInfo confInfo) {
        // Skips the number filter and the conference check, passing items through as given, yet
        // still empties the buffer.
        handleParticipantWithNoSipNumber(items, confInfo);
        allAttendeesFromOtherServer.clear();
    }

    public final void checkRemoveAttendees(AttendeeModel model) {
        if (allAttendeesFromOtherServer != null) {
            Iterator<AttendeeModel> iterator = allAttendeesFromOtherServer.iterator();
            while (iterator.hasNext()) {
                AttendeeModel next = iterator.next();
                if (next != null) {
                    // An entry matches on either account ID or user UUID, and null entries are
                    // skipped. model must be non-null whenever a buffered entry has either ID.
                    if ((next.getAccountId() != null && next.getAccountId().equals(model.getAccountId())) || (next.getUserUuid() != null && next.getUserUuid().equals(model.getUserUuid()))) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public final void dealContactSelect(Intent data) {

    }

    @Override
    public final void doAddAttendees(Activity act, List<AttendeeModel> attendees, String exclusiveId, boolean needDealCallKit, final HwmCallback<List<AttendeeModel>> callback) {
        doAddAttendees(act, attendees, exclusiveId, needDealCallKit, new AddAttendeesCallback(callback));
    }

    public abstract void doAddAttendees(Activity act, List<AttendeeModel> attendees, String exclusiveId, boolean needDealCallKit, AddAttendeesCallback callback);

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void handleParticipantWithNoSipNumber(List<AttendeeModel> items, ConfInfo confInfo);
}

/*
 * Result handler for a participant removal started by GuestPresenter. Both outcomes record a
 * user-track event whose JSON argument holds the participant's display name, number and a success
 * or fail marker. On failure it also uses the presenter's package-private mGuestView to show a
 * retry toast, but only for a timeout.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class RemoveParticipantCallback implements HwmCallback<Integer> {
    /**
     * Held only to reach its view for the timeout toast; mGuestView can be null after the
     * presenter's onDestroy, so it is checked before use.
     */
    final GuestPresenter presenter;

    final ParticipantModel participantModel;

    RemoveParticipantCallback(GuestPresenter guestPresenter, ParticipantModel participantModel) {
        this.presenter = guestPresenter;
        this.participantModel = participantModel;
    }

    @Override
    public void onSuccess(Integer result) {
        HCLog.i(GuestPresenter.TAG, "removeAttendee result " + result);
        HwmUtilSpecialParam mRes = new HwmUtilSpecialParam();
        mRes.setEventId(UTEventIdEnum.UT_UI.getEventId());
        mRes.setArg1("ut_event_common_remove_attendees");

        JSONObject jsonObject = new JSONObject();
        // A JSONException is logged and the event is still sent with whatever keys were added
        // before the exception.
        try {
            jsonObject.put("displayName", participantModel.getDisplayName());
            jsonObject.put("number", participantModel.getNumber());
            jsonObject.put("result", "success");
        } catch (JSONException e) {
            HCLog.e(GuestPresenter.TAG, "[removeAttendee]: " + e.toString());
        }

        mRes.setArgs(NBSJSONObjectInstrumentation.toString(jsonObject));
        CommonUtil.getInst().UTAddUserTrack(mRes);
    }

    @Override
    public void onFailed(int retCode, String desc) {
        HCLog.i(GuestPresenter.TAG, "removeAttendee result " + retCode + desc);

        HwmUtilSpecialParam mRes = new HwmUtilSpecialParam();
        mRes.setEventId(UTEventIdEnum.UT_UI.getEventId());
        mRes.setArg1("ut_event_common_remove_attendees");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("displayName", participantModel.getDisplayName());
            jsonObject.put("number", participantModel.getNumber());
            jsonObject.put("result", "fail");
        } catch (JSONException e) {
            HCLog.e(GuestPresenter.TAG, "[removeAttendee]: " + e.toString());
        }
        mRes.setArgs(NBSJSONObjectInstrumentation.toString(jsonObject));
        CommonUtil.getInst().UTAddUserTrack(mRes);

        // Failures other than a timeout produce no message, only the tracking event and the log
        // line.
        if (retCode == ErrorMessageFactory.OPERATION_TIMEOUT) {
            String tipStr = String.format(Utils.getApp().getString(R.string.hwmconf_operation_time_out_try_again),
                    Utils.getApp().getString(R.string.hwmconf_remove_participant));
            if (presenter.mGuestView != null) {
                presenter.mGuestView.showToast(tipStr, 2000, -1);
            }
        }

    }
}

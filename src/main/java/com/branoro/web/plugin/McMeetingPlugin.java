/*
 * Lets a web page join a video meeting: for hw_joinMeeting it reads the meeting id, password and
 * camera and microphone switches from the first argument and starts the meeting activity with the
 * current user id. An empty meeting id is refused with a toast and an error reply.
 */
package com.branoro.web.plugin;

import android.os.RemoteException;

import com.huawei.hwmclink.core.ui.widget.ToastUtil;
import com.branoro.IApplication;
import com.branoro.huaweimeeting.StartMeetingActivity;
import com.branoro.web.WebAidlManger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class McMeetingPlugin extends CordovaPlugin {
    CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;

        // Every action other than hw_joinMeeting returns false without touching the callback.
        if (action.equals("hw_joinMeeting")) {

            // getJSONObject throws JSONException when the first argument is missing or not an
            // object, and that exception propagates out of execute.
            JSONObject object = args.getJSONObject(0);

            IApplication iApplication = WebAidlManger.getInterface().getIApplication();

            try {
                // optString returns an empty string for a missing confId, so a missing id and an
                // empty one are both refused.
                if (object.optString("confId").equals("")) {
                    ToastUtil.toastShort(cordova.getActivity(), "会议号不能为空");
                    mCallbackContext.error("会议号不能为空");
                    return false;
                } else {
                    // isCameraOn and isMicOn use getBoolean, so each must be present or a
                    // JSONException propagates; password falls back to an empty string.
                    StartMeetingActivity.actionStart(cordova.getActivity(),
                            object.optString("confId"),
                            object.optString("password"),
                            iApplication.getLastUid(),
                            object.getBoolean("isCameraOn"),
                            object.getBoolean("isMicOn"));
                    mCallbackContext.success();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                mCallbackContext.error(e.getMessage());
            }
        }
        return false;
    }
}

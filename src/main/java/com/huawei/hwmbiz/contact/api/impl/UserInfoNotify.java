/*
 * Handles user-info change notifications that arrive as a JSON callback, and refreshes local
 * caches when they concern the logged-in user. Each entry of param.msg_list is checked in turn.
 * For each complete entry, the logged-in user's uuid is fetched from LoginInfoCache and compared
 * with the entry's user_id. A match with info_type 0 reloads the user info, and any other
 * info_type reloads the head portrait; every outcome is only logged.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.hwmbiz.contact.cache.MyHeadportraitCache;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoNotify implements TupCallback {
    private String TAG = UserInfoNotify.class.getSimpleName();

    private Application application;

    public UserInfoNotify(Application application) {
        this.application = application;
    }

    @Override
    public void onCallback(int result, String info) {
        // Any JSONException, such as a param object without msg_list, ends processing of the whole
        // callback and is logged at info level.
        try {
            JSONObject object = new JSONObject(info);
            if (!object.has("param")) {
                HCLog.e(TAG, "[onCallback] invalid param");
                return;
            }
            JSONArray msgList = object.getJSONObject("param").getJSONArray("msg_list");
            // An empty list is logged as an error and nothing is refreshed.
            if (msgList.length() < 1) {
                HCLog.e(TAG, "[onCallback] invalid msg_list");
                return;
            }
            for (int i = 0; i < msgList.length(); i++) {
                JSONObject msg = msgList.getJSONObject(i);
                // An entry lacking any of the three keys is skipped without logging, and the loop
                // moves on to the next one.
                if (!msg.has("user_id") || !msg.has("opr_type")
                        || !msg.has("info_type")) {
                    continue;
                }
                int infoType = msg.getInt("info_type");
                HCLog.i(TAG, "opr_type" + ": " +
                        msg.getInt("opr_type") +
                        ", " + "info_type" + ": " + infoType);

                // Only refresh when the notification concerns the logged-in user
                LoginInfoCache.getInstance(application).getCacheDataAsyncBlock().map(LoginInfoModel::getUserUuid).subscribe(userId -> {
                    // The uuid arrives asynchronously for each entry, so the comparison happens
                    // inside the subscriber; several matching entries each trigger their own
                    // reload.
                    if (userId.equals(msg.getString("user_id"))) {
                        // Only 0 selects the user-info reload; 1 or any other value reloads the
                        // head portrait instead.
                        if (infoType == 0) {
                            MyInfoCache.getInstance(application).loadMyInfoFromUSG().
                                    subscribe(name ->
                                                    HCLog.i(TAG, "loadMyInfoFromUSG"),
                                            throwable -> HCLog.e(TAG, throwable.toString()));
                        } else {
                            MyHeadportraitCache.getInstance(application).loadMyHeadportraitFromUSG().
                                    subscribe(headportraitInfoModel ->
                                                    HCLog.i(TAG, "loadMyHeadportraitFromUSG"),
                                            throwable -> HCLog.e(TAG, throwable.toString()));
                        }
                    }
                }, throwable -> HCLog.e(TAG, throwable.toString()));

            }

        } catch (JSONException e) {
            HCLog.i(TAG, "[onCallback] " + e.toString());
        }

    }
}

/*
 * Copies the camera and microphone switch settings from the private configuration into the TUP
 * public system config, but only when the public entry has no row or an empty value. Each method
 * queries the public DB for one key and reads the first record's strvalue from the JSON reply.
 * When that value is empty, it asks PrivateConfigImpl for the setting and writes its string form
 * back with addSysConfig. The two methods run the same chain with different keys, and the stored
 * Application is used only to reach PrivateConfigImpl.
 */
package com.huawei.hwmbiz.setting.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.api.PublicConfigApi;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicConfigImpl implements PublicConfigApi {

    private static final String TAG = PublicConfigImpl.class.getSimpleName();

    /**
     * Set once by the constructor and passed to PrivateConfigImpl.getInstance whenever the private
     * value is needed.
     */
    private Application mApplication;

    public PublicConfigImpl(Application application) {
        mApplication = application;
    }

    /**
     * Creation and lookup are delegated to ApiFactory, which is given this class and the
     * application.
     */
    public static PublicConfigImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(PublicConfigImpl.class, application, false);
    }

    /**
     * 只有摄像头项内容为空才需要同步数据
     */
    @Override
    public Observable<Boolean> updateDbCamera() {
        // Observable.create wraps an inner subscription, so the returned Observable emits true for
        // each successful write. Errors from the query, the private read or the write are only
        // logged and are not passed to the emitter.
        return Observable.create(emitter ->
                TupPublicDB.getInstance()
                        .querySysConfig(1, DBConfigItem.IS_TURN_ON_CAMERA.getKey())
                        .flatMap(result -> {
                            HCLog.i(TAG, "enter updateDbCamera");
                            String tempValue = "";
                            // getJSONObject throws JSONException when the reply has no param
                            // object, and that exception ends the chain in the error handler
                            // below.
                            JSONObject param = result.getJSONObject("param");
                            // optInt yields 0 when _retlen is absent, so a missing count is
                            // handled like an empty result.
                            int retLen = param.optInt("_retlen");
                            if (retLen > 0) {
                                JSONArray sysConfigList = param.getJSONArray("_sysconfiglist");
                                // Only the first record is read. For example, a list whose first
                                // item has strvalue "1" leaves tempValue as "1", and nothing is
                                // synced.
                                if (sysConfigList.length() > 0) {
                                    JSONObject sysconfigcbData = sysConfigList.getJSONObject(0);
                                    tempValue = sysconfigcbData.optString("strvalue");
                                }
                            } else {
                                HCLog.d(TAG, "retlen is <= 0");
                            }
                            // Empty covers both no row and a row whose strvalue is blank or
                            // missing, because optString returns "" for an absent field.
                            if (TextUtils.isEmpty(tempValue)) {
                                return PrivateConfigImpl.getInstance(mApplication).getIsTurnOnCamera();
                            } else {
                                // An empty Observable completes without items, so the write and
                                // the success log below are skipped and the emitter gets nothing.
                                return Observable.empty();
                            }
                        })
                        .flatMap(item ->
                                TupPublicDB.getInstance()
                                        .addSysConfig(DBConfigItem.IS_TURN_ON_CAMERA.getKey(),
                                                item.toString()))
                        .subscribe(item -> {
                            // Reached once per addSysConfig emission; the value stored was the
                            // private setting's toString() form.
                            HCLog.i(TAG, "addSysConfig IS_TURN_ON_CAMERA success ");
                            emitter.onNext(true);
                        }, throwable -> HCLog.e(TAG, "updateDbCamera error " + throwable)));
    }


    /**
     * 只有麦克风项内容为空才需要同步数据
     */
    @Override
    public Observable<Boolean> updateDbMic() {
        // This is the same chain as updateDbCamera, but for the IS_TURN_ON_MIC key, with
        // getIsTurnOnMic as the fallback source.
        return Observable.create(emitter ->
                TupPublicDB.getInstance()
                        .querySysConfig(1, DBConfigItem.IS_TURN_ON_MIC.getKey())
                        .flatMap(result -> {
                            HCLog.i(TAG, "enter updateDbMic");
                            String tempValue = "";
                            JSONObject param = result.getJSONObject("param");
                            int retLen = param.optInt("_retlen");
                            if (retLen > 0) {
                                JSONArray sysConfigList = param.getJSONArray("_sysconfiglist");
                                if (sysConfigList.length() > 0) {
                                    JSONObject sysconfigcbData = sysConfigList.getJSONObject(0);
                                    tempValue = sysconfigcbData.optString("strvalue");
                                }
                            } else {
                                HCLog.d(TAG, "retlen is <= 0");
                            }
                            // Any non-empty public strvalue leaves the public entry untouched,
                            // even if it differs from the private value.
                            if (TextUtils.isEmpty(tempValue)) {
                                return PrivateConfigImpl.getInstance(mApplication).getIsTurnOnMic();
                            } else {
                                return Observable.empty();
                            }
                        })
                        .flatMap(item ->
                                TupPublicDB.getInstance()
                                        .addSysConfig(DBConfigItem.IS_TURN_ON_MIC.getKey(),
                                                item.toString()))
                        .subscribe(item -> {
                            HCLog.i(TAG, "addSysConfig IS_TURN_ON_MIC success");
                            // Emits true per successful write. The error handler only logs, so a
                            // failed sync produces no item for the subscriber.
                            emitter.onNext(true);
                        }, throwable -> HCLog.e(TAG, "updateDbMic error " + throwable)));
    }
}

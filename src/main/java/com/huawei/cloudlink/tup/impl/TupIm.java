/*
 * Exposes two instant-messaging commands to the native layer as RxJava Observables and lets
 * callers listen for user-info notifications. On subscription, each command builds a TupParam from
 * an ApiKey's number and name and registers a one-shot callback with TupCallbackManager under the
 * request's response key. It then hands the request to TupManager for module 2. The reply callback
 * parses the raw string into a TupResult, logs by its result code and emits it, never completing
 * or erroring the stream.
 */
package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.TupImApi;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupParam;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class TupIm implements TupImApi {
    private static final String TAG = TupIm.class.getSimpleName();

    /**
     * Module number passed to TupManager with every command from this class.
     */
    public static final int TUP_MODULE_KEY_IM = 2;

    /**
     * Instances come from ApiFactory rather than from a constructor call in this class.
     */
    public static TupImApi getInstance() {
        return ApiFactory.getInstance().getApiInstance(TupIm.class, false);
    }

    /**
     * Notification ids used by updateUserInfo; TupCallbackManager matches this number against
     * TupResult.getNotify() to pick the callback.
     */
    public enum NotifyKey {
        IM_E_EVENT_IM_USERINFOOPR_NOTIFY(163889, "IM_E_EVENT_IM_USERINFOOPR_NOTIFY");

        private int notify;
        private String description;

        NotifyKey(int notify, String description) {
            this.notify = notify;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getNotify() {
            return notify;
        }
    }

    /**
     * Command numbers and names for the native layer; both go into each TupParam built below.
     */
    public enum ApiKey {
        KICK_OUT_PC(131160, "tup_im_kick_out"),
        SET_DIAPATCH_MESSAGE(131151, "tup_im_setdispatchmessage");

        private int cmd;
        private String description;

        ApiKey(int cmd, String description) {
            this.cmd = cmd;
            this.description = description;
        }

        public int getCmd() {
            return cmd;
        }

        public String getDescription() {
            return description;
        }
    }

    @Override
    public Observable<TupResult> kickOut() {
        // Observable.create is cold: nothing is sent until someone subscribes, and each
        // subscription sends a fresh command with its own callback.
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    TupParam request = TupParam.newInstance(ApiKey.KICK_OUT_PC.getCmd(),
                            ApiKey.KICK_OUT_PC.getDescription(),
                            new JSONObject());
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            if (tupResult.getResult() != 0) {
                                HCLog.e(TAG, "kick out failed, check the params");
                            } else {
                                HCLog.i(TAG, "kick out success");
                            }
                            emitter.onNext(tupResult);
                        }
                    };
                    // Registering before sending means a reply that comes back at once still finds
                    // its callback.
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_IM, request);
                }
            }
        );
    }

    @Override
    public void updateUserInfo(TupCallback callback) {
        // Replaces any callback already registered for this notify id, so only the latest caller
        // receives user-info notifications.
        TupCallbackManager.getInstance().addGlobalCallback(NotifyKey.IM_E_EVENT_IM_USERINFOOPR_NOTIFY
                .getNotify(), callback);
    }

    @Override
    public Observable<TupResult> setdispatchmessage(final int isDispatch) {
        return Observable.create(
            new ObservableOnSubscribe<TupResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                    // The body carries a single field, for example {"isdispatch":1} when
                    // isDispatch is 1.
                    TupParam request = TupParam.newInstance(ApiKey.SET_DIAPATCH_MESSAGE.getCmd(),
                            ApiKey.SET_DIAPATCH_MESSAGE.getDescription(),
                            new JSONObject().put("isdispatch", isDispatch));
                    TupCallback callback = new TupCallback() {
                        @Override
                        public void onCallback(int module, String param) {
                            TupResult tupResult = TupResult.newInstance(param);
                            if (tupResult.getResult() != 0) {
                                HCLog.e(TAG, "kick out failed, check the params");
                            } else {
                                HCLog.i(TAG, "setdispatchmessage success. isDispatch:" + isDispatch);
                            }
                            // Emits on success and on failure alike, so subscribers must check
                            // getResult() themselves; 0 is the value logged as success.
                            emitter.onNext(tupResult);
                        }
                    };
                    TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);
                    TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_IM, request);
                }
            }
        );
    }
}

/*
 * Exposes per-user private settings as RxJava Observables, mostly by mapping each getter and
 * setter to one DBConfigItem key in PrivateConfigCache, obtained through
 * PrivateConfigCache.getInstance(mApplication) on every call. The user-side auto-collect-log flag
 * is kept in a preference file instead of the cache, and canAutoCollectLog combines it with the
 * server-side flag. Composite answers such as ifShowAutoStartTip, getCameraSwitch and getMicSwitch
 * chain or zip several cached values. Listeners registered through addListener sit in a
 * copy-on-write list and are told about SMS permission changes before the value is written, while
 * message-reminder changes are broadcast as a sticky EventBus event instead.
 */
package com.huawei.hwmbiz.setting.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwmbiz.eventbus.IsReceiveMobileMessageState;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.api.ConfigListener;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.cache.PrivateConfigCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 功能描述: 私有数据
 */

@NBSInstrumented
public class PrivateConfigImpl implements PrivateConfigApi {
    private static final String TAG = PrivateConfigImpl.class.getSimpleName();
    // 跳过次数达到该值后不再展示自动拉起提示
    private static final int AUTO_START_SKIP_TIMES_EXPECT = 2;
    /**
     * Stored values meaning allowed or not allowed under the camera and microphone allowed keys;
     * getCameraSwitch and getMicSwitch compare the zipped values against them.
     */
    private static final int IS_ALLOWED_TRUE = 1;
    private static final int IS_ALLOWED_FALSE = 0;
    /**
     * Stored values for the turn-on keys, written as 1 or 0 through setIsTurnOnCamera and
     * setIsTurnOnMic; in the switch getters a match here overrides whatever the allowed value
     * decided.
     */
    private static final int IS_TURN_ON_TRUE = 1;
    private static final int IS_TURN_ON_FALSE = 0;
    /**
     * Context handed to PrivateConfigCache.getInstance on every call and to PreferenceUtils for
     * the preference-backed auto-collect-log flag.
     */
    private Application mApplication;
    /**
     * Registered listeners; a copy-on-write list lets setSmsPermission iterate over a snapshot
     * while listeners are added or removed from other threads or from inside a callback.
     */
    private CopyOnWriteArrayList<ConfigListener> mConfigListenerList;

    /**
     * Builds the listener list during construction, so addListener, removeListener and
     * setSmsPermission never find it null.
     */
    public PrivateConfigImpl(Application application) {
        mApplication = application;
        initialize();
    }

    /**
     * Obtains the implementation through ApiFactory rather than the constructor, passing the class
     * and the Application it needs for construction.
     */
    public static PrivateConfigApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiReleasableInstance(PrivateConfigImpl.class, application, false);
    }

    private void initialize() {
        HCLog.i(TAG, " initialize ");
        mConfigListenerList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void addListener(ConfigListener configListener) {
        HCLog.i(TAG, " addListener: " + configListener);
        // Null listeners are ignored, and the contains check (which uses equals) keeps an already
        // registered listener from being added twice, so it is notified once per change.
        if (configListener == null) {
            return;
        }
        if (mConfigListenerList.contains(configListener)) {
            return;
        }
        mConfigListenerList.add(configListener);
    }

    @Override
    public void removeListener(ConfigListener configListener) {
        HCLog.i(TAG, " removeListener: " + configListener);
        // Removing a listener that was never added leaves the list unchanged; matching is by
        // equals.
        mConfigListenerList.remove(configListener);
    }

    @Override
    public Observable<Boolean> canAutoCollectLog() {
        // Emits false at once when the server-side flag is off; otherwise emits the user's own
        // preference, so logs are collected only when both allow it. Errors from either read are
        // logged and not passed on to the subscriber.
        return Observable.create(emitter -> isAutoCollectLog()
                .flatMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
                    if (aBoolean) {
                        return isAutoCollectLogUser();
                    } else {
                        // The emitter gets false and completes here; the false returned below also
                        // reaches emitter::onNext, but an emitter from Observable.create drops
                        // items after completion, so subscribers see a single false.
                        emitter.onNext(false);
                        emitter.onComplete();
                        return Observable.just(false);
                    }
                }).subscribe(emitter::onNext, throwable -> HCLog.e(TAG, "[canAutoCollectLog]: " + throwable.toString())));
    }

    @Override
    public Observable<Boolean> setConfigArray(JSONArray configs) {
        // Writes several config entries in one call by handing the whole array to the cache.
        return PrivateConfigCache.getInstance(mApplication).setConfigArray(configs);
    }

    @Override
    public Observable<Boolean> isAutoCollectLog() {
        // Server-side switch read from the cache; canAutoCollectLog checks it before consulting
        // the user preference.
        return PrivateConfigCache.getInstance(mApplication).
                getBooleanValue(DBConfigItem.IS_AUTO_COLLECTION_LOG.getKey());
    }

    @Override
    public Observable<Boolean> isAutoCollectLogUser() {
        // Read from the mjet_preferences file rather than the config cache; when nothing has been
        // saved the default is true, so collection stays on until the user turns it off.
        return Observable.create(emitter -> emitter.onNext(
                PreferenceUtils.read("mjet_preferences", "pref_auto_connect_log", true, mApplication))
        );
    }

    @Override
    public Observable<Boolean> setAutoCollectLogUser(boolean isAutoCollectLog) {
        return Observable.create(emitter -> {
            PreferenceUtils.save("mjet_preferences",
                    "pref_auto_connect_log", isAutoCollectLog, mApplication);
            // Reports true once the save call returns; the outcome of the write itself is not
            // inspected.
            emitter.onNext(true);
        });
    }

    @Override
    public Observable<Boolean> hasServerCollectedLog() {
        return PrivateConfigCache.getInstance(mApplication).
                getBooleanValue(DBConfigItem.HAS_SERVER_COLLECTED_LOG.getKey());
    }

    @Override
    public Observable<Boolean> setHasServerCollectedLog(boolean hasServerCollectedLog) {
        return PrivateConfigCache.getInstance(mApplication).
                setBooleanValue(DBConfigItem.HAS_SERVER_COLLECTED_LOG.getKey(), hasServerCollectedLog);
    }

    @Override
    public Observable<Boolean> isOpenShock() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_OPEN_SHOCK.getKey());
    }

    @Override
    public Observable<Boolean> setOpenShock(boolean isOpenShock) {
        return PrivateConfigCache.getInstance(mApplication).
                setBooleanValue(DBConfigItem.IS_OPEN_SHOCK.getKey(), isOpenShock);
    }

    @Override
    public Observable<Boolean> isCallCommingRing() {
        return PrivateConfigCache.getInstance(mApplication).
                getBooleanValue(DBConfigItem.IS_CALL_COMMING_RING.getKey());
    }

    @Override
    public Observable<Boolean> setCallCommingRing(boolean isRing) {
        return PrivateConfigCache.getInstance(mApplication).
                setBooleanValue(DBConfigItem.IS_CALL_COMMING_RING.getKey(), isRing);
    }

    @Override
    public Observable<Boolean> setAutoStartSkipTimes(int skipTimes) {
        // Stores the count that ifShowAutoStartTip compares with AUTO_START_SKIP_TIMES_EXPECT;
        // from 2 upwards the tip is no longer shown.
        return PrivateConfigCache.getInstance(mApplication).
                setIntValue(DBConfigItem.AUTO_START_SKIP_TIMES.getKey(), skipTimes);
    }

    @Override
    public Observable<Integer> getAutoStartSkipTimes() {
        return PrivateConfigCache.getInstance(mApplication).
                getIntValue(DBConfigItem.AUTO_START_SKIP_TIMES.getKey());
    }

    @Override
    public Observable<Boolean> setAutoStart(boolean hasAutoStartSet) {
        return PrivateConfigCache.getInstance(mApplication).
                setBooleanValue(DBConfigItem.HAS_AUTO_START_SET.getKey(), hasAutoStartSet);
    }

    @Override
    public Observable<Boolean> ifHasSetAutoStart() {
        // Flag consulted first by ifShowAutoStartTip; true there suppresses the tip regardless of
        // the skip count.
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.HAS_AUTO_START_SET.getKey());
    }

    @Override
    public Observable<Boolean> isReceiveNewMessageRemind() {
        // Read side of the flag that setReceiveNewMessageRemind also broadcasts over EventBus.
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_RECEIVE_MOBILE_MESSAGE.getKey());
    }

    @Override
    public Observable<Boolean> setReceiveNewMessageRemind(boolean isRecieveMessageRemind) {
        // Posted as a sticky event before the write, so subscribers that register later still
        // receive the latest choice; it is posted whether or not the following cache write
        // succeeds.
        EventBus.getDefault().postSticky(new IsReceiveMobileMessageState(isRecieveMessageRemind));
        return PrivateConfigCache.getInstance(mApplication).
                setBooleanValue(DBConfigItem.IS_RECEIVE_MOBILE_MESSAGE.getKey(), isRecieveMessageRemind);
    }

    @Override
    public Observable<Boolean> ifShowAutoStartTip() {
        // Decides whether to show the auto-start tip: false once auto-start has been set,
        // otherwise true while the skip count is below AUTO_START_SKIP_TIMES_EXPECT. For example,
        // skip counts 0 and 1 give true, while 2 or more give false.
        return Observable.create(emitter -> ifHasSetAutoStart()
                .flatMap((Function<Boolean, ObservableSource<Integer>>) aBoolean -> {
                    if (aBoolean) {
                        // Already set: emits false and completes; the skip count is still fetched,
                        // but its verdict reaches an emitter that has completed and is dropped.
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                    return getAutoStartSkipTimes();
                }).subscribe((Consumer<Integer>) integer -> {
                    // This comparison decides the emitted value only when auto-start has not been
                    // set.
                    if (integer < AUTO_START_SKIP_TIMES_EXPECT) {
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                }, throwable -> HCLog.e(TAG, "[ifShowAutoStartTip]: " + throwable.toString())));
    }

    @Override
    public Observable<Boolean> isAutoAccept() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_AUTO_ACCEPT.getKey());
    }

    @Override
    public Observable<Boolean> setAutoAccept(boolean isAutoAccept) {
        return PrivateConfigCache.getInstance(mApplication).
                setBooleanValue(DBConfigItem.IS_AUTO_ACCEPT.getKey(), isAutoAccept);
    }

    @Override
    public Observable<Boolean> isHowlAutoMute() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_HOWL_AUTO_MUTE.getKey());
    }

    @Override
    public Observable<Boolean> setHowlAutoMute(boolean isHowlAutoMute) {
        return PrivateConfigCache.getInstance(mApplication).
                setBooleanValue(DBConfigItem.IS_HOWL_AUTO_MUTE.getKey(), isHowlAutoMute);
    }

    @Override
    public Observable<List<String>> getCallbackNumberList() {
        // Parses the stored JSON string array back into a list; a null or empty stored string
        // yields an empty list without parsing. Read errors are logged and nothing is emitted.
        return Observable.create(emitter -> {
            PrivateConfigCache.getInstance(mApplication).getStringValue(DBConfigItem.CALLBACK_NUMBER_LIST.getKey())
                    .subscribe((Consumer<String>) s -> {
                        if (!TextUtils.isEmpty(s)) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the List<String> element type
                            // that erasure would otherwise lose, so Gson builds String elements.
                            Type type = new TypeToken<List<String>>() {
                            }.getType();
                            List<String> list = gson.fromJson(s, type);
                            emitter.onNext(list);
                        } else {
                            // Collections.emptyList is immutable, so callers must copy it before
                            // adding numbers.
                            List emptyList = Collections.emptyList();
                            emitter.onNext(emptyList);
                        }
                    }, throwable -> HCLog.e(TAG, "[getCallbackNumberList]: " + throwable.toString()));
        });
    }

    @Override
    public Observable<Boolean> setCallbackNumberList(List<String> callbackNumberList) {
        // Serialized by Gson as a JSON array; for example a list of 123 and 456 is stored as
        // ["123","456"], the format getCallbackNumberList parses back.
        Gson gson = new Gson();
        String result = gson.toJson(callbackNumberList);

        return PrivateConfigCache.getInstance(mApplication).
                setStringValue(DBConfigItem.CALLBACK_NUMBER_LIST.getKey(), result);
    }

    @Override
    public Observable<String> getSensitiveWordConfig() {
        // Returns the raw stored string; any splitting or parsing is left to the caller.
        return PrivateConfigCache.getInstance(mApplication).getStringValue(DBConfigItem.SENSITIVE_WORD_LIST.getKey());
    }

    @Override
    public Observable<Boolean> setSensitiveWordConfig(String sensitiveWordString) {
        return PrivateConfigCache.getInstance(mApplication).
                setStringValue(DBConfigItem.SENSITIVE_WORD_LIST.getKey(), sensitiveWordString);
    }

    @Override
    public Observable<String> getVmrPwd() {
        return PrivateConfigCache.getInstance(mApplication).getStringValue(DBConfigItem.VMR_PWD.getKey());
    }

    @Override
    public Observable<Boolean> setVmrPwd(String vmrPwd) {
        return PrivateConfigCache.getInstance(mApplication).setStringValue(DBConfigItem.VMR_PWD.getKey(), vmrPwd);
    }

    @Override
    public Observable<Boolean> hasRecordPermission() {
        return PrivateConfigCache.getInstance(mApplication).
                getBooleanValue(DBConfigItem.HAS_OPEN_RECORD_CONF_PERMISSION.getKey());
    }

    @Override
    public Observable<Boolean> setRecordPermission(Boolean hasRecordPermission) {
        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.HAS_OPEN_RECORD_CONF_PERMISSION.getKey(), hasRecordPermission);
    }

    @Deprecated
    @Override
    public Observable<Boolean> setIsTurnOnCamera(int isTurnOnCamera) {
        // Stores the raw int; callers pass 1 to turn the camera on and 0 for off, matching
        // IS_TURN_ON_TRUE and IS_TURN_ON_FALSE.
        return PrivateConfigCache.getInstance(mApplication).setIntValue(DBConfigItem.IS_TURN_ON_CAMERA.getKey(), isTurnOnCamera);
    }

    @Override
    public Observable<Integer> getIsTurnOnCamera() {
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.IS_TURN_ON_CAMERA.getKey());
    }

    @Deprecated
    @Override
    public Observable<Boolean> setIsTurnOnMic(int isTurnOnMic) {
        return PrivateConfigCache.getInstance(mApplication).setIntValue(DBConfigItem.IS_TURN_ON_MIC.getKey(), isTurnOnMic);
    }

    @Override
    public Observable<Integer> getIsTurnOnMic() {
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.IS_TURN_ON_MIC.getKey());
    }

    @Deprecated
    @Override
    public Observable<Integer> getIsMicrophoneAllowed() {
        // Allowed flag as a raw int; getCameraSwitch and getMicSwitch read the allowed keys
        // straight from the cache rather than through these getters.
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.IS_MICROPHONE_ALLOWED.getKey());
    }

    @Deprecated
    @Override
    public Observable<Integer> getIsCameraAllowed() {
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.IS_CAMERA_ALLOWED.getKey());
    }

    @Deprecated
    @Override
    public Observable<Boolean> getCameraSwitch() {
        // Zips the allowed value with the turn-on value and resolves them in that order: allowed
        // sets the result when it is 1 or 0, then turn-on overrides it when it is 1 or 0. For
        // example, allowed 1 with turn-on 0 gives false, allowed 1 with turn-on 7 gives true, and
        // neither being 1 or 0 leaves the default false. Errors and completion pass straight to
        // the subscriber.
        return Observable.create(emitter -> Observable.zip(PrivateConfigCache.getInstance(mApplication)
                .getIntValue(DBConfigItem.IS_CAMERA_ALLOWED.getKey()), PrivateConfigCache.getInstance(mApplication)
                .getIntValue(DBConfigItem.IS_TURN_ON_CAMERA.getKey()), (integer, integer2) -> {
            boolean turnOnVideo = false;
            if (integer == IS_ALLOWED_TRUE) {
                turnOnVideo = true;
            } else if (integer == IS_ALLOWED_FALSE) {
                turnOnVideo = false;
            }
            if (integer2 == IS_TURN_ON_TRUE) {
                turnOnVideo = true;
            } else if (integer2 == IS_TURN_ON_FALSE) {
                turnOnVideo = false;
            }
            return turnOnVideo;
        }).subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
    }

    @Deprecated
    @Override
    public Observable<Boolean> getMicSwitch() {
        // Same precedence as getCameraSwitch, but the default when neither value is 1 or 0 is
        // true, so audio stays enabled unless a stored value says otherwise. For example, allowed
        // 0 with turn-on 1 gives true.
        return Observable.create(emitter -> Observable.zip(PrivateConfigCache.getInstance(mApplication)
                .getIntValue(DBConfigItem.IS_MICROPHONE_ALLOWED.getKey()), PrivateConfigCache.getInstance(mApplication)
                .getIntValue(DBConfigItem.IS_TURN_ON_MIC.getKey()), (integer, integer2) -> {
            boolean enableAudio = true;
            if (integer == IS_ALLOWED_TRUE) {
                enableAudio = true;
            } else if (integer == IS_ALLOWED_FALSE) {
                enableAudio = false;
            }
            if (integer2 == IS_TURN_ON_TRUE) {
                enableAudio = true;
            } else if (integer2 == IS_TURN_ON_FALSE) {
                enableAudio = false;
            }
            return enableAudio;
        }).subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
    }

    @Override
    public Observable<Boolean> isOpenBeauty() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_OPEN_BEAUTY.getKey());
    }

    @Override
    public Observable<Boolean> setOpenBeauty(boolean isOpenBeauty) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_OPEN_BEAUTY.getKey(), isOpenBeauty);
    }

    @Override
    public Observable<Boolean> isMailNotify() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_MAIL_NOTIFY.getKey());
    }

    @Override
    public Observable<Boolean> setMailNotify(boolean isMailNotify) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_MAIL_NOTIFY.getKey(), isMailNotify);
    }

    @Override
    public Observable<Boolean> isEmailCalendar() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_EMAIL_CALENDAR.getKey());
    }

    @Override
    public Observable<Boolean> setEmailCalendar(boolean isEmailCalendar) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_EMAIL_CALENDAR.getKey(), isEmailCalendar);
    }

    @Override
    public Observable<Boolean> isSMSNotify() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_SMS_NOTIFY.getKey());
    }

    @Override
    public Observable<Boolean> setSMSNotify(boolean isSMSNotify) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_SMS_NOTIFY.getKey(), isSMSNotify);
    }

    @Override
    public Observable<Boolean> hasSmsPermission() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_SMS_PERMISSION.getKey());
    }

    @Override
    public Boolean hasSmsPermissionSync() {
        // Synchronous variant that returns the cached value directly instead of through an
        // Observable.
        return PrivateConfigCache.getInstance(mApplication).getBooleanValueSync(DBConfigItem.IS_SMS_PERMISSION.getKey());
    }

    @Override
    public Observable<Boolean> setSmsPermission(Boolean isSmsPermission) {
        // Listeners are told before the value is written, so during the callback the cache may
        // still hold the previous value. Each call is wrapped so a RuntimeException from one
        // listener is logged while the remaining listeners and the write still run.
        for (ConfigListener listener : mConfigListenerList) {
            try {
                listener.onSmsPermissionChanged(isSmsPermission);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_SMS_PERMISSION.getKey(), isSmsPermission);
    }

    @Override
    public Observable<Boolean> deletePrivateConfig() {
        return null;
    }
}

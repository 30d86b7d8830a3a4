/*
 * Bridges Java code and a native conference engine, with JSON strings carrying data both ways.
 * Outgoing calls go through the singleton's wrapper methods. Each wrapper either passes primitives
 * straight to a private native method or first turns a parameter object into JSON with the shared
 * Gson instance, then returns the native int unchanged. Incoming events enter as an integer id
 * plus a JSON payload through processNotifyCallback or onCallback, which parse the payload into
 * the class tied to that id and call the matching method on the single registered callback.
 * setCallback must run before any event arrives, and a few getters parse a JSON string returned
 * synchronously into a result object.
 */
package com.huawei.conflogic;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The private constructor and the eagerly created static instance mean every caller shares one
 * callback slot and one Gson. The native methods are instance methods, so they are always entered
 * through this one object.
 */
public class HwmConfInterface {

    /**
     * This is the single receiver for every decoded event. onCallback dereferences it without a
     * null check, so an event before setCallback throws NullPointerException.
     * processNotifyCallback catches and prints that exception, while a direct call to onCallback
     * lets it escape.
     */
    private HwmConfNotifyCallback callback;
    /**
     * Created during class initialization, so getInstance never returns null and needs no locking.
     */
    private static HwmConfInterface interfaceServiceIns = new HwmConfInterface();
    /**
     * Serializes request objects before they cross into native code and parses event and query
     * payloads coming back. Gson documents its instances as thread-safe, so one shared object
     * serves every method.
     */
    private Gson ifGson;

    private HwmConfInterface() {

        // Gson is used with default settings. JSON keys come from the field names of each
        // parameter and payload class, or from naming annotations on those classes, so renaming a
        // field changes the key exchanged with native code. Fields that are null are left out when
        // serializing.
        ifGson = new Gson();
    }

    /**
     * Replaces whatever receiver was registered before. With only one slot, registering a second
     * listener disconnects the first. Passing null makes every later event fail with
     * NullPointerException inside onCallback.
     */
    public void setCallback(HwmConfNotifyCallback param) {
        this.callback = param;
    }

    /**
     * Every wrapper and event entry point is reached through this object, because the private
     * constructor allows no second instance.
     */
    public static HwmConfInterface getInstance() {
        return interfaceServiceIns;
    }

    // Parses the JSON payload of a native notification and hands it to the callback by notification id
    public void onCallback(int id, String paramStr) {

        // Each case parses paramStr with Gson into the class tied to that id, then passes the
        // object to one callback method. For example, id 3 yields a HwmConfOnLeaveconfResult
        // delivered to onLeaveconfResult. Gson returns null for a null or empty payload, so a
        // callback may receive null. Malformed JSON throws JsonSyntaxException before the callback
        // runs. The callback runs on whichever thread called onCallback, because nothing here
        // posts to another thread.
        switch (id) {
            // Id 0 follows the common shape: parse, then deliver, with no other work. Any new id
            // needs both a payload class that matches the JSON and a method on
            // HwmConfNotifyCallback.
            case 0: {
                HwmConfOnSwitchUiThread hwmConfOnSwitchUiThread =
                    ifGson.fromJson(paramStr, HwmConfOnSwitchUiThread.class);
                callback.onSwitchUiThread(hwmConfOnSwitchUiThread);
            }
            break;
            case 1: {
                HwmConfOnCreateconfResult hwmConfOnCreateconfResult =
                    ifGson.fromJson(paramStr, HwmConfOnCreateconfResult.class);
                callback.onCreateconfResult(hwmConfOnCreateconfResult);
            }
            break;
            case 2: {
                HwmConfOnBookconfResult hwmConfOnBookconfResult =
                    ifGson.fromJson(paramStr, HwmConfOnBookconfResult.class);
                callback.onBookconfResult(hwmConfOnBookconfResult);
            }
            break;
            case 3: {
                HwmConfOnLeaveconfResult hwmConfOnLeaveconfResult =
                    ifGson.fromJson(paramStr, HwmConfOnLeaveconfResult.class);
                callback.onLeaveconfResult(hwmConfOnLeaveconfResult);
            }
            break;
            case 4: {
                HwmConfOnJoinconfNeedpwdNotify hwmConfOnJoinconfNeedpwdNotify =
                    ifGson.fromJson(paramStr, HwmConfOnJoinconfNeedpwdNotify.class);
                callback.onJoinconfNeedpwdNotify(hwmConfOnJoinconfNeedpwdNotify);
            }
            break;
            case 5: {
                HwmConfOnGetConfinfoFailNotify hwmConfOnGetConfinfoFailNotify =
                    ifGson.fromJson(paramStr, HwmConfOnGetConfinfoFailNotify.class);
                callback.onGetConfinfoFailNotify(hwmConfOnGetConfinfoFailNotify);
            }
            break;
            case 6: {
                HwmConfOnCallIncommingNotify hwmConfOnCallIncommingNotify =
                    ifGson.fromJson(paramStr, HwmConfOnCallIncommingNotify.class);
                callback.onCallIncommingNotify(hwmConfOnCallIncommingNotify);
            }
            break;
            case 7: {
                HwmConfOnConfIncomingNotify hwmConfOnConfIncomingNotify =
                    ifGson.fromJson(paramStr, HwmConfOnConfIncomingNotify.class);
                callback.onConfIncomingNotify(hwmConfOnConfIncomingNotify);
            }
            break;
            case 8: {
                HwmConfOnSpkDevSelectNotify hwmConfOnSpkDevSelectNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSpkDevSelectNotify.class);
                callback.onSpkDevSelectNotify(hwmConfOnSpkDevSelectNotify);
            }
            break;
            case 9: {
                HwmConfOnIsSrtpModeNotify hwmConfOnIsSrtpModeNotify =
                    ifGson.fromJson(paramStr, HwmConfOnIsSrtpModeNotify.class);
                callback.onIsSrtpModeNotify(hwmConfOnIsSrtpModeNotify);
            }
            break;
            case 10: {
                HwmConfOnNoCameraNotify hwmConfOnNoCameraNotify =
                    ifGson.fromJson(paramStr, HwmConfOnNoCameraNotify.class);
                callback.onNoCameraNotify(hwmConfOnNoCameraNotify);
            }
            break;
            case 11: {
                HwmConfOnGetDeviceInfoResult hwmConfOnGetDeviceInfoResult =
                    ifGson.fromJson(paramStr, HwmConfOnGetDeviceInfoResult.class);
                callback.onGetDeviceInfoResult(hwmConfOnGetDeviceInfoResult);
            }
            break;
            case 12: {
                HwmConfOnUpdateConfinfoNotify hwmConfOnUpdateConfinfoNotify =
                    ifGson.fromJson(paramStr, HwmConfOnUpdateConfinfoNotify.class);
                callback.onUpdateConfinfoNotify(hwmConfOnUpdateConfinfoNotify);
            }
            break;
            case 13: {
                HwmConfOnReqChairmanResult hwmConfOnReqChairmanResult =
                    ifGson.fromJson(paramStr, HwmConfOnReqChairmanResult.class);
                callback.onReqChairmanResult(hwmConfOnReqChairmanResult);
            }
            break;
            case 14: {
                HwmConfOnReleaseChairmanResult hwmConfOnReleaseChairmanResult =
                    ifGson.fromJson(paramStr, HwmConfOnReleaseChairmanResult.class);
                callback.onReleaseChairmanResult(hwmConfOnReleaseChairmanResult);
            }
            break;
            case 15: {
                HwmConfOnCallAttendeeResult hwmConfOnCallAttendeeResult =
                    ifGson.fromJson(paramStr, HwmConfOnCallAttendeeResult.class);
                callback.onCallAttendeeResult(hwmConfOnCallAttendeeResult);
            }
            break;
            case 16: {
                HwmConfOnHangupAttendeeResult hwmConfOnHangupAttendeeResult =
                    ifGson.fromJson(paramStr, HwmConfOnHangupAttendeeResult.class);
                callback.onHangupAttendeeResult(hwmConfOnHangupAttendeeResult);
            }
            break;
            case 17: {
                HwmConfOnMuteConfResult hwmConfOnMuteConfResult =
                    ifGson.fromJson(paramStr, HwmConfOnMuteConfResult.class);
                callback.onMuteConfResult(hwmConfOnMuteConfResult);
            }
            break;
            case 18: {
                HwmConfOnMuteAttendeeResult hwmConfOnMuteAttendeeResult =
                    ifGson.fromJson(paramStr, HwmConfOnMuteAttendeeResult.class);
                callback.onMuteAttendeeResult(hwmConfOnMuteAttendeeResult);
            }
            break;
            case 19: {
                HwmConfOnAddAttendeeResult hwmConfOnAddAttendeeResult =
                    ifGson.fromJson(paramStr, HwmConfOnAddAttendeeResult.class);
                callback.onAddAttendeeResult(hwmConfOnAddAttendeeResult);
            }
            break;
            case 20: {
                HwmConfOnDelAttendeeResult hwmConfOnDelAttendeeResult =
                    ifGson.fromJson(paramStr, HwmConfOnDelAttendeeResult.class);
                callback.onDelAttendeeResult(hwmConfOnDelAttendeeResult);
            }
            break;
            case 21: {
                HwmConfOnAttendeelistUpdate hwmConfOnAttendeelistUpdate =
                    ifGson.fromJson(paramStr, HwmConfOnAttendeelistUpdate.class);
                callback.onAttendeelistUpdate(hwmConfOnAttendeelistUpdate);
            }
            break;
            case 22: {
                HwmConfOnGetConfListResult hwmConfOnGetConfListResult =
                    ifGson.fromJson(paramStr, HwmConfOnGetConfListResult.class);
                callback.onGetConfListResult(hwmConfOnGetConfListResult);
            }
            break;
            case 23: {
                HwmConfOnGetVmrListResult confOnGetVmrListResult =
                    ifGson.fromJson(paramStr, HwmConfOnGetVmrListResult.class);
                callback.onGetVmrListResult(confOnGetVmrListResult);
            }
            break;
            case 24: {
                HwmConfOnGetConfInfoResult hwmConfOnGetConfInfoResult =
                    ifGson.fromJson(paramStr, HwmConfOnGetConfInfoResult.class);
                callback.onGetConfInfoResult(hwmConfOnGetConfInfoResult);
            }
            break;
            case 25: {
                HwmConfOnDelConfResult hwmConfOnDelConfResult =
                    ifGson.fromJson(paramStr, HwmConfOnDelConfResult.class);
                callback.onDelConfResult(hwmConfOnDelConfResult);
            }
            break;
            case 26: {
                HwmConfOnRegisterSipResult hwmConfOnRegisterSipResult =
                    ifGson.fromJson(paramStr, HwmConfOnRegisterSipResult.class);
                callback.onRegisterSipResult(hwmConfOnRegisterSipResult);
            }
            break;
            case 27: {
                HwmConfOnStartCallResult hwmConfOnStartCallResult =
                    ifGson.fromJson(paramStr, HwmConfOnStartCallResult.class);
                callback.onStartCallResult(hwmConfOnStartCallResult);
            }
            break;
            case 28: {
                HwmConfOnAddVideoNotify hwmConfOnAddVideoNotify =
                    ifGson.fromJson(paramStr, HwmConfOnAddVideoNotify.class);
                callback.onAddVideoNotify(hwmConfOnAddVideoNotify);
            }
            break;
            case 29: {
                HwmConfOnDelVideoNotify hwmConfOnDelVideoNotify =
                    ifGson.fromJson(paramStr, HwmConfOnDelVideoNotify.class);
                callback.onDelVideoNotify(hwmConfOnDelVideoNotify);
            }
            break;
            case 30: {
                HwmConfOnModifyVideoResult hwmConfOnModifyVideoResult =
                    ifGson.fromJson(paramStr, HwmConfOnModifyVideoResult.class);
                callback.onModifyVideoResult(hwmConfOnModifyVideoResult);
            }
            break;
            case 31: {
                HwmConfOnRefreshViewNotify hwmConfOnRefreshViewNotify =
                    ifGson.fromJson(paramStr, HwmConfOnRefreshViewNotify.class);
                callback.onRefreshViewNotify(hwmConfOnRefreshViewNotify);
            }
            break;
            case 32: {
                HwmConfOnSipKickOffNotify hwmConfOnSipKickOffNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSipKickOffNotify.class);
                callback.onSipKickOffNotify(hwmConfOnSipKickOffNotify);
            }
            break;
            case 33: {
                HwmConfOnSetSiteNameNotify hwmConfOnSetSiteNameNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSetSiteNameNotify.class);
                callback.onSetSiteNameNotify(hwmConfOnSetSiteNameNotify);
            }
            break;
            case 34: {
                HwmConfOnSvcDestroyWndNotify hwmConfOnSvcDestroyWndNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSvcDestroyWndNotify.class);
                callback.onSvcDestroyWndNotify(hwmConfOnSvcDestroyWndNotify);
            }
            break;
            case 35: {
                HwmConfOnSvcAddWndNotify hwmConfOnSvcAddWndNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSvcAddWndNotify.class);
                callback.onSvcAddWndNotify(hwmConfOnSvcAddWndNotify);
            }
            break;
            case 36: {
                HwmConfOnSvcUpdateWndNotify hwmConfOnSvcUpdateWndNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSvcUpdateWndNotify.class);
                callback.onSvcUpdateWndNotify(hwmConfOnSvcUpdateWndNotify);
            }
            break;
            case 37: {
                HwmConfOnCallConnectedNotify hwmConfOnCallConnectedNotify =
                    ifGson.fromJson(paramStr, HwmConfOnCallConnectedNotify.class);
                callback.onCallConnectedNotify(hwmConfOnCallConnectedNotify);
            }
            break;
            case 38: {
                HwmConfOnCallEndedNotify hwmConfOnCallEndedNotify =
                    ifGson.fromJson(paramStr, HwmConfOnCallEndedNotify.class);
                callback.onCallEndedNotify(hwmConfOnCallEndedNotify);
            }
            break;
            case 39: {
                HwmConfOnCallSessionModify hwmConfOnCallSessionModify =
                    ifGson.fromJson(paramStr, HwmConfOnCallSessionModify.class);
                callback.onCallSessionModify(hwmConfOnCallSessionModify);
            }
            break;
            case 40: {
                HwmConfOnSvcUpdateModeListNotify hwmConfOnSvcUpdateModeListNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSvcUpdateModeListNotify.class);
                callback.onSvcUpdateModeListNotify(hwmConfOnSvcUpdateModeListNotify);
            }
            break;
            case 41: {
                HwmConfOnSvcSetViewModeNotify hwmConfOnSvcSetViewModeNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSvcSetViewModeNotify.class);
                callback.onSvcSetViewModeNotify(hwmConfOnSvcSetViewModeNotify);
            }
            break;
            case 42: {
                HwmConfOnSvcPagenumNotify hwmConfOnSvcPagenumNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSvcPagenumNotify.class);
                callback.onSvcPagenumNotify(hwmConfOnSvcPagenumNotify);
            }
            break;
            case 43: {
                HwmConfOnCallTransToConfResult hwmConfOnCallTransToConfResult =
                    ifGson.fromJson(paramStr, HwmConfOnCallTransToConfResult.class);
                callback.onCallTransToConfResult(hwmConfOnCallTransToConfResult);
            }
            break;
            case 44: {
                HwmConfOnCallTransToConfNotify hwmConfOnCallTransToConfNotify =
                    ifGson.fromJson(paramStr, HwmConfOnCallTransToConfNotify.class);
                callback.onCallTransToConfNotify(hwmConfOnCallTransToConfNotify);
            }
            break;
            case 45: {
                HwmConfOnDataconfJoinresult confOnDataconfJoinresult =
                    ifGson.fromJson(paramStr, HwmConfOnDataconfJoinresult.class);
                callback.onDataconfJoinresult(confOnDataconfJoinresult);
            }
            break;
            case 46: {
                HwmConfOnDataconfShowControl confOnDataconfShowControl =
                    ifGson.fromJson(paramStr, HwmConfOnDataconfShowControl.class);
                callback.onDataconfShowControl(confOnDataconfShowControl);
            }
            break;
            case 47: {
                HwmConfOnDataconfShowRecv confOnDataconfShowRecv =
                    ifGson.fromJson(paramStr, HwmConfOnDataconfShowRecv.class);
                callback.onDataconfShowRecv(confOnDataconfShowRecv);
            }
            break;
            case 48: {
                HwmConfOnDataconfAnnoStatus confOnDataconfAnnoStatus =
                    ifGson.fromJson(paramStr, HwmConfOnDataconfAnnoStatus.class);
                callback.onDataconfAnnoStatus(confOnDataconfAnnoStatus);
            }
            break;
            case 49: {
                HwmConfOnDataconfShowWb confOnDataconfShowWb =
                    ifGson.fromJson(paramStr, HwmConfOnDataconfShowWb.class);
                callback.onDataconfShowWb(confOnDataconfShowWb);
            }
            break;
            case 50: {
                HwmConfOnDecodeSuccessNotify hwmConfOnDecodeSuccessNotify =
                    ifGson.fromJson(paramStr, HwmConfOnDecodeSuccessNotify.class);
                callback.onDecodeSuccessNotify(hwmConfOnDecodeSuccessNotify);
            }
            break;
            case 51: {
                HwmConfOnOnekeyJoinConfNotify hwmConfOnOnekeyJoinConfNotify =
                    ifGson.fromJson(paramStr, HwmConfOnOnekeyJoinConfNotify.class);
                callback.onOnekeyJoinConfNotify(hwmConfOnOnekeyJoinConfNotify);
            }
            break;
            // Ids 52 and 53 parse the same payload class, HwmConfOnMobileAttendeeListUpdateNotify,
            // but reach different callback methods. The receiver can tell them apart only by which
            // method is called.
            case 52: {
                HwmConfOnMobileAttendeeListUpdateNotify hwmConfOnMobileAttendeeListUpdateNotify =
                    ifGson.fromJson(paramStr, HwmConfOnMobileAttendeeListUpdateNotify.class);
                callback.onMobileOnlineAttendeelistUpdate(hwmConfOnMobileAttendeeListUpdateNotify);
            }
            break;
            case 53: {
                HwmConfOnMobileAttendeeListUpdateNotify hwmConfOnMobileAttendeeListUpdateNotify =
                    ifGson.fromJson(paramStr, HwmConfOnMobileAttendeeListUpdateNotify.class);
                callback.onMobileAttendeeListUpdateNotify(hwmConfOnMobileAttendeeListUpdateNotify);
            }
            break;
            case 54: {
                HwmConfOnMobileConfBeTranstoconf hwmConfOnMobileConfBeTranstoconf =
                    ifGson.fromJson(paramStr, HwmConfOnMobileConfBeTranstoconf.class);
                callback.onMobileTranstoconf(hwmConfOnMobileConfBeTranstoconf);
            }
            break;
            case 55: {
                HwmConfOnMobileConfConnected hwmConfOnMobileConfConnected =
                    ifGson.fromJson(paramStr, HwmConfOnMobileConfConnected.class);
                callback.onMobileConfConnected(hwmConfOnMobileConfConnected);
            }
            break;
            case 56: {
                HwmConfOnMobileWatchInd hwmConfOnMobileWatchInd =
                    ifGson.fromJson(paramStr, HwmConfOnMobileWatchInd.class);
                callback.onMobileWatchInd(hwmConfOnMobileWatchInd);
            }
            break;
            case 57: {
                HwmConfOnTransferChairmanResult confOnTransferChairmanResult =
                    ifGson.fromJson(paramStr, HwmConfOnTransferChairmanResult.class);
                callback.onTransferChairmanResult(confOnTransferChairmanResult);
            }
            break;
            case 58: {
                HwmConfOnBroadcastResult confOnBroadcastResult =
                    ifGson.fromJson(paramStr, HwmConfOnBroadcastResult.class);
                callback.onBroadcastResult(confOnBroadcastResult);
            }
            break;
            case 59: {
                HwmConfOnCancelBroadcastResult confOnCancelBroadcastResult =
                    ifGson.fromJson(paramStr, HwmConfOnCancelBroadcastResult.class);
                callback.onCancelBroadcastResult(confOnCancelBroadcastResult);
            }
            break;
            case 60: {
                HwmConfOnHandsUpOrDownResult hwmConfOnHandsUpOrDownResult =
                    ifGson.fromJson(paramStr, HwmConfOnHandsUpOrDownResult.class);
                callback.onHandsUpOrDownResult(hwmConfOnHandsUpOrDownResult);
            }
            break;
            case 61: {
                HwmConfOnHandsDownAttendeeResult hwmConfOnHandsDownAttendeeResult =
                    ifGson.fromJson(paramStr, HwmConfOnHandsDownAttendeeResult.class);
                callback.onHandsDownAttendeeResult(hwmConfOnHandsDownAttendeeResult);
            }
            break;
            case 62: {
                HwmConfOnSpeakersListNotify hwmConfOnSpeakersListNotify =
                    ifGson.fromJson(paramStr, HwmConfOnSpeakersListNotify.class);
                callback.onSpeakersListNotify(hwmConfOnSpeakersListNotify);
            }
            break;
            case 63: {
                HwmConfOnBroadcastStatusNotify hwmConfOnBroadcastStatusNotify =
                    ifGson.fromJson(paramStr, HwmConfOnBroadcastStatusNotify.class);
                callback.onBroadcastStatusNotify(hwmConfOnBroadcastStatusNotify);
            }
            break;
            case 64: {
                HwmConfOnBigConfParamsNotify hwmConfOnBigConfParamsNotify =
                    ifGson.fromJson(paramStr, HwmConfOnBigConfParamsNotify.class);
                callback.onBigConfParamsNotify(hwmConfOnBigConfParamsNotify);
            }
            break;
            case 65: {
                HwmConfOnDataconfRemotecontrolStatus confOnDataconfRemotecontrolStatus =
                    ifGson.fromJson(paramStr, HwmConfOnDataconfRemotecontrolStatus.class);
                callback.onDataconfRemotecontrolStatus(confOnDataconfRemotecontrolStatus);
            }
            break;
            case 66: {
                HwmConfOnRefreshWindowCell confOnRefreshWindowCell =
                    ifGson.fromJson(paramStr, HwmConfOnRefreshWindowCell.class);
                callback.onRefreshWindowCell(confOnRefreshWindowCell);
            }
            break;
            case 67: {
                HwmConfOnConfEndedInd hwmConfOnConfEndedInd =
                    ifGson.fromJson(paramStr, HwmConfOnConfEndedInd.class);
                callback.onConfEndedInd(hwmConfOnConfEndedInd);
            }
            break;
            case 68: {
                HwmConfOnWatchedAttendLeave hwmConfOnWatchedAttendLeave =
                    ifGson.fromJson(paramStr, HwmConfOnWatchedAttendLeave.class);
                callback.onWatchedAttendLeave(hwmConfOnWatchedAttendLeave);
            }
            break;
            case 69: {
                HwmConfOnConfStateInfoNotify hwmConfOnConfStateInfoNotify =
                    ifGson.fromJson(paramStr, HwmConfOnConfStateInfoNotify.class);
                callback.onConfStateInfoNotify(hwmConfOnConfStateInfoNotify);
            }
            break;
            case 70: {
                HwmConfOnDevicesStateNotify hwmConfOnDevicesStateNotify =
                    ifGson.fromJson(paramStr, HwmConfOnDevicesStateNotify.class);
                callback.onDevicesStateNotify(hwmConfOnDevicesStateNotify);
            }
            break;
            case 71: {
                HwmConfOnConfEndedResult hwmConfOnConfEndedResult = ifGson.fromJson(paramStr, HwmConfOnConfEndedResult.class);
                callback.onConfEndedResult(hwmConfOnConfEndedResult);
            }
            break;
            case 72: {
                HwmConfOnDevicesHowlStatus hwmConfOnDevicesHowlStatus = ifGson.fromJson(paramStr, HwmConfOnDevicesHowlStatus.class);
                callback.onDevicesHowlStatus(hwmConfOnDevicesHowlStatus);
            }
            break;
            case 73: {
                HwmConfOnReconnectStatusNotify hwmConfOnReconnectStatusNotify = ifGson.fromJson(paramStr, HwmConfOnReconnectStatusNotify.class);
                callback.onReconnectStatusNotify(hwmConfOnReconnectStatusNotify);
            }
            break;
            case 74: {
                HwmConfOnRecordPermission hwmConfOnRecordPermission = ifGson.fromJson(paramStr, HwmConfOnRecordPermission.class);
                callback.onRecordPermission(hwmConfOnRecordPermission);
            }
            break;
            case 75: {
                HwmConfOnRecordStatusNotify hwmConfOnRecordStatusNotify = ifGson.fromJson(paramStr, HwmConfOnRecordStatusNotify.class);
                callback.onRecordStatusNotify(hwmConfOnRecordStatusNotify);
            }
            break;
            case 76: {
                HwmConfOnRecordTypeNotify hwmConfOnRecordTypeNotify = ifGson.fromJson(paramStr, HwmConfOnRecordTypeNotify.class);
                callback.onRecordTypeNotify(hwmConfOnRecordTypeNotify);
            }
            break;
            case 77: {
                HwmConfOnOperateRecordError hwmConfOnOpRecordError = ifGson.fromJson(paramStr, HwmConfOnOperateRecordError.class);
                callback.onOperateRecordError(hwmConfOnOpRecordError);
            }
            break;
            case 78: {
                HwmConfOnRecordWhenEndConf hwmConfOnRecordWhenEndConf = ifGson.fromJson(paramStr, HwmConfOnRecordWhenEndConf.class);
                callback.onRecordWhenEndConf(hwmConfOnRecordWhenEndConf);
            }
            break;
            case 79: {
                HwmConfOnDataconfNameChange hwmConfOnDataconfNameChange = ifGson.fromJson(paramStr, HwmConfOnDataconfNameChange.class);
                callback.onDataconfNameChange(hwmConfOnDataconfNameChange);
            }
            break;
            case 80: {
                HwmConfOnChangeVmrInfoResult hwmConfOnChangeVmrInfoResult = ifGson.fromJson(paramStr,
                    HwmConfOnChangeVmrInfoResult.class);
                callback.onChangeVmrInfoResult(hwmConfOnChangeVmrInfoResult);
            }
            break;
            case 81: {
                HwmConfOnMobileBroadcastChange hwmConfOnMobileBroadcastChange = ifGson.fromJson(paramStr,
                    HwmConfOnMobileBroadcastChange.class);
                callback.onMobileBroadcastChange(hwmConfOnMobileBroadcastChange);
            }
            break;
            // This case has no braces, so the local below is declared in the scope of the whole
            // switch block. A later case cannot declare a variable with the same name without
            // braces, and the variable is assigned only on this path.
            case 82:
                HwmConfOnOneKeyEnterConfFailed hwmConfOnOneKeyEnterConfFailed =
                    ifGson.fromJson(paramStr, HwmConfOnOneKeyEnterConfFailed.class);
                callback.onOneKeyEnterConfFailed(hwmConfOnOneKeyEnterConfFailed);
                break;
            case 83: {
                HwmConfOnAnonyJoinconfNeedpwdNotify hwmConfOnAnonyJoinconfNeedpwdNotify =
                    ifGson.fromJson(paramStr, HwmConfOnAnonyJoinconfNeedpwdNotify.class);
                callback.onAnonyJoinconfNeedpwdNotify(hwmConfOnAnonyJoinconfNeedpwdNotify);
            }
            break;
            case 84: {
                HwmConfOnAnonyJoinconfFailNotify hwmConfOnAnonyJoinconfFailNotify =
                    ifGson.fromJson(paramStr, HwmConfOnAnonyJoinconfFailNotify.class);
                callback.onAnonyJoinconfFailNotify(hwmConfOnAnonyJoinconfFailNotify);
            }
            break;
            case 85: {
                HwmConfOnAnonyJoinconfLoginsuccessNotify hwmConfOnAnonyJoinconfLoginsuccessNotify =
                    ifGson.fromJson(paramStr, HwmConfOnAnonyJoinconfLoginsuccessNotify.class);
                callback.onAnonyJoinconfLoginsuccessNotify(hwmConfOnAnonyJoinconfLoginsuccessNotify);
            }
            break;
            case 86: {
                HwmConfOnLocalNetQualityChangeNotify hwmConfOnLocalNetQualityChangeNotify =
                    ifGson.fromJson(paramStr, HwmConfOnLocalNetQualityChangeNotify.class);
                callback.onLocalNetQualityChangeNotify(hwmConfOnLocalNetQualityChangeNotify);
            }
            break;
            case 87: {
                HwmConfOnVideoBwSwitchCameraNotify hwmConfOnVideoBwSwitchCameraNotify =
                    ifGson.fromJson(paramStr, HwmConfOnVideoBwSwitchCameraNotify.class);
                callback.onVideoBwSwitchCameraNotify(hwmConfOnVideoBwSwitchCameraNotify);
            }
            break;
            // notify is declared at switch scope here and stays in scope for every later case.
            // That is why id 99 names its variable notify1 instead of reusing notify.
            case 88:
                HwmConfOnCorpCanRecordConfNotify notify = ifGson.fromJson(paramStr, HwmConfOnCorpCanRecordConfNotify.class);
                callback.onCorpCanRecordConfNotify(notify);
                break;
            // Braces keep this result local to the block. Id 90 then declares its own result at
            // switch scope; removing these braces would make the two declarations collide and fail
            // to compile.
            case 89: {
                HwmConfOnAnonyJoinconfLogoutResult result = ifGson.fromJson(paramStr,
                    HwmConfOnAnonyJoinconfLogoutResult.class);
                callback.onAnonyJoinconfLogoutResult(result);
            }
            break;
            // This result lives until the end of the switch. Any later unbraced case must pick a
            // different name, as ids 120 to 125 do with result1 to result4.
            case 90:
                HwmConfOnAddAttendeeWithPwdResult result =
                    ifGson.fromJson(paramStr, HwmConfOnAddAttendeeWithPwdResult.class);
                callback.onAddAttendeeWithPwdResult(result);
                break;
            case 91: {
                HwmConfOnCreateVideoPreviewWndNotify hwmConfOnCreateVideoPreviewWndNotify =
                    ifGson.fromJson(paramStr, HwmConfOnCreateVideoPreviewWndNotify.class);
                callback.onCreateVideoPreviewWndNotify(hwmConfOnCreateVideoPreviewWndNotify);

            }
            break;
            case 92: {
                HwmConfOnConfPairResult hwmConfOnConfPairResult =
                    ifGson.fromJson(paramStr, HwmConfOnConfPairResult.class);
                callback.onConfPairResult(hwmConfOnConfPairResult);
            }
            break;
            case 93: {
                HwmConfOnConfPairCancelNotify hwmConfOnConfPairCancelNotify =
                    ifGson.fromJson(paramStr, HwmConfOnConfPairCancelNotify.class);
                callback.onConfPairCancelNotify(hwmConfOnConfPairCancelNotify);
            }
            break;
            case 94: {
                HwmConfOnEnterPairConfResultNotify hwmConfOnEnterPairConfResultNotify =
                    ifGson.fromJson(paramStr, HwmConfOnEnterPairConfResultNotify.class);
                callback.onEnterPairConfResultNotify(hwmConfOnEnterPairConfResultNotify);
            }
            break;
            case 95: {
                HwmConfOnStopCallRingNotify hwmConfOnStopCallRingNotify =
                    ifGson.fromJson(paramStr, HwmConfOnStopCallRingNotify.class);
                callback.onStopCallRingNotify(hwmConfOnStopCallRingNotify);
            }
            break;
            case 96: {
                HwmConfOnMediaNoStreamNotify hwmConfOnMediaNoStreamNotify =
                    ifGson.fromJson(paramStr, HwmConfOnMediaNoStreamNotify.class);
                callback.onMediaNoStreamNotify(hwmConfOnMediaNoStreamNotify);
            }
            break;
            // Id 97 has no case, so it reaches default and its payload is ignored.
            case 98:
                HwmConfOnMediaTraceLogNotify hwmConfOnMediaTraceLogNotify =
                    ifGson.fromJson(paramStr, HwmConfOnMediaTraceLogNotify.class);
                callback.onMediaTraceLogNotify(hwmConfOnMediaTraceLogNotify);
                break;
            // Reusing the name notify here would not compile, because the unbraced declaration of
            // id 88 is still in scope.
            case 99:
                HwmConfOnServerIpChangeNotify notify1 =
                    ifGson.fromJson(paramStr, HwmConfOnServerIpChangeNotify.class);
                callback.onServerIpChangeNotify(notify1);
                break;
            // Id 100 parses the same class as id 24 and calls the same onGetConfInfoResult. The
            // receiver cannot tell which of the two ids produced the event. Ids 101 to 105 have no
            // case and fall to default.
            case 100: {
                HwmConfOnGetConfInfoResult hwmConfOnGetConfInfoResult =
                    ifGson.fromJson(paramStr, HwmConfOnGetConfInfoResult.class);
                callback.onGetConfInfoResult(hwmConfOnGetConfInfoResult);

            }
            break;
            case 106: {
                HwmConfOnModifyconfResult hwmConfOnModifyconfResult =
                    ifGson.fromJson(paramStr, HwmConfOnModifyconfResult.class);
                callback.onModifyconfResult(hwmConfOnModifyconfResult);
            }
            break;
            case 107: {
                HwmConfOnLockconfResult hwmConfOnLockconfResult =
                    ifGson.fromJson(paramStr, HwmConfOnLockconfResult.class);
                callback.onLockconfResult(hwmConfOnLockconfResult);
            }
            break;
            case 108: {
                HwmConfOnLockShareResult hwmConfOnLockShareResult =
                    ifGson.fromJson(paramStr, HwmConfOnLockShareResult.class);
                callback.onLockShareResult(hwmConfOnLockShareResult);
            }
            break;
            // From here on, each case places break inside its braces. This has the same effect as
            // the earlier style of break after the closing brace. Ids 109 and 110 have no case.
            case 111: {
                HwmConfOnOperateAIConfRecordResult hwmConfOnOperateAIConfRecordResult =
                    ifGson.fromJson(paramStr, HwmConfOnOperateAIConfRecordResult.class);
                callback.onOperateAIConfRecordResult(hwmConfOnOperateAIConfRecordResult);
                break;
            }
            case 112: {
                HwmConfOnAIConfRecordStateNotify hwmConfOnAIConfRecordStateNotify =
                    ifGson.fromJson(paramStr, HwmConfOnAIConfRecordStateNotify.class);
                callback.onAIConfRecordStateNotify(hwmConfOnAIConfRecordStateNotify);
                break;
            }
            case 114: {
                HwmConfOnMicInputLevelChangeNotify notify2 =
                    ifGson.fromJson(paramStr, HwmConfOnMicInputLevelChangeNotify.class);
                callback.onMicInputLevelChangeNotify(notify2);
                break;
            }
            case 115: {
                HwmConfOnEachWndNetQualityChangeNotify notify3 =
                        ifGson.fromJson(paramStr, HwmConfOnEachWndNetQualityChangeNotify.class);
                callback.OnEachWndNetQualityChangeNotify(notify3);
                break;
            }
            case 116: {
                HwmConfOnLowNetQualityNotify notify4 =
                        ifGson.fromJson(paramStr, HwmConfOnLowNetQualityNotify.class);
                callback.OnLowNetQualityNotify(notify4);
                break;
            }
            case 117: {
                HwmConfOnAnonyEnterConfWithConfIdNotify notify6 =
                        ifGson.fromJson(paramStr, HwmConfOnAnonyEnterConfWithConfIdNotify.class);
                callback.onAnonyEnterConfWithConfIdNotify(notify6);
                break;
            }
            // Id 120 reuses HwmConfOnBookconfResult, the payload class of id 2, but delivers to
            // onBookconfCtdResult instead of onBookconfResult.
            case 120: {
                HwmConfOnBookconfResult result1 =
                        ifGson.fromJson(paramStr, HwmConfOnBookconfResult.class);
                callback.onBookconfCtdResult(result1);
                break;
            }
            case 121: {
                HwmConfOnJoinConfByIdResult result2 =
                        ifGson.fromJson(paramStr, HwmConfOnJoinConfByIdResult.class);
                callback.onJoinConfByIdResult(result2);
                break;
            }
            case 122: {
                HwmConfOnRequestVerifyCodeNotify result3 =
                        ifGson.fromJson(paramStr, HwmConfOnRequestVerifyCodeNotify.class);
                callback.onRequestVerifyCodeNotify(result3);
                break;
            }
            case 123: {
                HwmConfOnCheckNeedSliderAuthNotify notify7 =
                        ifGson.fromJson(paramStr, HwmConfOnCheckNeedSliderAuthNotify.class);
                callback.onCheckNeedSliderAuthNotify(notify7);
                break;
            }
            case 124: {
                // Id 124 parses the same class as id 117 and differs only in the callback method
                // it calls.
                HwmConfOnAnonyEnterConfWithConfIdNotify notify8 =
                        ifGson.fromJson(paramStr, HwmConfOnAnonyEnterConfWithConfIdNotify.class);
                callback.onJoinAnonymousConfByVerifyCodeNotify(notify8);
                break;
            }
            case 125:{
                HwmConfOnGetRtcSignatureResult result4 =
                        ifGson.fromJson(paramStr, HwmConfOnGetRtcSignatureResult.class);
                callback.onGetRtcSignatureResult(result4);
                break;
            }
            case 126:{
                HwmConfOnConfServerTypeNotify notify9 =
                        ifGson.fromJson(paramStr, HwmConfOnConfServerTypeNotify.class);
                callback.onConfServerTypeNotify(notify9);
                break;
            }
            case 128:{
                HwmConfOnModifyUnmuteNotify notify10 =
                        ifGson.fromJson(paramStr, HwmConfOnModifyUnmuteNotify.class);
                callback.onModifyUnmuteNotify(notify10);
                break;
            }
            case 129:{
                HwmConfOnRenameSiteNotify notify11 =
                        ifGson.fromJson(paramStr, HwmConfOnRenameSiteNotify.class);
                callback.onRenameSiteNotify(notify11);
                break;
            }
            case 130:{
                HwmConfOnMuteChatResult notify12 =
                        ifGson.fromJson(paramStr, HwmConfOnMuteChatResult.class);
                callback.onMuteChatResult(notify12);
                break;
            }
            case 131:{
                HwmConfOnReInviteResultNotify notify13 =
                        ifGson.fromJson(paramStr, HwmConfOnReInviteResultNotify.class);
                callback.onReInviteResultNotify(notify13);
                break;
            }
            case 134:{
                HwmConfOnAudienceUpdateNotify notify14 =
                        ifGson.fromJson(paramStr, HwmConfOnAudienceUpdateNotify.class);
                callback.onAudienceUpdateNotify(notify14);
                break;
            }
            case 137:{
                HwmConfOnSelfInfoNotify notify15 =
                        ifGson.fromJson(paramStr, HwmConfOnSelfInfoNotify.class);
                callback.onConfSelfInfoNotify(notify15);
                break;
            }

            // Unhandled ids end here without touching paramStr. A malformed payload for an unknown
            // id therefore never raises an exception, and the event is dropped silently.
            default:
                break;
        }
    }

    /**
     * Catches any Exception from onCallback. That covers JsonSyntaxException for bad JSON,
     * NullPointerException when no callback is set, and anything the receiver itself throws. The
     * event is lost but the caller carries on. Throwables that are Errors rather than Exceptions
     * still propagate.
     */
    public void processNotifyCallback(int id, final String paramStr) {
        try {
            onCallback(id, paramStr);
        } catch (Exception e) {
            // The stack trace goes to standard error. Nothing is returned, so the caller has no
            // signal that the event was dropped.
            e.printStackTrace();
        }
    }

    /**
     * Serializes the whole HwmConfInitParam and sends it to the same native entry as setInitParam.
     * The two differ only in who builds the JSON string.
     */
    public int initParam(HwmConfInitParam initparam) {
        return confsdkSetInitParam(ifGson.toJson(initparam));
    }

    /**
     * Passes caller-built JSON through without any check. Its keys must therefore already match
     * what the native side reads, whereas in initParam Gson derives them from field names.
     */
    public int setInitParam(String param) {
        return confsdkSetInitParam(param);
    }

    /**
     * The path string is forwarded as is, with no JSON wrapping, and the native status int is
     * returned unchanged.
     */
    public int setLogPath(String logPath) {
        return confsdkSetLogPath(logPath);
    }

    /**
     * Takes the same HwmConfInitParam type as initParam but calls a different native entry. The
     * full object is serialized, not a single platform field.
     */
    public int setPlatformType(HwmConfInitParam initparam) {
        return confsdkSetPlatformType(ifGson.toJson(initparam));
    }

    /**
     * No range check is made here; any int state is forwarded to native code.
     */
    public int setDevFoledState(int state) {
        return confsdkSetDevFoldedState(state);
    }

    /**
     * Like every object-taking wrapper, this returns only the native int. Because Gson skips null
     * fields by default, optional values in HwmCreateConfInfo are left out of the JSON by leaving
     * them null.
     */
    public int createConf(HwmCreateConfInfo createConfInfo) {
        return confsdkCreateConf(ifGson.toJson(createConfInfo));
    }

    public int bookConf(HwmBookConfInfo hwmBookConfInfo) {
        return confsdkBookConf(ifGson.toJson(hwmBookConfInfo));
    }

    /**
     * Takes the same input class and uses the same serialization as bookConf; only the native
     * entry differs.
     */
    public int bookCtdConf(HwmBookConfInfo hwmBookConfInfo) {
        return confsdkBookCtdConf(ifGson.toJson(hwmBookConfInfo));
    }

    public int modifyConf(HwmModifyConfInfo hwmModifyConfInfo) {
        return confsdkModifyConf(ifGson.toJson(hwmModifyConfInfo));
    }

    /**
     * Both strings go straight to native code as separate arguments, not wrapped in JSON.
     */
    public int checkConfIdAndConfPwd(String mConfId, String mPassword) {
        return confsdkCheckConfIdAndConfPwd(mConfId, mPassword);
    }

    /**
     * Fetches a JSON string synchronously and parses it. An empty string returns a
     * default-constructed HwmConfStateInfo rather than null. A non-empty result replaces that
     * default with Gson's parse, so the text null (four characters) still yields null.
     */
    public HwmConfStateInfo getConfStateInfo() {
        String result = confsdkGetConfStateInfo();
        HwmConfStateInfo hwmConfStateInfo = new HwmConfStateInfo();
        if (result.length() > 0) {
            hwmConfStateInfo = ifGson.fromJson(result, HwmConfStateInfo.class);
        }
        return hwmConfStateInfo;
    }

    /**
     * Follows the same empty-string rule as getConfStateInfo. The default object built first is
     * discarded whenever the native result is non-empty.
     */
    public HwmDialogStreamInfo getQosData() {
        String result = confsdkGetQosData();
        HwmDialogStreamInfo mDialogStreamInfo = new HwmDialogStreamInfo();
        if (result.length() > 0) {
            mDialogStreamInfo = ifGson.fromJson(result, HwmDialogStreamInfo.class);
        }
        return mDialogStreamInfo;
    }

    /**
     * Follows the same pattern with HwmRtcDialogStreamInfo. An empty result gives a fresh default
     * instance, and any other text is parsed by Gson.
     */
    public HwmRtcDialogStreamInfo getRtcQosData() {
        String result = confsdkGetRtcQosData();
        HwmRtcDialogStreamInfo streamInfo = new HwmRtcDialogStreamInfo();
        if (result.length() > 0) {
            streamInfo = ifGson.fromJson(result, HwmRtcDialogStreamInfo.class);
        }
        return streamInfo;
    }

    /**
     * The whole HwmJoinConfByIdParam becomes one JSON string. Its field names decide the keys the
     * native side receives.
     */
    public int joinConfById(HwmJoinConfByIdParam hwmJoinConfByIdParam) {
        return confsdkJoinConfById(ifGson.toJson(hwmJoinConfByIdParam));
    }

    /**
     * The three strings are forwarded by position. The native parameters are named sipAddress, pwd
     * and domain, so account arrives first and ip last; only the order links them.
     */
    public int registerSip(String account, String password, String ip) {
        return confsdkRegisterSip(account, password, ip);
    }

    /**
     * This is the only void wrapper. The int returned by confsdkMsgSwitchThread is discarded, so
     * callers cannot see its status.
     */
    public void msgSwitchThread() {
        confsdkMsgSwitchThread();
    }

    /**
     * Serializes HwmVideoWndBasicInfo to JSON; the native int is returned unchanged.
     */
    public int setVideWindow(HwmVideoWndBasicInfo param) {
        return confsdkSetVideoWindow(ifGson.toJson(param));
    }

    public int setVideoRender(HwmVideoRenderInfo param) {
        return confsdkSetVideoRender(ifGson.toJson(param));
    }

    /**
     * Forwards type as is and parses the returned JSON. An empty string gives a default
     * HwmDeviceInfoNotify instead of null.
     */
    public HwmDeviceInfoNotify getDeviceInfo(int type) {
        String result = confsdkGetDeviceInfo(type);
        HwmDeviceInfoNotify hwmDeviceInfoNotify = new HwmDeviceInfoNotify();
        if (result.length() > 0) {
            hwmDeviceInfoNotify = ifGson.fromJson(result, HwmDeviceInfoNotify.class);
        }
        return hwmDeviceInfoNotify;
    }

    /**
     * subConfList and unsubConfList keep no state in this class, so repeated or unbalanced calls
     * are not tracked here.
     */
    public int subConfList() {
        return confsdkSubConfList();
    }

    public int unsubConfList() {
        return confsdkUnsubConfList();
    }

    public int getConfInfo(HwmGetConfInfoParam hwmGetConfInfoParam) {
        return confsdkGetConfInfo(ifGson.toJson(hwmGetConfInfoParam));
    }

    /**
     * The conference id is an int here and in acceptConf, while cancelConf and joinConfByConfList
     * take it as a String. Callers must use the form each method declares.
     */
    public int rejectConf(int confid) {
        return confsdkRejectConf(confid);
    }

    /**
     * audioOnly is an int flag, not a boolean, and is forwarded unchanged as the second argument.
     */
    public int acceptConf(int confId, int audioOnly) {
        return confsdkAcceptConf(confId, audioOnly);
    }

    public int leaveConf() {
        return confsdkLeaveConf();
    }

    /**
     * Unlike leaveConf, this forwards an int reason code to a separate native entry.
     */
    public int leaveConfEx(int leaveReason) {
        return confsdkLeaveConfEx(leaveReason);
    }

    public int endConf() {
        return confsdkEndConf();
    }

    public int cancelConf(String confId) {
        return confsdkCancelConf(confId);
    }

    /**
     * Serializes HwmMobileRemoteViewHandleInfo; the native int is returned unchanged.
     */
    public int setMobileRemoteViewHandle(HwmMobileRemoteViewHandleInfo param) {
        return confsdkSetMobileRemoteViewHandle(ifGson.toJson(param));
    }

    public int mobileWatch(HwmMobileWatchInfo hwmMobileWatchInfo) {
        return confsdkMobileWatch(ifGson.toJson(hwmMobileWatchInfo));
    }

    /**
     * startQrCodePair and startQrCodePairForce take the same HwmStartPairParam and serialize it
     * the same way; only the native entry differs.
     */
    public int startQrCodePair(HwmStartPairParam param) {
        return confsdkStartQrCodePair(ifGson.toJson(param));
    }

    public int startQrCodePairForce(HwmStartPairParam param) {
        return confsdkStartQrCodePairForce(ifGson.toJson(param));
    }

    public int cloudRecord(HwmConfCloudRecord param) {
        return confsdkCloudRecord(ifGson.toJson(param));
    }

    /**
     * type is forwarded without a range check.
     */
    public int doWhenSimCall(int type) {
        return confsdkDoWhenSimCall(type);
    }

    /**
     * Serializes HwmAnonymousConfInfo. The same class is also sent by anonymousEnterConfWithConfId
     * to a different native entry.
     */
    public int anonymousEnterConf(HwmAnonymousConfInfo param) {
        return confsdkAnonymousEnterConf(ifGson.toJson(param));
    }

    public int linkEnterConf(HwmLinkConfInfo param) {
        return confsdkLinkEnterConf(ifGson.toJson(param));
    }

    public int setCameraOrient(int direction) {
        return confsdkSetCameraOrient(direction);
    }

    /**
     * Flags such as mute, open and isCamera1 are ints rather than booleans, and each value is
     * forwarded as is.
     */
    public int setMicMute(int mute) {
        return confsdkSetMicMute(mute);
    }

    public int setCameraSwitch(int isCamera1) {
        return confsdkSetCameraSwitch(isCamera1);
    }

    public int setHandsFree(int open) {
        return confsdkSetHandsFree(open);
    }

    /**
     * Follows the same empty-string rule as the other object getters: an empty result returns a
     * new HwmVideoHdAccelerate, and any other text is parsed.
     */
    public HwmVideoHdAccelerate getHdAccelerate() {
        String result = confsdkGetHdAccelerate();
        HwmVideoHdAccelerate hwmVideoHdAccelerate = new HwmVideoHdAccelerate();
        if (result.length() > 0) {
            hwmVideoHdAccelerate = ifGson.fromJson(result, HwmVideoHdAccelerate.class);
        }
        return hwmVideoHdAccelerate;
    }

    /**
     * The native entry behind this wrapper is confsdkMediaFlipCamera.
     */
    public int flipCamera() {
        return confsdkMediaFlipCamera();
    }

    /**
     * addAttendee and addAttendeeWithPwd use different parameter classes and native entries.
     */
    public int addAttendee(HwmAddAttendeeInfo param) {
        return confsdkAddAttendee(ifGson.toJson(param));
    }

    public int addAttendeeWithPwd(HwmAddAttendeeWithPwdParam param) {
        return confsdkAddAttendeeWithPwd(ifGson.toJson(param));
    }

    /**
     * Attendees are addressed by int id here and in hangupAttendee, while callAttendee takes a
     * String.
     */
    public int removeAttendee(int id) {
        return confsdkRemoveAttendee(id);
    }

    public int callAttendee(String attendee) {
        return confsdkCallAttendee(attendee);
    }

    public int hangupAttendee(int id) {
        return confsdkHangupAttendee(id);
    }

    public int broadcastAttendee(int id, int broadcast) {
        return confsdkBroadcastAttendee(id, broadcast);
    }

    /**
     * Takes an attendee id as well as the mute flag and forwards both in that order.
     */
    public int muteAllAttendee(int id, int mute) {
        return condsdkMuteAllAttendee(id, mute);
    }

    public int muteChat(int muteStatus) {
        return confsdkMuteChat(muteStatus);
    }

    public int muteAttendee(int id, int mute) {
        return confsdkMuteAttendee(id, mute);
    }

    /**
     * The password string goes to native code unchanged, without JSON wrapping.
     */
    public int requesetChairman(String mPassword) {
        return confsdkRequireChairman(mPassword);
    }

    public int releaseChairman() {
        return confsdkReleaseChairman();
    }

    public int transferChairman(int attendeeId) {
        return confsdkTransferChairman(attendeeId);
    }

    public int setAttendeeUnmute(int attendeeId) {
        return confsdkSetAttendeeUnmute(attendeeId);
    }

    /**
     * attendeeId comes first, then the int flag isHandsup.
     */
    public int attendeeHandsUp(int attendeeId, int isHandsup) {
        return condsdkAttendeeHandsUp(attendeeId, isHandsup);
    }

    public int attendeeChangeName(String name) {
        return confsdkAttendeeChangeName(name);
    }

    /**
     * oneKeyEnterConf and oneKeyEnterConfEx take different parameter classes and reach separate
     * native entries.
     */
    public int oneKeyEnterConf(HwmOneKeyEnterConfParam param) {
        return confsdkOneKeyEnterConf(ifGson.toJson(param));
    }

    public int oneKeyEnterConfEx(HwmOneKeyEnterConfParamEx param) {
        return confsdkOneKeyEnterConfEx(ifGson.toJson(param));
    }

    public int joinConfByConfList(String confId) {
        return confsdkJoinConfByConfList(confId);
    }

    /**
     * startCall and startCallEx both serialize HwmStartCallInfo; only the native entry differs.
     */
    public int startCall(HwmStartCallInfo hwmStartCallInfo) {
        return confsdkStartCall(ifGson.toJson(hwmStartCallInfo));
    }

    public int startCallEx(HwmStartCallInfo hwmStartCallInfo) {
        return confsdkStartCallEx(ifGson.toJson(hwmStartCallInfo));
    }

    /**
     * callId is the first argument and the int flag the second. acceptTransferVideo uses the
     * opposite order.
     */
    public int acceptCall(int callId, int isAccepted) {
        return confsdkAcceptCall(callId, isAccepted);
    }

    public int acceptCallEx(HwmAcceptCallParamEx hwmAcceptCallParamEx) {
        return confsdkAcceptCallEx(ifGson.toJson(hwmAcceptCallParamEx));
    }

    public int endCall(int callId) {
        return confsdkEndCall(callId);
    }

    /**
     * userId is forwarded as the single native argument, which the native declaration names
     * callId.
     */
    public int transferVideoAndAudio(int userId) {
        return confsdkTransferVideoAndAudio(userId);
    }

    public int transferVideoAndAudioEx(HwmTransferVideoAndAudioParamEx param) {
        return confsdkTransferVideoAndAudioEx(ifGson.toJson(param));
    }

    /**
     * isAccept comes first and callId second, the reverse of acceptCall.
     */
    public int acceptTransferVideo(int isAccept, int callId) {
        return confsdkAcceptTransferVideo(isAccept, callId);
    }

    public int acceptTransferVideoEx(HwmAcceptTransferVideoParamEx param) {
        return confsdkAcceptTransferVideoEx(ifGson.toJson(param));
    }

    /**
     * Uses the same HwmCreateConfInfo class as createConf but sends it to a different native
     * entry.
     */
    public int callTransToConf(HwmCreateConfInfo createConfInfo) {
        return confsdkCallTransToConf(ifGson.toJson(createConfInfo));
    }

    public int setFaceBeauty(int level) {
        return confsdkSetFaceBeauty(level);
    }

    public int changeVmrInfo(HwmChangeVmrInfo hwmChangeVmrInfo) {
        return confsdkChangeVmrInfo(ifGson.toJson(hwmChangeVmrInfo));
    }

    public int videoControl(HwmVideoControlParam param) {
        return confsdkVideoControl(ifGson.toJson(param));
    }

    /**
     * width and high are forwarded as is, with no range or ratio check.
     */
    public int openPreview(int width, int high) {
        return confsdkOpenPreview(width, high);
    }

    public int closePreview() {
        return confsdkClosePreview();
    }

    public int endQrCodePair() {
        return confsdkEndQrCodePair();
    }

    /**
     * joinPairConf and setSelfInfo pass caller-supplied strings straight through. Any JSON they
     * need must be built by the caller.
     */
    public int joinPairConf(String param) {
        return confsdkJoinPairConf(param);
    }

    public int setSelfInfo(String selfInfo) {
        return confsdkSetSelfInfo(selfInfo);
    }

    public int setHasOtherAudioDev(int param) {
        return confsdkSetHasOtherAudioDev(param);
    }

    /**
     * Returns only the native int; no list is returned through this method.
     */
    public int getVmrList() {
        return confsdkGetVmrList();
    }

    public int avcWatchAttendee(int attendee) {
        return confsdkAvcWatchAttendee(attendee);
    }

    public int switchAudioChipEncrypt(int param) {
        return confsdkSwitchAudioChipEncrypt(param);
    }

    public int switchAudioAutoRouter(int param) {
        return confsdkSwitchAudioAutoRouter(param);
    }

    public int getCorpPstn() {
        return confsdkGetCorpPstn();
    }

    /**
     * lockConf and lockShare forward an int lock flag to separate native entries.
     */
    public int lockConf(int lock) {
        return confsdkLockConf(lock);
    }

    public int lockShare(int lock) {
        return confsdkLockShare(lock);
    }

    /**
     * Unlike the object getters, this returns the native int directly with no JSON parsing.
     */
    public int getAIConfRecordprivilege() {
        return confsdkGetAIConfRecordPrivilege();
    }

    public int aiConfRecord(int enable) {
        return confsdkAIConfRecord(enable);
    }

    /**
     * Unlike acceptConf, this packs the three arguments into one HwmAcceptConfParamEx. They reach
     * native code as a single JSON string whose keys follow that class's fields.
     */
    public int acceptConfEx(int confId, int audioOnly, HwmDeviceState param) {
        HwmAcceptConfParamEx hwmAcceptConfParamEx = new HwmAcceptConfParamEx(confId, audioOnly, param);
        return confsdkAcceptConfEx(ifGson.toJson(hwmAcceptConfParamEx));
    }

    public int setSrModulesPath(String path){
        return confsdkSetSrModulesPath(path);
    }

    public int anonymousEnterConfWithConfId(HwmAnonymousConfInfo param) {
        return confsdkAnonymousEnterConfWithConfId(ifGson.toJson(param));
    }

    /**
     * Both ints are forwarded in the order confId, then verifyType.
     */
    public int requestVerifyCode(int confId, int verifyType) {
        return confsdkRequestVerifyCode(confId, verifyType);
    }

    public int checkNeedSliderAuth(String confId, String confPwd) {
        return confsdkCheckNeedSliderAuth(confId, confPwd);
    }

    public int joinAnonymousConfByVerifyCode(String verifyCode) {
        return confsdkJoinAnonymousConfByVerifyCode(verifyCode);
    }

    /**
     * Takes the same HwmLinkConfInfo as linkEnterConf but calls
     * confsdkLinkEnterConfWithVerifycode.
     */
    public int joinConfByLink(HwmLinkConfInfo param) {
        return confsdkLinkEnterConfWithVerifycode(ifGson.toJson(param));
    }

    public int getEnableSuperResolution() {
        return confsdkGetEnableSuperResolution();
    }

    /**
     * This is the only wrapper that hands a Java object, the Context, to native code, rather than
     * JSON or primitives.
     */
    public int SetAndroidObjects(Context mContext){
        return confsdkSetAndroidObjects(mContext);
    }

    public int refreshSlider(){
        return confsdkRefreshSlider();
    }

    public int setHighResolutionPriority(int priority){
        return confsdkSetHighResolutionPriority(priority);
    }

    //jni
    private native int confsdkJniUninit();

    /**
     * JNI binds each declaration by class, method name and parameter types, or through
     * registration in native code. Renaming, retyping or moving one breaks the link, and the first
     * call then throws UnsatisfiedLinkError. String parameters carry either JSON built by Gson in
     * the wrappers above or raw text passed through.
     */
    private native int confsdkSetInitParam(String param);

    private native int confsdkSetLogPath(String logPath);

    private native int confsdkSetPlatformType(String initparam);

    private native int confsdkSetDevFoldedState(int state);

    private native int confsdkSetVideoWindow(String param);

    private native int confsdkSetVideoRender(String param);

    private native int confsdkSetMobileRemoteViewHandle(String param);

    private native int confsdkMsgSwitchThread();

    private native int confsdkCreateConf(String confname);

    private native int confsdkBookConf(String hwmBookConfInfo);

    private native int confsdkBookCtdConf(String hwmBookConfInfo);

    private native int confsdkModifyConf(String param);

    private native int confsdkCheckConfIdAndConfPwd(String confId, String pwd);

    /**
     * These natives, along with confsdkGetDeviceInfo, return JSON text instead of a status int.
     * Their wrappers treat an empty string as no data and return a default object.
     */
    private native String confsdkGetConfStateInfo();

    private native String confsdkGetQosData();

    private native String confsdkGetHdAccelerate();

    private native String confsdkGetRtcQosData();

    private native int confsdkJoinConfById(String confInfo);

    /**
     * The parameter names here differ from the wrapper's account, password and ip; only the
     * position of each argument matters.
     */
    private native int confsdkRegisterSip(String sipAddress, String pwd, String domain);

    private native String confsdkGetDeviceInfo(int type);

    private native int confsdkSubConfList();

    private native int confsdkUnsubConfList();

    private native int confsdkGetConfInfo(String dto);

    private native int confsdkRejectConf(int confId);

    private native int confsdkAcceptConf(int confId, int isAudioOnly);

    private native int confsdkLeaveConf();

    private native int confsdkLeaveConfEx(int param);

    private native int confsdkEndConf();

    private native int confsdkCancelConf(String confId);

    private native int confsdkMobileWatch(String param);

    private native int confsdkStartQrCodePair(String param);

    private native int confsdkStartQrCodePairForce(String param);

    private native int confsdkCloudRecord(String param);

    private native int confsdkDoWhenSimCall(int type);

    private native int confsdkAnonymousEnterConf(String param);

    private native int confsdkLinkEnterConf(String param);

    private native int confsdkSetCameraOrient(int direction);

    private native int confsdkSetMicMute(int mute);

    private native int confsdkSetCameraSwitch(int isCamera1);

    private native int confsdkSetHandsFree(int open);

    private native int confsdkMediaFlipCamera();

    private native int confsdkAddAttendee(String attendeeInfoList);

    private native int confsdkAddAttendeeWithPwd(String param);

    private native int confsdkRemoveAttendee(int id);

    private native int confsdkCallAttendee(String attendee);

    private native int confsdkHangupAttendee(int id);

    private native int confsdkBroadcastAttendee(int id, int broadcast);

    private native int condsdkMuteAllAttendee(int id, int mute);

    private native int confsdkMuteChat(int muteStatus);

    private native int confsdkMuteAttendee(int id, int mute);

    private native int confsdkRequireChairman(String pwd);

    private native int confsdkReleaseChairman();

    private native int confsdkTransferChairman(int attendeeId);

    private native int confsdkSetAttendeeUnmute(int attendeeId);

    private native int condsdkAttendeeHandsUp(int attendeeId, int isHandsup);

    private native int confsdkAttendeeChangeName(String name);

    private native int confsdkOneKeyEnterConf(String param);

    private native int confsdkOneKeyEnterConfEx(String param);

    private native int confsdkJoinConfByConfList(String confId);

    private native int confsdkStartCall(String params);

    private native int confsdkStartCallEx(String param);

    /**
     * The second parameter is named voiceOnly here, while acceptCall passes its isAccepted
     * argument into this position.
     */
    private native int confsdkAcceptCall(int callId, int voiceOnly);

    private native int confsdkAcceptCallEx(String param);

    private native int confsdkEndCall(int callId);

    private native int confsdkTransferVideoAndAudio(int callId);

    private native int confsdkTransferVideoAndAudioEx(String param);

    private native int confsdkAcceptTransferVideo(int isAccept, int callId);

    private native int confsdkAcceptTransferVideoEx(String param);

    private native int confsdkCallTransToConf(String hwmCreateConfInfo);

    private native int confsdkSetFaceBeauty(int level);

    private native int confsdkChangeVmrInfo(String hwmChangeVmrInfo);

    private native int confsdkVideoControl(String param);

    private native int confsdkOpenPreview(int width, int high);

    private native int confsdkClosePreview();

    private native int confsdkEndQrCodePair();

    private native int confsdkJoinPairConf(String param);

    private native int confsdkSetSelfInfo(String selfInfo);

    private native int confsdkSetHasOtherAudioDev(int param);

    private native int confsdkGetVmrList();

    private native int confsdkAvcWatchAttendee(int attendee);

    private native int confsdkSwitchAudioChipEncrypt(int param);

    private native int confsdkSwitchAudioAutoRouter(int param);

    private native int confsdkGetCorpPstn();

    private native int confsdkLockConf(int lock);

    private native int confsdkLockShare(int lock);

    private native int confsdkGetAIConfRecordPrivilege();

    private native int confsdkAIConfRecord(int enable);

    /**
     * Receives the JSON of HwmAcceptConfParamEx built in acceptConfEx.
     */
    private native int confsdkAcceptConfEx(String param);
    private native int confsdkSetSrModulesPath(String path);

    private native int confsdkAnonymousEnterConfWithConfId(String param);

    private native int confsdkRequestVerifyCode(int confId, int verifyType);

    private native int confsdkCheckNeedSliderAuth(String confId, String confPwd);

    private native int confsdkJoinAnonymousConfByVerifyCode(String verifyCode);

    private native int confsdkLinkEnterConfWithVerifycode(String param);

    private native int confsdkGetEnableSuperResolution();

    /**
     * Receives a Java object rather than a String or int. Under JNI rules, this reference stays
     * valid only for the duration of the call unless native code turns it into a global reference.
     */
    private native int confsdkSetAndroidObjects(Context mContext);

    private native int confsdkRefreshSlider();

    private native int confsdkSetHighResolutionPriority(int priority);

}

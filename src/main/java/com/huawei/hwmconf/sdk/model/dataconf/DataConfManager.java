/*
 * Keeps one process-wide DataConfManager that owns at most one DataConfService for a data
 * conference and relays that service's callbacks to registered DataConfListener objects. The
 * manager tracks the current share component in shareType and the share state in sharedStatus. The
 * component-specific start, receive and stop callbacks notify listeners only when the event
 * matches shareType, and notifyShareViewStatus turns a status into onDataStart, onDataRecv or
 * onDataStop. startJoinDataConf creates the service; leaveDataConference, or
 * terminateDataConference after a delay, drops it through clearDataConf, which restores the
 * default share fields. The public delegating methods do nothing, or return a default, while no
 * service exists.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import android.os.Handler;

import com.huawei.conflogic.HwmConfBigParamInfo;
import com.huawei.hwmconf.sdk.DataConfListener;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.meeting.ConfExtendAsParamMsg;
import com.huawei.meeting.ConfInstance;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConfManager implements DataConfCallback {
    private static final String TAG = DataConfManager.class.getSimpleName();
    /**
     * volatile is what makes the double-checked locking in getIns correct: without it, another
     * thread could see a non-null reference to a partly constructed object.
     */
    private static volatile DataConfManager instance = null;
    /**
     * Non-null from startJoinDataConf until clearDataConf. It doubles as the in-conference guard
     * for notifyShareViewStatus, isWbSharing and every delegating method.
     */
    private DataConfService multiConfService = null;
    /**
     * Set by onStartRecvWhiteBoard. Cleared by onStartShareDesktop, onStopWhiteBoard and
     * clearDataConf. Callers see it only through isWbSharing, which also requires a live service.
     */
    private boolean isWhiteBoardShare = false;
    // Shared status: 1 = started, 2 = receiving, 3 = paused, 4 = stopped
    private int sharedStatus = 4;
    // Share type: 1 = document, 2 = desktop, 512 = whiteboard
    private int shareType = 2;
    /**
     * This field and the next two are changed only through their setters; nothing in this class
     * reads them. clearDataConf does not reset them.
     */
    private boolean isDataConfJoined = false;
    private int joinDataConfResult = -1;
    private boolean isDisconnected = false;

    /**
     * Copy-on-write iteration works on a snapshot, so a listener that adds or removes listeners
     * from inside a callback causes no ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<DataConfListener> mDataConfListenerList = new CopyOnWriteArrayList<>();

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from both constructing one.
     */
    public static DataConfManager getIns() {
        if (instance == null) {
            synchronized (DataConfManager.class) {
                if (instance == null) {
                    instance = new DataConfManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized makes the contains check and the add one step, so two threads cannot register
     * the same listener twice. A null listener is ignored.
     */
    public synchronized void addListener(DataConfListener listener) {
        if (listener != null && !mDataConfListenerList.contains(listener)) {
            mDataConfListenerList.add(listener);
        }
    }

    public synchronized void removeListener(DataConfListener listener) {
        mDataConfListenerList.remove(listener);
    }

    private DataConfManager() {
    }

    /**
     * The start event is recorded before the guard, so a repeated call logs a start even though it
     * changes nothing. A second join while a service exists is ignored until leave or a completed
     * terminate clears it.
     */
    public void startJoinDataConf(HwmConfBigParamInfo confBigParamInfo) {
        HCLog.i(TAG, " startJoinDataConf ");
        CommonUtil.getInst().UTStartEvent("ut_index_join_data_conf", 23);
        if (multiConfService != null) {
            HCLog.i(TAG, "multiConfService not null");
            return;
        }
        // The service receives this manager as its callback, so its events come back through the
        // DataConfCallback methods below.
        multiConfService = new DataConfService(this);
        multiConfService.startJoinDataConf(confBigParamInfo);
    }

    /**
     * Unlike terminateDataConference, this clears state at once, so a new join can follow
     * immediately.
     */
    public void leaveDataConference() {
        if (multiConfService != null) {
            HCLog.i(TAG, "leave DataConfService, multiConfService is not null.");
            multiConfService.leaveConf();
            clearDataConf();
        }
    }

    public boolean isAsComponentLoaded() {
        if (multiConfService != null) {
            return multiConfService.isAsComponentLoaded();
        }

        return false;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. State is cleared 4000 ms later even when no service exists. A startJoinDataConf
     * made within that window keeps its service, and the delayed clear is then skipped.
     */
    public void terminateDataConference() {
        // The captured reference lets the delayed task check identity rather than presence.
        // Example: terminate with service A, then within 4000 ms leaveDataConference nulls it and
        // startJoinDataConf creates B; at 4000 ms B differs from A, so B survives. With no service
        // at terminate and none created since, null equals null and the clear still runs.
        final DataConfService terminatedService = multiConfService;
        if (multiConfService != null) {
            multiConfService.terminateConf();
        }
        new Handler().postDelayed(() -> {
            if (multiConfService == terminatedService) {
                clearDataConf();
            }
        }, 4000L);
    }

    @Override
    public void onJoinConfResponse(int result) {
        if (result != 0) {
            return;
        }
        HwmUtilSpecialParam utilSpecialParam = new HwmUtilSpecialParam();
        utilSpecialParam.setEventId(1);
        utilSpecialParam.setArg1("ut_event_join_data_conf");
        utilSpecialParam.setArg2("1");
        CommonUtil.getInst().UTFinishEvent("ut_index_join_data_conf", 23, utilSpecialParam);
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onJoinDataConfSuccess();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onAsComponentLoaded() {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onAsComponentLoaded();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onJoinConfFail() {
        // Same finish event as a successful join, but Arg2 is "0" instead of "1".
        HwmUtilSpecialParam utilSpecialParam = new HwmUtilSpecialParam();
        utilSpecialParam.setEventId(1);
        utilSpecialParam.setArg1("ut_event_join_data_conf");
        utilSpecialParam.setArg2("0");
        CommonUtil.getInst().UTFinishEvent("ut_index_join_data_conf", 23, utilSpecialParam);
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onJoinDataConfFail();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onComponentLoaded(int type) {
        HCLog.i(TAG, "onComponentLoaded enter.");
        if (type == 8) {
            if (multiConfService != null) {
                multiConfService.getVideoDeviceInfo();
            }
        }
    }

    @Override
    public void onDesktopDataRecv() {
        // Desktop data counts as receiving (status 2) only while the current component is 2.
        if (shareType != 2) {
            HCLog.i(TAG, "onDesktopDataRecv enter. shareType is not IID_COMPONENT_AS"
                    + ". shareType : " + shareType);
            return;
        }
        notifyShareViewStatus(2);
    }

    @Override
    public void onSharedMemberChanged(int sharedType, int status, HashMap<String, String> values) {
        // A sharedType of 0 passes as well as an exact match. Example: with shareType 512,
        // sharedType 2 is dropped, while 0 and 512 are forwarded.
        if (sharedType != shareType && sharedType != 0) {
            HCLog.w(TAG, "onSharedMemberChanged. sharedType : " + sharedType
                    + " current shareType: " + shareType);
            return;
        }
        String userId = "";
        String accountId = "";
        String devType = "";
        // The empty defaults apply only when the map is null. A map without a key yields null for
        // that field.
        if (null != values) {
            userId = values.get("userId");
            accountId = values.get("userName");
            devType = values.get("deviceType");
        }
        HCLog.i(TAG, "onSharedMemberChanged sharedType : " + sharedType + ", memberStatus : " + status
                + ",userId : " + StringUtil.formatString(userId)
                + ",deviceType : " + devType);
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onSharedMemberChanged(status, userId, accountId, devType);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onMobilePingCallback() {
        HCLog.i(TAG, "onMobilePingCallback");
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onMobilePingCallback();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onAnnotStateChange(int sharedType, long state) {
        // Unlike onSharedMemberChanged, there is no exemption for 0 here; only an exact match is
        // forwarded.
        if (sharedType != shareType) {
            HCLog.w(TAG, "onAnnotStateChange. sharedType : " + sharedType
                    + " current shareType: " + shareType);
            return;
        }
        HCLog.i(TAG, "onAnnotStateChange action: " + state + " sharedType: " + sharedType);
        for (DataConfListener listener : mDataConfListenerList) {
            try {
                listener.onAnnotStateChange(state);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onPageSizeChange(int mode, int board) {
        HCLog.i(TAG, "onPageSizeChange ");
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onPageSizeChange(mode, board);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public boolean onStartShareDesktop() {
        HCLog.i(TAG, "onStartShareDesktop enter " + "shareType : " + shareType);
        if (shareType == 2) {
            isWhiteBoardShare = false;
            notifyShareViewStatus(1);
            return true;
        }
        return false;
    }

    @Override
    public void onStopShareDesktop() {
        HCLog.i(TAG, "onStopShareDesktop enter shareType : " + shareType + " sharedStatus: " + sharedStatus);
        // The sharedStatus check stops a second onDataStop when the share has already stopped.
        if (shareType == 2 && sharedStatus != 4) {
            notifyShareViewStatus(4);
        }
    }

    @Override
    public void onPauseShareDesktop() {
        HCLog.i(TAG, "onPauseShareDesktop enter shareType : " + shareType);
        // Status 3 is stored in sharedStatus, but notifyShareViewStatus has no listener call for
        // it, so listeners hear nothing and isOtherSharing turns false.
        if (shareType == 2) {
            notifyShareViewStatus(3);
        }
    }

    @Override
    public boolean onStartDocShare() {
        HCLog.i(TAG, "onStartDocShare enter shareType : " + shareType);
        // Accepted only while the document component (1) is current. Other components return false
        // and leave the status unchanged.
        if (shareType == 1) {
            notifyShareViewStatus(1);
            return true;
        }
        return false;
    }

    @Override
    public void onDocPageChange() {
        HCLog.i(TAG, "onDocPageChange enter " + "shareType : " + shareType);
        if (shareType == 1) {
            notifyShareViewStatus(2);
        }
    }

    @Override
    public void onStopDocShare() {
        HCLog.i(TAG, "onStopDocShare enter shareType : " + shareType + " sharedStatus: " + sharedStatus);
        if (shareType == 1 && sharedStatus != 4) {
            notifyShareViewStatus(4);
        }
    }

    @Override
    public boolean onStartRecvWhiteBoard() {
        HCLog.i(TAG, "onStartRecvWhiteBoard enter shareType : " + shareType);
        // Accepted only after onComponentChange or requestWhiteBoardToken has set shareType to
        // 512.
        if (shareType == 512) {
            isWhiteBoardShare = true;
            notifyShareViewStatus(1);
            return true;
        }
        return false;
    }

    @Override
    public void onStartWhiteBoard() {
        // Only logs; receiving whiteboard data is driven by onStartRecvWhiteBoard and
        // onWhiteBoardChange.
        HCLog.i(TAG, "enter onStartWhiteBoard");
    }

    @Override
    public void onWhiteBoardChange() {
        if (shareType != 512) {
            HCLog.i(TAG, "onWhiteBoardChange enter. shareType is not IID_COMPONENT_WB. shareType : " + shareType);
            return;
        }
        notifyShareViewStatus(2);
    }

    @Override
    public void onWhiteBoardStateChange(int state) {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onWhiteBoardStateChange(state);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onScreenShareStateChange(int state) {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onScreenShareStateChange(state);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onAsGetCodecInfo(ConfExtendAsParamMsg asCodecInfo) {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onAsGetCodecInfo(asCodecInfo);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void asAttach(int callId) {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.asAttach(callId);
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void updateAnnotationDrawingView() {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.updateAnnotationDrawingView();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onDisconnect() {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onDisconnect();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onReconnect() {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onReconnect();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onStopWhiteBoard() {
        HCLog.i(TAG, "onStopWhiteBoard enter shareType : " + shareType + " sharedStatus: " + sharedStatus);
        // The whiteboard flag is cleared whatever the current component, but a stop is signalled
        // only for component 512 and a status that is not already 4.
        isWhiteBoardShare = false;
        if (shareType == 512
                && sharedStatus != 4) {
            notifyShareViewStatus(4);
        }
    }

    /**
     * The parameter shadows the field. Without a service, the call returns before storing, so the
     * field keeps its old value. The value is stored before the loop so that listeners calling
     * isOtherSharing see the new state.
     */
    private void notifyShareViewStatus(int sharedStatus) {
        if (multiConfService == null) {
            HCLog.i(TAG, "multiConfService is null.");
            return;
        }
        this.sharedStatus = sharedStatus;
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                if (sharedStatus == 4) {
                    callback.onDataStop();
                } else if (sharedStatus == 1) {
                    callback.onDataStart();
                } else if (sharedStatus == 2) {
                    callback.onDataRecv();
                }
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onComponentChange(int shareType) {
        HCLog.i(TAG, "onComponentChange enter, the component: " + shareType);
        this.shareType = shareType;
        // Any component other than desktop, document or whiteboard ends the current share
        if (shareType != 2
                && shareType != 1
                && shareType != 512) {
            // Setting the field here keeps the status at 4 even when notifyShareViewStatus returns
            // early because no service exists.
            sharedStatus = 4;
            HCLog.i(TAG, "sharedStatus is: " + sharedStatus + "; shareType is: " + this.shareType);
            notifyShareViewStatus(sharedStatus);
        }
    }

    /**
     * Called by onConfLeave and available to outside callers. The payload is a JSON object with
     * keys msgname, errCode and type.
     */
    public void notifyUiCloseCall(int errorcode) {
        HCLog.i(TAG, "notify Ui Close Call.");
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgname", "closecall");
            obj.put("errCode", errorcode);
            obj.put("type", "closecall");
            // The catch blocks sit outside the loop, so an exception from one listener skips every
            // later listener, and it is logged only at info level.
            for (DataConfListener callback : mDataConfListenerList) {
                callback.onNontifyUiCloseCall(obj.toString());
            }
        } catch (JSONException e) {
            HCLog.i(TAG, "send callback json error " + obj.toString());
        } catch (Exception e) {
            HCLog.i(TAG, "send callback error " + obj.toString());
        }
    }

    @Override
    public void onReGetBigParam(String jstring) {
        HCLog.i(TAG, "onReGetBigParam start");
        for (DataConfListener callback : mDataConfListenerList) {
            callback.onReGetBigParam(jstring);
        }
    }

    @Override
    public void onConfLeave(int reason) {
        notifyUiCloseCall(reason);
        if (reason == 3 && isOtherSharing()) {
            for (DataConfListener callback : mDataConfListenerList) {
                callback.onConfLeaveWhenRecving();
            }
        }
    }

    /**
     * Restores the field initializer values for the service and share fields. The joined,
     * disconnected and join-result fields keep their values.
     */
    private void clearDataConf() {
        HCLog.i(TAG, "clear Data Conf enter.");
        if (multiConfService != null) {
            multiConfService = null;
        }
        isWhiteBoardShare = false;
        sharedStatus = 4;
        shareType = 2;
    }

    /**
     * Read by callers to learn which component the share callbacks currently accept; it is 2 after
     * clearDataConf.
     */
    public int getShareType() {
        return shareType;
    }

    /**
     * Delegating methods from here on forward to the current service and do nothing without one.
     */
    public void controlBfcpRender(float x, float y, float zoomLevel) {
        if (multiConfService != null) {
            multiConfService.controlBfcpRender(x, y, zoomLevel);
        }
    }

    @Override
    public void onBfcpStop() {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.onBfcpStop();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void asAttachSuccess() {
        for (DataConfListener callback : mDataConfListenerList) {
            try {
                callback.asAttachSuccess();
            } catch (RuntimeException e) {
                HCLog.e(TAG, e.toString());
            }
        }
    }

    public void annotSetPen(int penType, int colorId, int depth) {
        if (multiConfService != null) {
            multiConfService.annotSetPen(penType, colorId, depth);
        }
    }

    public void annotSetParam(long paramKey, long paramValue) {
        if (multiConfService != null) {
            multiConfService.annotSetParam(paramKey, paramValue);
        }
    }

    /**
     * Returns 0 when no service exists, so callers cannot tell that apart from a user ID that is
     * 0.
     */
    public long getUserId() {
        if (multiConfService != null) {
            return multiConfService.getMyUserID();
        }

        return 0L;
    }

    public void requestWhiteBoardToken() {
        if (multiConfService != null) {
            // The component is set to whiteboard before the request, so the whiteboard callbacks
            // that follow pass their shareType checks. Without a service the component is not
            // changed.
            shareType = 512;
            multiConfService.requestWhiteBoardToken();
        }
    }

    public void requestScreenShareToken() {
        if (multiConfService != null) {
            multiConfService.requestScreenShareToken();
        }
    }

    public void releaseScreenShareToken() {
        if (multiConfService != null) {
            multiConfService.releaseScreenShareToken();
        }
    }

    public void setPageSize(int mode, int areaRation) {
        if (multiConfService != null) {
            multiConfService.setPageSize(mode, areaRation);
        }
    }

    public void stopWhiteBoard() {
        if (multiConfService != null) {
            multiConfService.stopWhiteBoard();
        }
    }

    public void setDataCodecVersion() {
        if (multiConfService != null) {
            multiConfService.setDataCodecVersion();
        }
    }

    public void getDataConfCodeInfo() {
        HCLog.i(TAG, "Enter getDataConfCodeInfo");
        if (multiConfService != null) {
            multiConfService.getDataConfCodeInfo();
        }
    }

    /**
     * Null when no service exists; callers must check.
     */
    public ConfInstance getConfInstance() {
        if (multiConfService != null) {
            return multiConfService.getConfInstance();
        }
        return null;
    }

    /**
     * Asks the service directly, unlike isWbSharing, which reads the local flag.
     */
    public boolean isStartWhiteBoardShare() {
        if (multiConfService != null) {
            return multiConfService.isStartWhiteBoardShare();
        }
        return false;
    }

    /**
     * True for status 1 or 2 and false for 3 or 4. It does not check for a service, so it reflects
     * the last stored status.
     */
    public boolean isOtherSharing() {
        return sharedStatus == 1
                || sharedStatus == 2;
    }
    public boolean isWbSharing() {
        // Without a service this is false even if the flag was left set.
        if (multiConfService == null) {
            return false;
        }
        return isWhiteBoardShare;
    }

    public boolean isDataConfJoined() {
        return isDataConfJoined;
    }

    public void setDataConfJoined(boolean has) {
        isDataConfJoined = has;
    }
    public boolean isDisconnected() {
        return isDisconnected;
    }

    public void setDisconnected(boolean disconnected) {
        isDisconnected = disconnected;
    }

    /**
     * -1 until a caller sets it; the manager itself never writes this field.
     */
    public int getJoinDataConfResult() {
        return joinDataConfResult;
    }

    public void setJoinDataConfResult(int joinDataConfResult) {
        this.joinDataConfResult = joinDataConfResult;
    }
}

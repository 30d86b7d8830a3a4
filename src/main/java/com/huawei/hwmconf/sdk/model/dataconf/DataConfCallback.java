/*
 * Declares each event the data conference reports to its manager as one method; an implementer
 * receives join results, component loading, desktop, document and whiteboard sharing, annotation
 * state, codec info and connection loss or return.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import com.huawei.meeting.ConfExtendAsParamMsg;
import java.util.HashMap;

/**
 * Notifications of the data conference (sharing, whiteboard, annotation, connection) to its manager.
 */
public interface DataConfCallback {
    void onJoinConfResponse(int result);

    void onAsComponentLoaded();

    void onJoinConfFail();

    void onComponentLoaded(int type);

    void onDesktopDataRecv();

    /**
     * values carries further data of the change as string keys and values.
     */
    void onSharedMemberChanged(int sharedType, int status, HashMap<String, String> values);

    void onMobilePingCallback();

    void onAnnotStateChange(int sharedType, long state);

    void onPageSizeChange(int mode, int board);

    /**
     * onStartShareDesktop, onStartDocShare and onStartRecvWhiteBoard return a boolean to the
     * notifier, so an implementer answers these events rather than only observing them.
     */
    boolean onStartShareDesktop();

    void onStopShareDesktop();

    void onPauseShareDesktop();

    boolean onStartDocShare();

    void onDocPageChange();

    void onStopDocShare();

    boolean onStartRecvWhiteBoard();

    void onStartWhiteBoard();

    void onWhiteBoardChange();

    void onWhiteBoardStateChange(int state);

    void onScreenShareStateChange(int state);

    void onAsGetCodecInfo(ConfExtendAsParamMsg asCodecInfo);

    void asAttach(int callId);

    void updateAnnotationDrawingView();

    void onDisconnect();

    void onReconnect();

    void onStopWhiteBoard();

    void onComponentChange(int shareType);

    void onReGetBigParam(String jstring);

    void onConfLeave(int reason);

    void onBfcpStop();

    void asAttachSuccess();
}

/*
 * Unlike CallListener, these methods carry the SDK's own types: an ended call arrives as
 * HwmCallRecordInfo rather than a CallInfo, and connect arrives with a parameter object. The video
 * add and remove requests also carry a request type.
 */
package com.huawei.hwmconf.sdk.model.call;

import com.huawei.conflogic.HwmCallRecordInfo;
import com.huawei.conflogic.HwmConfOnCallConnectedNotify;
import com.huawei.conflogic.HwmConfOnCallIncommingNotify;

/**
 * The call notifications of the conference SDK (TupConfSDKManager hands them on).
 */
public interface CallCallback {
    /**
     * One method with a view type and an event code, where CallListener has separate local and
     * remote refresh methods.
     */
    void onVideoRefreshView(int type, int event);

    void onVideoDecodeSuccess();

    void onCallIncoming(HwmConfOnCallIncommingNotify.Param param);

    void onCallConnected(HwmConfOnCallConnectedNotify.Param param);

    void onCallEnded(HwmCallRecordInfo hwmCallRecordInfo);

    void onAddVideoRequest(int requestType);

    void onDelVideoRequest(int requestType);

    void onModifyVideoResult(int reasonCode);

    void onCallSessionModify(int callType);

    void onCallTransToConfNotify();

    void onCallTransToConfResult(int result);

    void onStopCallRingNotify();

    void onLowVideoBwNotify(int msgType);
}

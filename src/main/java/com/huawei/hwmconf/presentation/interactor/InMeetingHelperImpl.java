/*
 * Builds one instance of each helper in the constructor, all sharing the same view, and hands them
 * out through getters that always return those instances. The common helper holds the meeting and
 * call helpers, so its menu and QoS work go through them.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.view.InMeetingView;

/**
 * Makes the meeting screen's helpers, all working on its view.
 */
public class InMeetingHelperImpl implements InMeetingHelper {
    private final ConfHelper confHelper;
    private final CallHelper callHelper;
    private final DeviceHelper deviceHelper;
    private final ShareHelper shareHelper;
    private final DataConfHelper dataConfHelper;
    private final CommonHelper commonHelper;
    private final ChatHelper chatHelper;

    public InMeetingHelperImpl(InMeetingView inMeetingView) {
        confHelper = new ConfHelperImpl(inMeetingView);
        // The call helper has a no-argument constructor and gets the view through its field, which
        // is set before the helper is stored.
        CallHelperImpl call = new CallHelperImpl();
        call.mInMeetingView = inMeetingView;
        callHelper = call;
        deviceHelper = new DeviceHelperImpl(inMeetingView);
        shareHelper = new ShareHelperImpl(inMeetingView);
        dataConfHelper = new DataConfHelperImpl(inMeetingView);
        // Must come after the meeting and call helpers, which it takes as arguments; built
        // earlier, it would receive nulls.
        commonHelper = new CommonHelperImpl(inMeetingView, confHelper, callHelper);
        chatHelper = new ChatHelperImpl(inMeetingView);
    }

    @Override
    public ConfHelper getConfHelper() {
        return confHelper;
    }

    @Override
    public CallHelper getCallHelper() {
        return callHelper;
    }

    @Override
    public DeviceHelper getDeviceHelper() {
        return deviceHelper;
    }

    @Override
    public ShareHelper getShareHelper() {
        return shareHelper;
    }

    @Override
    public DataConfHelper getDataConfHelper() {
        return dataConfHelper;
    }

    @Override
    public CommonHelper getCommonHelper() {
        return commonHelper;
    }

    @Override
    public ChatHelper getChatHelper() {
        return chatHelper;
    }
}

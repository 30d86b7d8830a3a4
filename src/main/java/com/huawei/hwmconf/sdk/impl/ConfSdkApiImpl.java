/*
 * Hands out the conference SDK's API implementations, each obtained from ApiFactory by
 * implementation class with the stored Application. The constructor runs initialize, which
 * requests the call, conference, data conference, pair conference and screen share APIs up front.
 * The device and render APIs are requested only when their getters are called. Every getter goes
 * back to ApiFactory on each call, so whether the same instance comes back depends on that
 * factory.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.ConfSdkApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

public class ConfSdkApiImpl implements ConfSdkApi {
    private static final String TAG = ConfSdkApiImpl.class.getSimpleName();
    private Application mApplication;

    public ConfSdkApiImpl(Application application) {
        HCLog.i(TAG, " enter ConfSdkApiImpl " + this);
        mApplication = application;
        initialize();
    }

    /**
     * The order matters only in that the call API is requested first, so its constructor registers
     * the SDK call callback before the other APIs are requested.
     */
    private void initialize() {
        HCLog.i(TAG, " enter initialize ");
        getCallApi();
        getConfApi();
        getDataConfApi();
        getPairConfApi();
        getScreenShareApi();
        HCLog.i(TAG, " leave initialize ");
    }

    @Override
    public CallApi getCallApi() {
        return ApiFactory.getInstance().getApiInstance(CallApiImpl.class, mApplication, true);
    }

    @Override
    public DataConfApi getDataConfApi() {
        return ApiFactory.getInstance().getApiInstance(DataConfApiImpl.class, mApplication, true);
    }

    @Override
    public ScreenShareApi getScreenShareApi() {
        return ApiFactory.getInstance().getApiInstance(ScreenShareApiImpl.class, mApplication, true);
    }

    @Override
    public ConfApi getConfApi() {
        // The conference API is the only one requested through getApiReleasableInstance instead of
        // getApiInstance.
        return ApiFactory.getInstance().getApiReleasableInstance(ConfApiImpl.class, mApplication, true);
    }

    @Override
    public DeviceApi getDeviceApi() {
        return ApiFactory.getInstance().getApiInstance(DeviceApiImpl.class, mApplication, true);
    }

    @Override
    public RenderApi getRenderApi() {
        return ApiFactory.getInstance().getApiInstance(RenderApiImpl.class, mApplication, true);
    }

    @Override
    public PairConfApi getPairConfApi() {
        // The pair conference API passes false as the last factory argument, where every other
        // getter passes true.
        return ApiFactory.getInstance().getApiInstance(PairConfApiImpl.class, mApplication, false);
    }
}

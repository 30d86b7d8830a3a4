/*
 * Implements the data conference API by forwarding each call unchanged to the DataConfManager
 * singleton. All state lives in that singleton, and this class keeps no fields of its own. Two
 * instances of this class therefore see the same listeners and share state.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;

import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DataConfListener;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.meeting.ConfInstance;

/**
 * The data conference API over DataConfManager.
 */
public class DataConfApiImpl implements DataConfApi {
    public DataConfApiImpl(Application application) {
    }

    @Override
    public void addListener(DataConfListener listener) {
        // Nothing is checked here, so the handling of null or duplicate listeners follows
        // DataConfManager's rules.
        DataConfManager.getIns().addListener(listener);
    }

    @Override
    public void removeListener(DataConfListener listener) {
        DataConfManager.getIns().removeListener(listener);
    }

    @Override
    public boolean isOtherSharing() {
        return DataConfManager.getIns().isOtherSharing();
    }

    @Override
    public int getShareType() {
        return DataConfManager.getIns().getShareType();
    }

    @Override
    public boolean isAsComponentLoaded() {
        return DataConfManager.getIns().isAsComponentLoaded();
    }

    @Override
    public ConfInstance getConfInstance() {
        return DataConfManager.getIns().getConfInstance();
    }

    @Override
    public long getUserId() {
        return DataConfManager.getIns().getUserId();
    }

    @Override
    public void annotSetPen(int penType, int colorId, int depth) {
        // Pen type, color id and depth reach the manager without any range checks at this layer.
        DataConfManager.getIns().annotSetPen(penType, colorId, depth);
    }

    @Override
    public void annotSetParam(long paramKey, long paramValue) {
        DataConfManager.getIns().annotSetParam(paramKey, paramValue);
    }
}

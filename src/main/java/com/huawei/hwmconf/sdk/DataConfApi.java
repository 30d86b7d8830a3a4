package com.huawei.hwmconf.sdk;

import com.huawei.meeting.ConfInstance;

/**
 * The data conference of a meeting: what is shared and by whom, and annotating.
 */
public interface DataConfApi {
    void addListener(DataConfListener listener);

    void removeListener(DataConfListener listener);

    boolean isOtherSharing();

    int getShareType();

    boolean isAsComponentLoaded();

    ConfInstance getConfInstance();

    long getUserId();

    void annotSetPen(int penType, int colorId, int depth);

    void annotSetParam(long paramKey, long paramValue);
}

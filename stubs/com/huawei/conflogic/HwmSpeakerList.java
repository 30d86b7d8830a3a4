/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;

import java.util.List;

public class HwmSpeakerList {
    private int numOfSpeaker;
    private List<HwmSpeakerInfo> speakers;

    public int getNumOfSpeaker() {
        return numOfSpeaker;
    }

    public List<HwmSpeakerInfo> getSpeakers() {
        return speakers;
    }
}

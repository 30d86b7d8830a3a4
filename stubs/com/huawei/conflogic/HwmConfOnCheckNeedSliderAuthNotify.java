/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfOnCheckNeedSliderAuthNotify extends HwmConfNotifyBase {
    public Param param;
    public static class Param {
        public int pointY;
        public int result;
        public String shadowImageName;
        public String sliderImageName;
    }
}

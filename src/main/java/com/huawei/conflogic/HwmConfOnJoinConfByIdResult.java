/*
 * Event whose param field is typed HwmConfOnCreateconfResult.Param, not its nested Param.
 */
package com.huawei.conflogic;

public class HwmConfOnJoinConfByIdResult extends HwmConfNotifyBase{
    public static class Param{
        public int result;
    }
    public HwmConfOnCreateconfResult.Param param;
}

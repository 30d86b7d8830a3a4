package com.huawei.hwmconf.presentation.dependency;

/**
 * Whether an anonymous join needs the SMS verification first.
 */
public interface IAnonymousJoinConfDifferenceHandle {
    boolean isNeedPhoneVerfication();
}

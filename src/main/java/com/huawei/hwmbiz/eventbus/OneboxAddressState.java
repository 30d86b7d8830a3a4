package com.huawei.hwmbiz.eventbus;

/**
 * The address of the file server. (EventBus event)
 */
public class OneboxAddressState {
    private final String oneboxAddress;

    public OneboxAddressState(String oneboxAddress) {
        this.oneboxAddress = oneboxAddress;
    }

    public String getOneboxAddress() {
        return oneboxAddress;
    }
}

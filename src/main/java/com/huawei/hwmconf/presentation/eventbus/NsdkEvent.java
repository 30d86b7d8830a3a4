package com.huawei.hwmconf.presentation.eventbus;

/**
 * Encryption state of a voice call (0: encrypted).
 */
public class NsdkEvent {
    private final int encrypVoipState;

    public NsdkEvent(int encrypVoipState) {
        this.encrypVoipState = encrypVoipState;
    }

    public int getEncrypVoipState() {
        return encrypVoipState;
    }
}

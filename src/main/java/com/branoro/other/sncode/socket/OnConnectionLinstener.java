package com.branoro.other.sncode.socket;

/** The link to the device is up. */
public interface OnConnectionLinstener {
    void onConnected();
}

/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup;

/**
 * Gets the SDK's notifications other than media ones: command id and JSON.
 */
public interface NotifyCallback {
    void onRecvMsg(int cmd, String json);
}

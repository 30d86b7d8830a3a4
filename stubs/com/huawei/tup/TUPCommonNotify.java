/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup;

/**
 * Header of a notification: its type.
 */
public class TUPCommonNotify {
    private int notify;

    public int getNotify() {
        return notify;
    }
}

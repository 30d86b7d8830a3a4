/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: Sets the extra log.
 */
public class OpenmediaSetSupportLog {
    public final int cmd = 61442;
    public final OpenmediaSupportLogInfo param;

    public OpenmediaSetSupportLog(OpenmediaSupportLogInfo param) {
        this.param = param;
    }
}

/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: Stops a recording.
 */
public class OpenmediaStopRecord {
    public final int cmd = 61445;
    public final OpenmediaRecordInfo param;

    public OpenmediaStopRecord(OpenmediaRecordInfo param) {
        this.param = param;
    }
}

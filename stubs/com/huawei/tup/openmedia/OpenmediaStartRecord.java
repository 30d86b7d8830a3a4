/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: Starts a recording.
 */
public class OpenmediaStartRecord {
    public final int cmd = 61444;
    public final OpenmediaRecordInfo param;

    public OpenmediaStartRecord(OpenmediaRecordInfo param) {
        this.param = param;
    }
}

/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup;

/**
 * Reply to a command: 0 on success, else an error code.
 */
public class TUPCommonResponse {
    private int result;

    public int getResult() {
        return result;
    }
}

/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: reads the microphone level.
 */
public class OpenmediaGetMicLevel {
    /**
     * Reply: result code and the level.
     */
    public static class Response {
        public int result;
        public int level;
    }

    public final int cmd = 61449;
}

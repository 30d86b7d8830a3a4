/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: reads the audio route.
 */
public class OpenmediaGetAudioRoute {
    /**
     * Reply: result code and the route.
     */
    public static class Response {
        public int result;
        public int route;
    }

    public final int cmd = 61450;
}

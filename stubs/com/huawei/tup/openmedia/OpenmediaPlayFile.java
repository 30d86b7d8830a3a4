/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * Command: plays a sound file; the reply names the playing handle.
 */
public class OpenmediaPlayFile {
    /**
     * Reply: result code and the handle of the playing sound.
     */
    public static class Response {
        public int result;
        public int playHandle;
    }

    public final int cmd = 61448;
    public final OpenmediaPlayFileInfo param;

    public OpenmediaPlayFile(OpenmediaPlayFileInfo param) {
        this.param = param;
    }
}

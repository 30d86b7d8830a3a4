/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * A sound file to play.
 */
public class OpenmediaPlayFileInfo {
}

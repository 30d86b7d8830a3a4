/* Stand-in for a type of the vendor TUP media SDK binding (tup/openmedia); the native SDK is not rebuilt. */
package com.huawei.tup.openmedia;

/**
 * The audio engine's extra log settings.
 */
public class OpenmediaSupportLogInfo {
}

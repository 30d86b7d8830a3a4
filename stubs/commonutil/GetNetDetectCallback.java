/* Stand-in for the vendor native utility SDK (commonutil: user tracking, network detection); the native SDK is not rebuilt. */
package commonutil;

/**
 * Gets the outcome of each stage of a network check.
 */
public interface GetNetDetectCallback {
    void onResult(NET_DETECT_PROCESS_RESULT result);
}

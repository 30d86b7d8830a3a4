/* Stand-in for the vendor native utility SDK (commonutil: user tracking, network detection); the native SDK is not rebuilt. */
package commonutil;

/**
 * Quality found by a network check; FAIL when no server answered.
 */
public enum NET_DETECT_E_QOS {
    NET_DETECT_E_QOS_GOOD,
    NET_DETECT_E_QOS_NORMAL,
    NET_DETECT_E_QOS_BAD,
    NET_DETECT_E_QOS_FAIL
}

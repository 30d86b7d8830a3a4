/* Stand-in for the vendor native utility SDK (commonutil: user tracking, network detection); the native SDK is not rebuilt. */
package commonutil;

/**
 * Log level of the utility SDK.
 */
public enum COMMONUTIL_E_LOG_LEVEL {
    COMMONUTIL_E_LOG_ERROR,
    COMMONUTIL_E_LOG_WARNING,
    COMMONUTIL_E_LOG_INFO,
    COMMONUTIL_E_LOG_DEBUG
}

/* Stand-in for the vendor native meeting service (hwmsdk); the native SDK is not rebuilt. */
package hwmsdk;

/**
 * Gets the service's notifications: type and JSON.
 */
public interface NotifyCallback {
    void onNotify(int type, String json);
}

/* Stand-in for the vendor TUP call manager (tupsdk); the native SDK is not rebuilt. */
package tupsdk;

import android.content.Context;

/**
 * Loads and wires the native call engine; here it only keeps the context.
 */
public class TupCallManager {
    private final Context context;

    public TupCallManager(Context context) {
        this.context = context;
    }

    public void onlyLoadLibForTE() {
    }

    public void setAndroidObjects() {
    }
}

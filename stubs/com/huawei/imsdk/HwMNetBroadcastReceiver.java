/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the IM client when the network comes (state 1) or goes (state 0).
 */
public class HwMNetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Told of the network state.
     */
    public interface HwMNetChangeListener {
        void onChangeListener(int netState);
    }

    private HwMNetChangeListener listener;

    public void setListener(HwMNetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        listener.onChangeListener(info != null && info.isConnected() ? 1 : 0);
    }
}

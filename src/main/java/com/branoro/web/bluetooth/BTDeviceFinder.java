/*
 * Runs Bluetooth discovery on the default adapter and passes each found device to a listener.
 * searchtBTDevice registers a receiver for ACTION_FOUND once, then starts discovery anew;
 * cancleSearchDev stops it and unregisters the receiver, so each search should end with that call.
 */
package com.branoro.web.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Finds nearby Bluetooth devices through the adapter's discovery and reports each one found.
 */
public class BTDeviceFinder {
    public interface OnDeviceFoundListener {
        void onDevieFound(BluetoothDevice btDev);
    }

    private final Context context;
    /**
     * Null when the device has no Bluetooth; each method checks it before use.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private OnDeviceFoundListener listener;
    /**
     * Guards register and unregister so each happens once; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // With no listener set, found devices are dropped, not queued.
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()) && device != null && listener != null) {
                listener.onDevieFound(device);
            }
        }
    };

    private BTDeviceFinder(Context context) {
        // The application context keeps the receiver from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static BTDeviceFinder getFinder(Context context) {
        // Each call builds a new finder with its own receiver, so cancleSearchDev must be called
        // on the same one that searched.
        return new BTDeviceFinder(context);
    }

    public void setClientListener(OnDeviceFoundListener listener) {
        this.listener = listener;
    }

    /** Whether the device has Bluetooth at all. */
    public boolean checkBTAdapter() {
        return adapter != null;
    }

    public void openBTAdapter() {
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /** Starts discovery; found devices go to the listener until cancleSearchDev. */
    public void searchtBTDevice() {
        if (adapter == null) {
            return;
        }
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            registered = true;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public void cancleSearchDev() {
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}

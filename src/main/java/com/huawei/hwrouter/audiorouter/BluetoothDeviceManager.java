package com.huawei.hwrouter.audiorouter;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Bluetooth audio devices seen connected; Bluetooth switched off clears them.
 */
public class BluetoothDeviceManager {
    private final List<BluetoothDevice> devices = new ArrayList<>();

    public synchronized void clearBluetoothDevice() {
        devices.clear();
    }
}

/*
 * Switches Android audio output through the AudioManager passed to the constructor: it turns the
 * speakerphone on or off and starts or stops Bluetooth SCO. AudioRouteChangeWithMode maps mode
 * codes 0 to 3 onto the change methods, and those reach SCO through enableBluetooth and
 * setBluetoothScoService. SCO is started only while HWAudioManager reports a call in progress. The
 * two headset flags are read once at construction and after that change only through their
 * setters.
 */
package com.huawei.hwrouter.audiorouter;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;

public class RouterChangeHelper {
    private static String TAG = "RouterChangeHelper ";
    private AudioManager audioManager;
    private boolean isWireHeadSetConnected;
    private boolean isBluetoothHeadSetConnected;
    private boolean _startSco = false;

    public RouterChangeHelper(AudioManager audioManager) {
        this.audioManager = audioManager;
        // Any exception here leaves both flags false. For example,
        // BluetoothAdapter.getDefaultAdapter() returns null on a device without Bluetooth, and the
        // next call then throws.
        try {
            isWireHeadSetConnected = audioManager.isWiredHeadsetOn();
            // Any profile state other than 0 (disconnected) counts as connected, so a headset that
            // is still connecting already sets the flag.
            isBluetoothHeadSetConnected = BluetoothAdapter.getDefaultAdapter()
                    .getProfileConnectionState(android.bluetooth.BluetoothProfile.HEADSET) != 0;
        } catch (Exception e) {
            isBluetoothHeadSetConnected = false;
            isWireHeadSetConnected = false;
        }
    }

    /**
     * Codes outside 0 to 3 do nothing. Mode 1 only turns the speakerphone off and leaves SCO as it
     * is, while mode 2 also stops SCO.
     */
    public void AudioRouteChangeWithMode(int mode) {
        switch (mode) {
            case 0:
                changeToSpeakerMode();
                break;
            case 1:
                changeSpeakerPhone();
                break;
            case 2:
                changeToHeadsetMode();
                break;
            case 3:
                changeToBlueTooth();
                break;
            default:
                break;
        }
    }

    public void changeSpeakerPhone() {
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToSpeakerMode() {
        enableBluetooth(0);
        audioManager.setSpeakerphoneOn(true);
    }

    public void changeToHeadsetMode() {
        enableBluetooth(0);
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToBlueTooth() {
        enableBluetooth(1);
    }

    public int enableBluetooth(int enable) {
        return setBluetoothScoService(enable);
    }

    /**
     * Always returns 0. Option 1 does nothing when no call is in progress, and values other than 0
     * and 1 are ignored.
     */
    public int setBluetoothScoService(int option) {
        if (option == 1) {
            if (HWAudioManager.getInstance().getInCall()) {
                this.audioManager.startBluetoothSco();
            }
        } else if (option == 0) {
            this.audioManager.stopBluetoothSco();
        }
        return 0;
    }

    public void enableBluetoothSco(int enable) {
        if (enable == 0) {
            audioManager.setBluetoothScoOn(false);
        } else if (enable == 1) {
            audioManager.setBluetoothScoOn(true);
        }
    }

    /**
     * Clears and stops SCO, then blocks the calling thread for 500 ms before routing. If the sleep
     * is interrupted, the routing call is skipped and only a stack trace is printed.
     */
    public void setBluetoothA2dpOn() {
        try {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            Thread.sleep(500);
            audioManager.setRouting(0, 16, 4);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean isWireHeadSetConnected() {
        return isWireHeadSetConnected;
    }

    public void setWireHeadSetConnected(boolean isWireHeadSetConnected) {
        this.isWireHeadSetConnected = isWireHeadSetConnected;
    }

    public boolean isBluetoothHeadSetConnected() {
        return isBluetoothHeadSetConnected;
    }

    public void setBluetoothHeadSetConnected(boolean isBluetoothHeadSetConnected) {
        this.isBluetoothHeadSetConnected = isBluetoothHeadSetConnected;
    }

    /**
     * 蓝牙和有线耳机连接状态
     *
     * @return 0:未插入耳机，1：有线，2：蓝牙
     */
    private int isHeadSetOrBluetoothConnect() {
        // Wired wins over Bluetooth: with both flags true the result is 1, and with only the
        // Bluetooth flag true it is 2.
        return isWireHeadSetConnected ? 1 : (isBluetoothHeadSetConnected ? 2 : 0);
    }
}

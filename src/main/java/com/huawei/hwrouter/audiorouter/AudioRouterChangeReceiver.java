package com.huawei.hwrouter.audiorouter;

/**
 * Told of the new audio route: 0 loudspeaker, 1 earpiece, 2 wired headset, 3 Bluetooth.
 */
public interface AudioRouterChangeReceiver {
    void onAudioRouterChanged(int route);
}

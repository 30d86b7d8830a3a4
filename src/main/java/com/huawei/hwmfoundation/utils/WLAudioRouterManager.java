/*
 * Tracks wired-headset and Bluetooth headset events through one broadcast receiver held by a
 * lazily created singleton, and reports the latest route state to a single listener. Callers
 * register with a context and listener, then unregister with a context when done. The receiver
 * updates currentRouteState from each matching broadcast before calling the listener.
 * isHeadSetOrBluetoothConnect separately polls AudioManager and BluetoothAdapter for what is
 * attached right now.
 */
package com.huawei.hwmfoundation.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmlogger.HCLog;

public class WLAudioRouterManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile WLAudioRouterManager routerManager;

    public interface AudioRouterNotify {
        /**
         * Called when the audio output route changes
         *
         * @param audioRouterState AudioRouterState
         */
        void onNotifyAudioRouterState(AudioRouterState audioRouterState);
    }

    /**
     * Only the most recently registered listener is kept, because each registration replaces it.
     */
    private AudioRouterNotify mAudioRouterNotify;

    public static WLAudioRouterManager getInstance() {
        if (null == routerManager) {
            synchronized (WLAudioRouterManager.class) {
                if (null == routerManager) {
                    routerManager = new WLAudioRouterManager();
                }
            }
        }
        return routerManager;
    }

    /**
     * Stop listening for headset and Bluetooth changes
     *
     * @param context Context
     */
    public void unregisterOutputDevicesChangeObserver(Context context) {
        if (context != null) {
            // Android throws IllegalArgumentException here if the receiver is not currently
            // registered, so pair this call with an earlier register call.
            context.unregisterReceiver(headsetAndBluetoothReceiver);
        }
    }

    /**
     * Start listening for headset and Bluetooth changes
     *
     * @param context Context
     * @param audioRouterNotify AudioRouterNotify
     */
    public void registerOutputDevicesChangeObserver(Context context,
                                                    AudioRouterNotify audioRouterNotify) {
        if (null == context || null == audioRouterNotify) {
            return;
        }
        // The listener is stored before registering, so the receiver never runs without a listener
        // to call.
        mAudioRouterNotify = audioRouterNotify;
        IntentFilter filter = new IntentFilter();
        // SCO and becoming-noisy broadcasts are received, but they fall through to the final else
        // in onReceive and produce no notification.
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Only broadcasters holding the BLUETOOTH permission reach the receiver, and the null
        // handler means onReceive runs on the main thread.
        context.registerReceiver(headsetAndBluetoothReceiver, filter,
                Manifest.permission.BLUETOOTH, null);
    }

    /**
     * Holds the last known route and keeps it between broadcasts, so an event that changes nothing
     * re-reports this value.
     */
    private AudioRouterState currentRouteState
            = AudioRouterState.STATE_NULL;

    private BroadcastReceiver headsetAndBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (null == intent) {
                HCLog.e("", "intent is null return ");
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                HCLog.e("", "action is null or 0-length return ");
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // Other adapter states leave currentRouteState unchanged, yet the listener is
                // still called below with the previous value. For example, turning Bluetooth on
                // after a headset plug re-sends HEADSET_CONNECTED.
                if (state == BluetoothAdapter.STATE_OFF) {
                    currentRouteState = AudioRouterState.BLUETOOTH_OFF;
                    HCLog.i("", "debug info BLUETOOTH_OFF");
                }
            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(
                        BluetoothHeadset.EXTRA_STATE,
                        -1);
                // Connecting and disconnecting states are ignored here, but they still trigger a
                // notification with the unchanged state.
                if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    currentRouteState
                            = AudioRouterState.BLUETOOTH_DISCONNECTED;

                    HCLog.i("", "debug info BLUETOOTH_DISCONNECTED");
                } else if (state == BluetoothProfile.STATE_CONNECTED) {
                    currentRouteState
                            = AudioRouterState.BLUETOOTH_CONNECTED;
                    HCLog.i("", "debug info BLUETOOTH_CONNECTED");
                }
            } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // The headset plug extra is 0 for unplugged and 1 for plugged; any other value
                // keeps the old state.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        currentRouteState =
                                AudioRouterState.HEADSET_DISCONNECTED;
                        HCLog.i("", "debug info HEADSET_DISCONNECTED");
                        break;
                    case 1:
                        currentRouteState =
                                AudioRouterState.HEADSET_CONNECTED;
                        HCLog.i("", "debug info HEADSET_CONNECTED");
                        break;
                    default:
                        break;
                }
            } else {
                // Actions other than these three return without notifying.
                return;
            }
            // Reached for every handled action, whether or not the state changed.
            mAudioRouterNotify.onNotifyAudioRouterState(currentRouteState);
        }

    };

    public enum AudioRouterState {
        STATE_NULL,
        HEADSET_CONNECTED,
        HEADSET_DISCONNECTED,
        BLUETOOTH_CONNECTED,
        BLUETOOTH_DISCONNECTED,
        BLUETOOTH_OFF,
    }

    public enum AudioDeviceConnection {
        CONNECTION_NULL,
        CONNECTION_HEADSET,
        CONNECTION_BLUETOOTH,
    }

    /**
     *
     * @param context Context
     * @return AudioDeviceConnection
     * @brief Check  if the headset or Bluetooth connect
     */
    public AudioDeviceConnection isHeadSetOrBluetoothConnect(Context context) {
        // Returns null, not CONNECTION_NULL, when there is no context.
        if (null == context) {
            return null;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        boolean isWiredHeadset = audioManager.isWiredHeadsetOn();
        boolean isBluetoothHeadsetConnected = false;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null){
            // Any state other than DISCONNECTED counts as connected, so a headset that is still
            // connecting or disconnecting reports CONNECTION_BLUETOOTH.
            isBluetoothHeadsetConnected = bluetoothAdapter.getProfileConnectionState(
                    BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED;
        }

        AudioDeviceConnection deviceConnection = AudioDeviceConnection.CONNECTION_NULL;
        // A wired headset wins when both are present, and CONNECTION_NULL is returned when neither
        // is.
        if (isWiredHeadset) {
            deviceConnection = AudioDeviceConnection.CONNECTION_HEADSET;
        } else if (isBluetoothHeadsetConnected) {
            deviceConnection = AudioDeviceConnection.CONNECTION_BLUETOOTH;
        }
        return deviceConnection;
    }

}

/*
 * Singleton that tracks and switches the audio output route. init creates an AudioDirector, which
 * holds the available route numbers and picks the current one, and a RouterChangeHelper, which
 * applies a route through AudioManager. It then registers two receivers. The headset/Bluetooth
 * receiver turns plug, unplug and Bluetooth broadcasts into devicePlugForChange calls, applies the
 * returned route and notifies listeners. The phone-state receiver reapplies the route when a phone
 * call goes idle. Listeners are guarded by mRouterChangeLock. Most fields stay null until init, so
 * init must run before other methods.
 */
package com.huawei.hwrouter.audiorouter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HWAudioManager {
    private static HWAudioManager mHWAudioManager = null;
    private BluetoothDeviceManager mBluetoothDeviceManager;
    private Context mContext;
    /**
     * Started after a Bluetooth headset connects. It reports the plug-in to the director and
     * notifies listeners of the resulting route on this worker thread, not the main thread. After
     * a 2-second wait it turns the speaker off and routes to Bluetooth, using enableBluetooth(1)
     * in communication mode during a call and A2DP in normal mode otherwise.
     */
    private class BlueToothThread extends Thread {
        @Override
        public void run() {
            // device type 3: bluetooth, event 1: plug in
            int a = audioDirector.devicePlugForChange(3, 1);
            // A result of -1 is never passed to listeners here, but the delayed route switch below
            // still runs.
            if (a != -1) {
                /* 蓝牙耳机接入通知 */
                synchronized (mRouterChangeLock) {
                    for (AudioRouterChangeReceiver listener : routerChangeListeners) {
                        listener.onAudioRouterChanged(a);
                    }
                }
            }
            try {
                /* TODO 蓝牙耳机接入通知 后续需要请示奶奶UI组件。 */
                Thread.sleep(2000);
                audioManager.setSpeakerphoneOn(false);
                if (isInCall) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mRouterChangeHelper.enableBluetooth(1);
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    mRouterChangeHelper.setBluetoothA2dpOn();
                }
            } catch (InterruptedException e) {

            }
        }
    }

    private HWAudioManager() {
    }

    public static HWAudioManager getInstance() {
        // Lazily created under the class lock, so concurrent first calls all receive the same
        // instance.
        synchronized (HWAudioManager.class) {
            if (mHWAudioManager == null) {
                mHWAudioManager = new HWAudioManager();
            }
            return mHWAudioManager;
        }
    }

    private boolean hasInit = false;
    public AudioManager audioManager;
    private RouterChangeHelper mRouterChangeHelper;
    public AudioDirector audioDirector;
    /**
     * Chooses between communication mode with SCO and normal mode with A2DP in BlueToothThread,
     * and decides whether a wired unplug that yields route 3 is applied.
     */
    private boolean isInCall = false;

    private static String TAG = "HWAudioManager ";

    /**
     * Public, but add/remove and every notification loop go through mRouterChangeLock, so changes
     * should use those methods.
     */
    public List<AudioRouterChangeReceiver> routerChangeListeners = new ArrayList<AudioRouterChangeReceiver>();

    private Object mRouterChangeLock = new Object();

    // 耳机和蓝牙状态接收器。
    private BroadcastReceiver headsetAndBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Stays -1 in branches that compute no route, and listeners are then told -1.
            int a = -1;
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Cleared for events that notify later from BlueToothThread or that should not notify
            // at all.
            boolean isNeedBrocast = true;
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Bluetooth turned off: drop known devices, mark the headset disconnected, report
                // device 3 unplugged, stop Bluetooth routing, then apply the director's new route.
                if (bluetoothState == BluetoothAdapter.STATE_OFF) {
                    /*
                     * 蓝牙关闭，应该需要在回调之后最终进入听筒: 1.本地维护是否有蓝牙的状态信息。
					 * 2.通知底层蓝牙设备处于断开状态。 3.底层蓝牙断开，重新获取路由，
					 */
                    mBluetoothDeviceManager.clearBluetoothDevice();
                    mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                    // device type 3: bluetooth, event 0: unplug
                    a = audioDirector.devicePlugForChange(3, 0);
                    mRouterChangeHelper.enableBluetooth(0);
                    if (a != -1) {
                        mRouterChangeHelper.AudioRouteChangeWithMode(a);
                    }
                } else {
                    isNeedBrocast = false;
                }
            } else if (action
                    .equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int outDeviceState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (outDeviceState == BluetoothHeadset.STATE_DISCONNECTED) {
                    // From Android P on, headset changes are handled by ACTIVE_DEVICE_CHANGED
                    // instead, so this returns early without touching state or notifying.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return;
                    }
                    mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                    a = audioDirector.devicePlugForChange(3, 0);
                    mRouterChangeHelper.enableBluetooth(0);
                    if (a != -1) {
                        mRouterChangeHelper.AudioRouteChangeWithMode(a);
                    }
                } else if (outDeviceState == BluetoothHeadset.STATE_CONNECTED) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return;
                    }

                    mRouterChangeHelper.setBluetoothHeadSetConnected(true);
                    new BlueToothThread().start();
                    // Listeners are notified from BlueToothThread after the plug-in is reported.
                    isNeedBrocast = false;
                } else {
                    isNeedBrocast = false;
                }
            } else if (action.equals(ACTION_ACTIVE_DEVICE_CHANGED)) {
                // Only used from Android P on. A non-null active device is treated as a connect; a
                // null device means no active headset and takes the disconnect path.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    return;
                }
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    mRouterChangeHelper.setBluetoothHeadSetConnected(true);
                    new BlueToothThread().start();
                    isNeedBrocast = false;
                } else {
                    mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                    a = audioDirector.devicePlugForChange(3, 0);
                    if (a != -1) {
                        mRouterChangeHelper.AudioRouteChangeWithMode(a);
                    }
                    mRouterChangeHelper.enableBluetooth(0);
                }
            } else if (action.equals(AUDIO_STATE_CHANGED)) {
                // This event never notifies listeners. It only reapplies the director's current
                // route when audio disconnects while needRestartBluetooth is set, and it clears
                // the flag first, so the reapply happens once per set.
                isNeedBrocast = false;
                int preState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                if (preState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED && needRestartBluetooth) {
                    needRestartBluetooth = false;
                    a = audioDirector.getAudioRouter();
                    if (a != -1) {
                        mRouterChangeHelper.AudioRouteChangeWithMode(a);
                    }
                }
            } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // Standard headset plug extra: 1 is plugged in, 0 is unplugged; any other value is
                // ignored.
                int outDeviceState = intent.getIntExtra("state", -1);
                switch (outDeviceState) {
                    case 1:
                        mRouterChangeHelper.setWireHeadSetConnected(true);
                        // A wired headset takes over from Bluetooth, so Bluetooth routing is
                        // turned off before the plug-in is reported.
                        if (mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                            mRouterChangeHelper.enableBluetooth(0);
                        }
                        // device type 2: wired headset, event 1: plug in
                        a = audioDirector.devicePlugForChange(2, 1);
                        if (a != -1) {
                            mRouterChangeHelper.AudioRouteChangeWithMode(a);
                        }
                        break;
                    case 0:
                        // An unplug is ignored while AudioManager still reports a wired headset
                        // on, so state and route are left alone.
                        if (audioManager.isWiredHeadsetOn()) {
                            return;
                        }
                        mRouterChangeHelper.setWireHeadSetConnected(false);
                        a = audioDirector.devicePlugForChange(2, 0);
                        if (a != -1) {
                            // Outside a call, a fallback to route 3 is not applied, and this
                            // return also skips listener notification.
                            if (a == 3 && !isInCall) {
                                return;
                            }
                            mRouterChangeHelper.AudioRouteChangeWithMode(a);
                        }
                        break;
                    default:
                        isNeedBrocast = false;
                        break;
                }
            } else {
                isNeedBrocast = false;
            }

            if (isNeedBrocast) {
                synchronized (mRouterChangeLock) {
                    for (AudioRouterChangeReceiver listener : routerChangeListeners) {
                        listener.onAudioRouterChanged(a);
                    }
                }
            }
        }
    };
    /**
     * Armed outside this class's shown methods; consumed once by the AUDIO_STATE_CHANGED branch.
     */
    private boolean needRestartBluetooth = false;
    /**
     * Action strings are kept as literals and added to the receiver's filter in
     * registerOutputDevicesChangeObserver.
     */
    private final static String AUDIO_STATE_CHANGED = "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED";
    private final static String ACTION_ACTIVE_DEVICE_CHANGED ="android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";

    // 电话状态监听器
    private BroadcastReceiver PhoneStateReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Outgoing-call broadcasts are ignored; only phone-state changes are handled.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {

            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING: {
                        // do nothing when ringing
                        break;
                    }
                    case TelephonyManager.CALL_STATE_OFFHOOK: {
                        break;
                    }
                    case TelephonyManager.CALL_STATE_IDLE: {
                        // Still marked in a call when the phone goes idle: reapply the director's
                        // route unless it is Bluetooth (3) or -1.
                        if (isInCall) {
                            int a = audioDirector.getAudioRouter();
                            // 3: bluetooth
                            if (a == 3 || a == -1 || a == 3) {

                            } else {
                                mRouterChangeHelper.AudioRouteChangeWithMode(a);
                            }
                        } else {
                            // Not in a call: reset audio mode and release focus, then reapply the
                            // route on a new thread after 2 seconds, skipping routes -1 and 3.
                            setInCall(false);

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    /* Workaround 这里为解决一个MI4手机上测试出来的问题，当挂断电话之后马上调通路由，有的时候会出现音量不对的问题
                                     * TODO 走了一圈只有看到挂断之后马上调用Router才会出现音量不对，这里等待2秒之后调用可以避免以上问题。
                                     * Workround。 */
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    final int a = audioDirector.getAudioRouter();
                                    if (a == -1 || a == 3) {

                                    } else {
                                        mRouterChangeHelper.AudioRouteChangeWithMode(a);
                                    }

                                }
                            }).start();
                        }
                    }
                }

            }
        }
    };

    private void registerOutputDevicesChangeObserver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        filter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(ACTION_ACTIVE_DEVICE_CHANGED);
        filter.addAction(AUDIO_STATE_CHANGED);
        // Registered on the application context and requires the sender to hold the BLUETOOTH
        // permission, so only broadcasts from such senders arrive.
        mContext.getApplicationContext().registerReceiver(headsetAndBluetoothReceiver, filter,Manifest.permission.BLUETOOTH,null);
    }

    private void registerPhoneStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mContext.getApplicationContext().registerReceiver(PhoneStateReceiver, filter);
    }

    public void init(Context context, int loudSpeakMode) {
        // Runs once; later calls are ignored even with a different loudSpeakMode.
        if (hasInit) {
            return;
        }

        hasInit = true;
        innerInit(context, loudSpeakMode);
    }

    /**
     * 添加监听器
     */
    public void addRouterChangeListener(AudioRouterChangeReceiver listener) {
        if (listener == null) {
            return;
        }

        synchronized (mRouterChangeLock) {
            routerChangeListeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeRouterChangeListener(AudioRouterChangeReceiver listener) {
        if (listener == null) {
            return;
        }

        synchronized (mRouterChangeLock) {
            routerChangeListeners.remove(listener);
        }
    }

    /**
     * Calibrates first, so every read also pushes the director's route into the helper as a side
     * effect.
     */
    public int getAudioRouter() {
        calibration();
        return audioDirector.getAudioRouter();
    }

    /**
     * User toggle: the director picks the next route, which is applied and broadcast; -1 means
     * nothing changes and nobody is notified.
     */
    public void changeAudioRouter() {
        int a = audioDirector.userClickForChange();
        if (a != -1) {
            // TODO 增加接口调用是否成功的判断
            mRouterChangeHelper.AudioRouteChangeWithMode(a);

            synchronized (mRouterChangeLock) {
                for (AudioRouterChangeReceiver listener : routerChangeListeners) {
                    listener.onAudioRouterChanged(a);
                }
            }
        }
    }

    /**
     * With fromDeviceConnected, route 0 is applied and broadcast directly, and any other route
     * except -1 goes through the user toggle. Without it, only route 0 triggers the toggle and
     * other routes do nothing.
     */
    public void changeAudioRouter(boolean fromDeviceConnected) {
        int router = getAudioRouter();
        if (fromDeviceConnected) {
            if (router == 0) {
                mRouterChangeHelper.AudioRouteChangeWithMode(router);
                synchronized (mRouterChangeLock) {
                    for (AudioRouterChangeReceiver listener : routerChangeListeners) {
                        listener.onAudioRouterChanged(router);
                    }
                }
                return;
            }

            if (router == 0) {
                changeAudioRouter();
            } else if (router != -1) {
                changeAudioRouter();
            }
        } else {
            if (router == 0) {
                changeAudioRouter();
            } else if (router != -1) {
                // TODO 释放的时候应该主动切换设备
            }
        }

    }

    public boolean isWireHeadSetConnected(){
        return mRouterChangeHelper.isWireHeadSetConnected();
    }

    public boolean isBluetoothHeadSetConnected(){
        return mRouterChangeHelper.isBluetoothHeadSetConnected();
    }

    /**
     * @param inCall true maybe only need open bth when not incall.
     *               is uc perfer earphone?
     */
    @Deprecated
    public void setInCall(boolean inCall) {
        // Mode is set before focus, as setAudioFocus requires. If a Bluetooth headset is connected
        // and the route is 3, SCO is enabled when a call starts and A2DP is restored when it ends.
        this.isInCall = inCall;
        setAudioMode(inCall);
        setAudioFocus(inCall);

        if ( !isBluetoothHeadSetConnected()) {
            return;
        }

        if (audioDirector.getAudioRouter() == 3) {
            if (inCall) {
                mRouterChangeHelper.enableBluetooth(1);
            } else {
                mRouterChangeHelper.setBluetoothA2dpOn();
            }
        }
    }

    /**
     * Same as setInCall(boolean), except that any type other than 0 skips the Bluetooth switching.
     */
    public void setInCall(int type,boolean inCall) {
        this.isInCall = inCall;
        setAudioMode(inCall);
        setAudioFocus(inCall);

        if (type !=0){
            return;
        }

        if ( !isBluetoothHeadSetConnected()) {
            return;
        }

        if (audioDirector.getAudioRouter() == 3) {
            if (inCall) {
                mRouterChangeHelper.enableBluetooth(1);
            } else {
                mRouterChangeHelper.setBluetoothA2dpOn();
            }
        }
    }

    public boolean getInCall() {
        return isInCall;
    }

    public void setAudioMode(boolean enable) {
        //TODO need AudioManager.MODE_VT_STREAM and not need audioInput audioOutPut?
        if (enable) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * 根据路由表的实际情况来校准状态，在base不符合业务逻辑的纠错。
     */
    public void calibration() {
        int state = audioDirector.getAudioRouter();
        mRouterChangeHelper.AudioRouteChangeWithMode(state);
    }

    /**
     * Enabling requests transient focus on the voice-call stream with no listener. On release,
     * versions before Ice Cream Sandwich abandon, re-request and abandon again. Models matching
     * the name check request before abandoning, and all others just abandon.
     */
    public void setAudioFocus(boolean enable) {
        // 需要先设置Mode，后设置Focus。
        if (enable) {
            // 仅仅抢占焦点
            //TODO 增加焦点监听
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else // 释放焦点
        {
            //abandonAudioFocus传入null，AudioService不做处理
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                audioManager.abandonAudioFocus(null);
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioManager.abandonAudioFocus(null);
            } else {
                //MI-ONE不暂停音乐，但是TTS播放结束后仍会自动停止。
                if (Build.MODEL.contains("MI-ONE")) {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    audioManager.abandonAudioFocus(null);
                } else {
                    audioManager.abandonAudioFocus(null);
                }
            }
        }
    }

    /**
     * On Android P and later, when a Bluetooth headset is reported connected, the active device is
     * first queried through the headset profile, asynchronously. Otherwise the route is built at
     * once. The receivers are registered right away, possibly before that query finishes.
     */
    private void innerInit(Context ctx, int loudSpeakMode) {
        mContext = ctx;
        audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        mRouterChangeHelper = new RouterChangeHelper(audioManager);
        audioDirector = new AudioDirector();
        mBluetoothDeviceManager = new BluetoothDeviceManager();

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setRouter(loudSpeakMode);
        } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setRouter(loudSpeakMode);
        } else if (mRouterChangeHelper.isBluetoothHeadSetConnected()) {
            initRouter(loudSpeakMode);
        } else {
            setRouter(loudSpeakMode);
        }

        registerOutputDevicesChangeObserver();
        registerPhoneStateReceiver();
    }

    /**
     * The route is set only inside the profile callback, after the HEADSET proxy connects, so it
     * is not ready when this method returns.
     */
    public void initRouter(final int loudSpeakMode) {
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int i) {
                //TODO 断开时是否更新数据
            }

            @Override
            public void onServiceConnected(int supportedProfile, BluetoothProfile mHeadset) {
                if (mHeadset instanceof BluetoothHeadset) {
                    BluetoothHeadset headsetProfile = (BluetoothHeadset) mHeadset;
                    try {
                        Method getActiveDeviceMethod =  Class.forName("android.bluetooth.BluetoothHeadset")
                                .getMethod("getActiveDevice");
                        // getActiveDevice is called by reflection, so a failure lands in the catch
                        // below, which still initialises the route.
                        BluetoothDevice mActiveDevice =  (BluetoothDevice)getActiveDeviceMethod.invoke(headsetProfile);

                        // The connected flag is corrected to whether the headset profile reports
                        // an active device.
                        mRouterChangeHelper.setBluetoothHeadSetConnected(mActiveDevice != null);
                        if (mActiveDevice != null) {
                            String name = mActiveDevice.getName();
                        }
                        // setRouter runs on both the success path and the exception path, so the
                        // route is always initialised once the proxy connects.
                        setRouter(loudSpeakMode);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        setRouter(loudSpeakMode);
                    }
                }
            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * Builds the candidate list for the director. The first entry is 1 or 0 from loudSpeakMode,
     * then 2 if a wired headset is connected, then 3 if Bluetooth is. For example, loudSpeakMode
     * -1 with the speaker on gives 0; with a wired headset the list is [0, 2]. The director's init
     * returns the chosen route.
     */
    private void setRouter(int loudSpeakMode) {
        boolean hasHeadSet = mRouterChangeHelper.isWireHeadSetConnected();
        boolean hasBth = mRouterChangeHelper.isBluetoothHeadSetConnected();
        List<Integer> temp = new ArrayList<Integer>();
        // A negative mode is derived from the speakerphone state: on gives 0, off gives 1.
        if (loudSpeakMode <= -1) {
            loudSpeakMode = audioManager.isSpeakerphoneOn() ? 0 : 1;
        }

        if (loudSpeakMode == 1) {
            temp.add(1);
        } else {
            temp.add(0);
        }

        // 2: wired headset
        if (hasHeadSet) {
            temp.add(2);
        }

        // 3: bluetooth
        if (hasBth) {
            temp.add(3);
        }

        int now = audioDirector.init(temp);

        // Only a result of 0 or 1 is applied here through the helper; other routes are left as
        // they are.
        if (now == 0 || now == 1) {
            if (loudSpeakMode != -1) {
                mRouterChangeHelper.AudioRouteChangeWithMode(now);
            }
        }
    }

}

package com.branoro.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.branoro.Wrap;
import com.branoro.bean.MapBean;
import com.branoro.bean.WalletNewBean;
import com.branoro.events.UpdateTabUnreadEvent;
import com.branoro.commonui.util.PluginUtil;
import com.branoro.luckymoney.event.LmPayEvent;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.type.PayChannelType;
import com.branoro.web.cb.IMapOnceCallback;
import com.branoro.web.cb.IShakeCallBack;
import com.branoro.web.impl.IPluginImpl;
import com.branoro.web.impl.IMapImpl;
import com.branoro.web.impl.IWalletImpl;
import com.drarezo.matisse.ui.MatisseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * The wallet, plug-in and map binders that web pages in other processes call: each call goes through the
 * binder proxy, so its arguments and answers cross as parcels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class WebBindersTest {

    /** The binder as another process sees it: never the local object, always a parcel. */
    static IBinder remote(final IBinder local) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    private String walletNewApi;

    /** The app-wide beans start anew with each test's application, and are dropped with it. */
    @Before
    @After
    public void freshBeans() throws Exception {
        for (Class<?> bean : new Class<?>[]{MapBean.class, PluginBean.class, PluginUtil.class, WalletNewBean.class}) {
            Field instance = bean.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void keepWalletAddress() {
        walletNewApi = Wrap.getWalletNewApi();
    }

    @After
    public void restoreWalletAddress() {
        Wrap.setWalletNewApi(walletNewApi);
    }

    public static class PayEvents {
        final List<LmPayEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(LmPayEvent event) {
            events.add(event);
        }
    }

    @Test
    public void payResultOfAWebPageIsPostedToTheRedPacketScreenAndTheChannelIsKept() throws Exception {
        IWallet wallet = IWallet.Stub.asInterface(remote(new IWalletImpl()));
        PayEvents subscriber = new PayEvents();
        EventBus.getDefault().register(subscriber);
        try {
            wallet.postPayEvent("{\"result\":\"9000\",\"retinfo\":\"paid\",\"success\":true}");
            wallet.postPayEvent("{\"result\":\"6001\",\"retinfo\":\"cancelled\",\"success\":false}");
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(2, subscriber.events.size());
        assertTrue(subscriber.events.get(0).isSuccess());
        assertEquals("[9000]paid", subscriber.events.get(0).getErrMsg());
        assertFalse(subscriber.events.get(1).isSuccess());
        assertEquals("6001", subscriber.events.get(1).getResult());
        assertEquals("[6001]cancelled", subscriber.events.get(1).getErrMsg());

        assertEquals(PayChannelType.WALLET, wallet.getPayChannel());
        wallet.setPayChannel(PayChannelType.ECARD);
        assertEquals(PayChannelType.ECARD, IWallet.Stub.asInterface(remote(new IWalletImpl())).getPayChannel());

        Wrap.setWalletNewApi("http://127.0.0.1:18080/walletNewUrl/");
        assertEquals("http://127.0.0.1:18080/walletNewUrl/ecard", wallet.getPayEcardUrl());
    }

    public static class TabEvents {
        final List<String> unread = new ArrayList<>();

        @Subscribe
        public void onEvent(UpdateTabUnreadEvent event) {
            unread.add(event.getIndex() + ":" + event.getUnread());
        }
    }

    @Test
    public void scannedCodeIsHandedOnceToTheModuleItOpensAndShakesAndBadgesReachTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IPlugin plugin = IPlugin.Stub.asInterface(remote(new IPluginImpl()));
        PluginUtil.getInstance(app).setScanExtras("mc://ow?w_id=com.example.todo&room=12");
        PluginUtil.getInstance(app).setExtras(new JSONObject().put("room", "12").put("floor", "3"));

        plugin.initScan("com.example.todo");
        assertEquals("com.example.todo", plugin.getOpenIdentifier());
        assertEquals("mc://ow?w_id=com.example.todo&room=12", plugin.getScanExtras());
        assertEquals("{\"room\":\"12\"}", plugin.getExtra2("[\"room\"]"));
        assertNull(PluginUtil.getInstance(app).getScanExtras());
        assertNull(PluginUtil.getInstance(app).getExtras());
        assertEquals("{\"w_id\":\"com.example.todo\",\"room\":\"12\"}", plugin.getUrlExtras("mc://ow?w_id=com.example.todo&room=12"));

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final int[] shakes = new int[1];
        plugin.shakeStart(new IShakeCallBack.Stub() {
            @Override
            public void OnFinish() {
                shakes[0]++;
            }
        });
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{15f, 12f, 9.8f}).build());
        assertEquals(1, shakes[0]);
        plugin.shakeStop();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        TabEvents tabs = new TabEvents();
        EventBus.getDefault().register(tabs);
        try {
            plugin.updateTabUnread(2, "5");
        } finally {
            EventBus.getDefault().unregister(tabs);
        }
        assertEquals("[2:5]", tabs.unread.toString());
    }

    @Test
    public void aPageGetsThePickerForAsManyPicturesAsItAsksNineWhenItNamesNone() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        IPlugin plugin = IPlugin.Stub.asInterface(remote(new IPluginImpl()));

        Intent picker = plugin.getMatisseIntent("[3]");
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, picker.getIntExtra(MatisseActivity.EXTRA_ORIENTATION, -1));
        assertFalse(picker.getStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES).contains("image/gif"));
        assertEquals(9, plugin.getMatisseIntent(null).getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 0));
        page.finish();
    }

    private static class Fix extends IMapOnceCallback.Stub {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onResult(double longitude, double latitude, String address, String country, String province, String city,
                             String cityCode, String district, String road) {
            answers.add(longitude + "," + latitude);
        }

        @Override
        public void onFail() {
            answers.add("fail");
        }
    }

    @Test
    public void locationIsTheFreshestFixOfAnEnabledProviderElseAFailure() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        IMap map = IMap.Stub.asInterface(remote(new IMapImpl()));

        shadow.setLocationEnabled(false);
        Fix none = new Fix();
        map.location(none);
        assertEquals("[fail]", none.answers.toString());

        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 113.1, 22.9, 1000));
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 113.3, 23.1, 2000));
        Fix fix = new Fix();
        map.location(fix);
        assertEquals("[113.3,23.1]", fix.answers.toString());
    }

    private static Location location(String provider, double longitude, double latitude, long time) {
        Location location = new Location(provider);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(time);
        return location;
    }
}

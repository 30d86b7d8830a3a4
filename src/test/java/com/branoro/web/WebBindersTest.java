package com.branoro.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.branoro.Wrap;
import com.branoro.bean.MapBean;
import com.branoro.luckymoney.event.LmPayEvent;
import com.branoro.type.PayChannelType;
import com.branoro.web.cb.IMapOnceCallback;
import com.branoro.web.impl.IMapImpl;
import com.branoro.web.impl.IWalletImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The wallet and map binders that web pages in other processes call: each call goes through the
 * binder proxy, so its arguments and answers cross as parcels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class WebBindersTest {

    /** The binder as another process sees it: never the local object, always a parcel. */
    private static IBinder remote(final IBinder local) {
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

    @Before
    public void freshMapBean() throws Exception {
        Field instance = MapBean.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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

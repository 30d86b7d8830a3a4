/*
 * Checks that ConnectionChangeReceiver turns connectivity broadcasts into ConnectionChangeEvents
 * on the default EventBus, with this test object subscribed to collect each event's type. The
 * receiver is called directly, and the shadow ConnectivityManager supplies the active network.
 */
package com.branoro.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.branoro.events.ConnectionChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Network changes reach the app as ConnectionChangeEvent. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {
    /**
     * Filled synchronously on the posting thread by EventBus's default delivery, so every event is
     * here before the asserts run.
     */
    private final List<Integer> types = new ArrayList<>();

    @Subscribe
    public void onEvent(ConnectionChangeEvent event) {
        types.add(event.getType());
    }

    @Test
    public void changesAfterTheFirstBroadcastArePosted() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        EventBus.getDefault().register(this);
        try {
            // The first broadcast is the sticky one sent at registration: not a change.
            receiver.onReceive(context, change);
            // The first real change: Robolectric's default active network is mobile, so the first
            // recorded type is TYPE_MOBILE.
            receiver.onReceive(context, change);
            // With no active network, the next event is expected to carry -1.
            shadowOf(manager).setActiveNetworkInfo(null);
            receiver.onReceive(context, change);
            // Another action is not a network change.
            receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Four calls give only two events, because neither the sticky first call nor the screen-on
        // intent posts anything.
        assertEquals(2, types.size());
        assertEquals(ConnectivityManager.TYPE_MOBILE, (int) types.get(0));
        assertEquals(-1, (int) types.get(1));
    }
}

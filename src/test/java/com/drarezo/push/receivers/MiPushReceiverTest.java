/*
 * Feeds forged command answers to the push receiver's registration callback and collects what it
 * posts on the default EventBus. The test instance subscribes before the calls and unsubscribes in
 * a finally block, so a failed call never leaves it on the shared bus. answer() builds each
 * message by setting private fields through reflection. The assertions then check one event per
 * answer, in order.
 */
package com.drarezo.push.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarezo.push.events.MiRegisterEvent;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The push registration's answer reaches the app as MiRegisterEvent. */
@RunWith(RobolectricTestRunner.class)
public class MiPushReceiverTest {
    /**
     * EventBus delivers to this POSTING-mode subscriber on the posting thread, so the list is
     * filled by the time each call returns.
     */
    private final List<MiRegisterEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MiRegisterEvent event) {
        events.add(event);
    }

    /** The push service's answer to a command (its fields are only set by the service). */
    private static MiPushCommandMessage answer(String command, long resultCode, String argument) throws Exception {
        MiPushCommandMessage message = new MiPushCommandMessage();
        set(message, "command", command);
        set(message, "resultCode", resultCode);
        set(message, "commandArguments", Collections.singletonList(argument));
        set(message, "reason", resultCode == 0 ? null : "refused");
        return message;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField only searches the class itself, so each named field must be declared on
        // MiPushCommandMessage, not on a superclass, or NoSuchFieldException is thrown.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void registrationResultIsPosted() throws Exception {
        MiPushReceiver receiver = new MiPushReceiver();
        EventBus.getDefault().register(this);
        try {
            receiver.onReceiveRegisterResult(RuntimeEnvironment.getApplication(), answer("register", 0, "reg-1"));
            receiver.onReceiveRegisterResult(RuntimeEnvironment.getApplication(), answer("register", 70000001, null));
            receiver.onReceiveRegisterResult(RuntimeEnvironment.getApplication(), answer("set-alias", 0, "a"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Each answer gives one event. A register answer with code 0 succeeds and carries its
        // argument as the registration id. A non-zero code fails with no id. A set-alias answer
        // counts as no success even with code 0.
        assertEquals(3, events.size());
        assertTrue(events.get(0).isSuccess());
        assertEquals("reg-1", events.get(0).getRegId());
        assertFalse(events.get(1).isSuccess());
        assertNull(events.get(1).getRegId());
        assertFalse(events.get(2).isSuccess());
    }
}

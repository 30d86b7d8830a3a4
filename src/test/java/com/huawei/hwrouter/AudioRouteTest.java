package com.huawei.hwrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.huawei.hwrouter.audiorouter.AudioDirector;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio route follows a wired headset and the user's speaker button, and the route
 * listeners (the meeting SDK) hear each new route. Routes: 0 loudspeaker, 1 earpiece, 2 headset,
 * 3 Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRouteTest {
    /**
     * The audio manager is a per-process singleton that inits once; one made by an earlier
     * meeting test keeps its receivers on that test's application and its listeners.
     */
    @Before
    @After
    public void forgetTheAudioManager() {
        ReflectionHelpers.setStaticField(HWAudioManager.class, "mHWAudioManager", null);
    }


    @Test
    public void headsetPlugAndSpeakerButtonMoveTheRoute() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        List<Integer> routes = new ArrayList<>();
        HWAudioManager.getInstance().init(app, 0);
        HWAudioManager.getInstance().addRouterChangeListener(routes::add);
        assertEquals(0, HWAudioManager.getInstance().getAudioRouter());
        assertTrue(audioManager.isSpeakerphoneOn());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(2), routes);
        assertFalse(audioManager.isSpeakerphoneOn());
        assertTrue(HWAudioManager.getInstance().isWireHeadSetConnected());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(2, 0), routes);
        assertTrue(audioManager.isSpeakerphoneOn());

        HWAudioManager.getInstance().changeAudioRouter();
        assertEquals(Arrays.asList(2, 0, 1), routes);
        assertFalse(audioManager.isSpeakerphoneOn());
    }

    @Test
    public void aHeadsetTakesOverAndTheRouteFallsBackWhenItGoes() {
        AudioDirector director = new AudioDirector();
        assertEquals(1, director.init(Arrays.asList(1)));
        assertEquals(3, director.devicePlugForChange(3, 1));
        assertEquals(2, director.devicePlugForChange(2, 1));
        assertEquals(-1, director.devicePlugForChange(3, 0));
        assertEquals(1, director.devicePlugForChange(2, 0));
        assertEquals(-1, director.devicePlugForChange(2, 0));
    }

    @Test
    public void theSpeakerButtonSwitchesBetweenLoudspeakerAndThePrivateRoute() {
        AudioDirector director = new AudioDirector();
        assertEquals(-1, director.userClickForChange());
        assertEquals(3, director.init(Arrays.asList(0, 2, 3)));
        assertEquals(0, director.userClickForChange());
        assertEquals(3, director.userClickForChange());

        AudioDirector noHeadset = new AudioDirector();
        noHeadset.init(Arrays.asList(0));
        assertEquals(1, noHeadset.userClickForChange());
        assertEquals(0, noHeadset.userClickForChange());
    }
}

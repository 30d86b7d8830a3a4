/*
 * One test sets the stored mute flag, opens the alerts screen and checks that its switch shows the
 * inverse of that flag, that a tap flips both the switch and the stored setting, and that the
 * close button finishes the screen.
 */
package com.drarezo.session.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branoro.other.ScheduleAndServicesServers;
import android.content.Intent;
import android.widget.CompoundButton;

import com.branoro.connect.R;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.ChatLogin;
import com.drarezo.im.ImClientTest;
import com.drarezo.im.api.manager.SettingManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** While the desktop is signed in, the phone's message alerts are turned on or off here and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class MuteAlertsActivityTest {
    @ClassRule
    public static final ChatLogin chat = new ChatLogin();
    @Rule
    public final TestRule alice = chat.login("alice");

    @Test
    public void switchKeepsTheAlertsChoice() throws Exception {
        // Muted alerts show as an unchecked switch: checked stands for alerts on.
        SettingManager.get().setMuteAlerts(true);
        MuteAlertsActivity activity = Robolectric.buildActivity(MuteAlertsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MuteAlertsActivity.class)).setup().get();
        CompoundButton alerts = activity.findViewById(R.id.mute_alert_switch);
        assertFalse(alerts.isChecked());

        // Turning the switch on writes mute off to SettingManager at once, before the screen is
        // closed.
        alerts.performClick();

        assertTrue(alerts.isChecked());
        assertFalse(SettingManager.get().isMuteAlerts());
        activity.findViewById(R.id.mute_alert_close).performClick();
        // Finishing is polled, so the close handler may post it rather than finish at once.
        ScheduleAndServicesServers.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}

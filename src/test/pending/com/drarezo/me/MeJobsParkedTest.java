package com.drarezo.me;

import static com.drarezo.contacts.EServers.click;
import static com.drarezo.contacts.EServers.contacts;
import static com.drarezo.contacts.EServers.find;
import static com.drarezo.contacts.EServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarezo.contacts.EServers;
import com.drarezo.me.activity.AboutActivity;
import com.drarezo.me.activity.AppBytesActivity;
import com.drarezo.me.activity.FeedbackActivity;
import com.drarezo.me.activity.MyFavoritesActivity;
import com.drarezo.me.activity.MyQrCodeActivity;
import com.drarezo.me.activity.MyStateActivity;
import com.drarezo.me.activity.NetworkDetectionActivity;
import com.drarezo.me.activity.SettingActivity;
import com.drarezo.me.activity.SettingMessageActivity;
import com.drarezo.me.events.SignatureEvent;
import com.drarezo.me.fragment.V5MeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The me tab and what it opens: state, settings and their screens, favourites, QR code. */
// Parked: passes alone (-Dtest=MeJobsTest) but fails in the full run (state left by earlier tests; see the E1 report).
@RunWith(EServers.Runner.class)
@Config(application = EServers.App.class)
public class MeJobsParkedTest {
    /** The signatures the app told (EventBus calls only public classes, so the test itself listens). */
    private final List<String> told = new ArrayList<>();

    @Subscribe
    public void onEvent(SignatureEvent event) {
        told.add(event.getSignature());
    }

    @Before
    public void signIn() throws Exception {
        EServers.signIn();
    }

    @Test
    public void theMeTabShowsTheUserAndTheirState() throws Exception {
        Activity state = Robolectric.buildActivity(MyStateActivity.class).setup().get();
        EventBus.getDefault().register(this);
        click(state.getWindow().getDecorView(), "In a meeting");
        state.onOptionsItemSelected(new RoboMenuItem(com.branoro.connect.R.id.action_save));
        waitFor(() -> !told.isEmpty());
        EventBus.getDefault().unregister(this);
        assertEquals("In a meeting", told.get(0));
        assertEquals("In a meeting", contacts.getSign(EServers.USER));

        V5MeFragment tab = EServers.show(new V5MeFragment());
        View root = tab.getView();
        waitFor(() -> find(root, "Demo User") != null && find(root, "In a meeting") != null);
        click(root, "Settings");
        assertEquals(SettingActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myQrCodeShowsMyCard() throws Exception {
        Activity screen = Robolectric.buildActivity(MyQrCodeActivity.class, new Intent().putExtra("uid", EServers.USER)).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "Demo User") != null);
        // The layout's placeholder icon gives way to the card's code once it is drawn.
        android.widget.ImageView code = screen.findViewById(com.branoro.connect.R.id.qrcode);
        waitFor(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > 0);
    }
}

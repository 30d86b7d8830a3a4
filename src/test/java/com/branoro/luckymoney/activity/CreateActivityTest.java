/*
 * Exercises the lucky-packet screens under Robolectric: the chat's entry screen, the create form's
 * validation, and the hand-off to the wallet's pay screen. submitALuckyPacket is the shared path
 * for the two payment tests. It signs in, opens the entry for a five-member group, fills in and
 * submits the form, and returns both the form and the pay screen. One payment test then presses
 * Pay and checks the unpaid toast. The other, with PayActivity told to answer paid, checks the
 * chat event, that the form finishes, and that the pay result reaches the server. The remaining
 * tests walk through the form's error messages for each packet type and check the entry's buttons
 * for one-to-one and group chats.
 */
package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.commonui.event.WalletPayLuckyMoneyEvent;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.event.LmChatEvent;
import com.branoro.luckymoney.type.LMType;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.branoro.wallet.activity.PayActivity;
import com.drarezo.contacts.ContactsJobsTest;
import com.drarezo.contacts.ContactsAndMeServers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class CreateActivityTest {

    /** The chat as it listens on the bus. */
    public static class Listener {
        /**
         * Volatile because the event may be posted on a different thread from the one the test
         * reads it on; it stays null until an event arrives.
         */
        volatile LmChatEvent chat;

        @Subscribe
        public void onChat(LmChatEvent event) {
            chat = event;
        }
    }

    /**
     * Signed in on the app's own start (which sets the wallet going on an io thread), checks a lucky
     * packet of 3 for 6.00 in a group chat's form and submits it; returns the form and the wallet's pay
     * screen it opens, which shows the amount.
     */
    private static Activity[] submitALuckyPacket() throws Exception {
        ContactsAndMeServers.signIn();
        // Sign-in sets up the wallet on an io thread, so the test polls until something on the
        // default bus subscribes to the wallet's pay event; submitting earlier would race that
        // registration.
        ScheduleAndServicesServers.waitFor(() -> EventBus.getDefault().hasSubscriberForEvent(WalletPayLuckyMoneyEvent.class));
        ScheduleAndServicesServers.luckyMoney();
        Application app = RuntimeEnvironment.getApplication();
        // Sets the device's android_id before any screen is built, so code that reads it through
        // the settings provider gets device-1.
        Settings.System.putString(app.getContentResolver(), "android_id", "device-1");
        MainActivity entry = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sid", "team-1").putExtra("members", 5)).setup().get();
        ScheduleAndServicesServers.click(entry.findViewById(R.id.lm_main_button_fightluck));
        // The form is built from the intent the entry screen actually started, so it carries the
        // entry's extras for team-1 and not a hand-made intent.
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.quantity_et)).setText("3");
        ((EditText) create.findViewById(R.id.total_et)).setText("700");
        TextView error = create.findViewById(R.id.error_tv);
        // A total of 700 for 3 packets brings up the max-200 error, and submit stays disabled
        // while it shows.
        assertEquals(create.getString(R.string.lm_error_max200), error.getText().toString());
        assertFalse(create.findViewById(R.id.summit_btn).isEnabled());
        ((EditText) create.findViewById(R.id.total_et)).setText("6");
        assertEquals(View.GONE, error.getVisibility());
        // A total of 6 clears the error, and the sum line shows it with the currency sign and two
        // decimals.
        assertEquals("¥6.00", ((TextView) create.findViewById(R.id.sum_tv)).getText().toString());
        ((EditText) create.findViewById(R.id.greeting_et)).setText("Happy new year");
        ScheduleAndServicesServers.click(create.findViewById(R.id.summit_btn));
        // The pay screen is started on the application rather than on the form, and possibly
        // later, so the application's queue is peeked (not consumed) until something appears.
        ScheduleAndServicesServers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The pay screen shows 6.00, so the form's total reached the wallet.
        assertNotNull(ContactsAndMeServers.find(pay.getWindow().getDecorView(), "Amount: 6.00"));
        // Index 0 is the form and index 1 the pay screen; both tests rely on this order.
        return new Activity[]{create, pay};
    }

    @Test
    @Config(application = ContactsJobsTest.App.class)
    public void aLuckyPacketIsCheckedPackedAndTheWalletAnswersUnpaid() throws Exception {
        Activity[] screens = submitALuckyPacket();
        ContactsAndMeServers.click(screens[1].getWindow().getDecorView(), "Pay");
        // With no paid answer, the wallet reports unpaid in a toast and the form is not finished.
        assertEquals("[unpaid]No payment was made: no wallet service is here", ShadowToast.getTextOfLatestToast());
        assertFalse(screens[0].isFinishing());
    }

    @Test
    @Config(application = ContactsJobsTest.App.class)
    public void aLuckyPacketPaidInTheWalletIsToldToTheChatAndReported() throws Exception {
        Activity[] screens = submitALuckyPacket();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // Switches PayActivity to answer paid; the finally block switches it back and unregisters
        // the listener, so neither the static setting nor the bus subscription leaks into later
        // tests, even when the click throws.
        PayActivity.answerPaid(true);
        try {
            ContactsAndMeServers.click(screens[1].getWindow().getDecorView(), "Pay");
        } finally {
            PayActivity.answerPaid(false);
            EventBus.getDefault().unregister(listener);
        }
        // The chat event carries the group id from the entry intent and the greeting typed into
        // the form.
        assertEquals("team-1", listener.chat.getReceiveId());
        assertEquals("Happy new year", listener.chat.getMessage());
        assertTrue(screens[0].isFinishing());
        // Polls the lucky-money server's recorded calls for a pay result of 9000 carrying the rid
        // from the chat event, which ties the server report to the same packet the chat was told
        // about.
        ScheduleAndServicesServers.waitFor(() -> ScheduleAndServicesServers.luckyMoney().getParams().stream().anyMatch(p -> "9000".equals(p.get("payResult")) && String.valueOf(listener.chat.getRid()).equals(p.get("rid"))));
    }

    /** The error the form shows for a count and an amount ("" for none). */
    private static String errorFor(CreateActivity create, String quantity, String amount) {
        ((EditText) create.findViewById(R.id.total_et)).setText(amount);
        ((EditText) create.findViewById(R.id.quantity_et)).setText(quantity);
        TextView error = create.findViewById(R.id.error_tv);
        // Text left over from an earlier check is ignored unless the error view is VISIBLE, so an
        // empty string means the pair passed.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    @Test
    public void theFormRefusesWrongCountsAmountsAndGreetingsAndAsksBeforeLargeSums() throws Exception {
        // A Common packet in a three-member group, with change set so the test can switch types
        // later.
        Intent start = new Intent().putExtra("type", LMType.Common).putExtra("sid", "g2").putExtra("members", 3).putExtra("change", true);
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, start).setup().get();
        // Counts of 0 and 1001 fall outside the allowed range of packet counts.
        assertEquals(create.getString(R.string.lm_error_quantity1), errorFor(create, "0", "1"));
        assertEquals(create.getString(R.string.lm_error_quantity1000), errorFor(create, "1001", "1"));
        assertEquals(create.getString(R.string.lm_error_max200), errorFor(create, "2", "200.01"));
        // 1.234 has a third decimal place, so it fails the minimum-unit check.
        assertEquals(create.getString(R.string.lm_error_min_unit), errorFor(create, "2", "1.234"));
        // 60 packets with an amount of 200 come to 12000, past the 10000 total limit.
        assertEquals(create.getString(R.string.lm_error_total10000), errorFor(create, "60", "200"));
        ((EditText) create.findViewById(R.id.greeting_et)).setText("0123456789012345678901234567890");
        // The greeting is 31 characters long, one more than 30, so even a valid count and amount
        // report the length error.
        assertEquals(create.getString(R.string.lm_error_maxstr30), errorFor(create, "2", "1"));

        ScheduleAndServicesServers.click(create.findViewById(R.id.type3_tv));
        // Under type3, 4 packets in a group of 3 members is more than the group holds.
        assertEquals(create.getString(R.string.lm_error_max_group_num), errorFor(create, "4", "1"));
        assertEquals(create.getString(R.string.lm_error_max1000), errorFor(create, "2", "1000.50"));
        // 3 packets totalling 1000 pass, while 1000.50 just above failed the max-1000 check.
        assertEquals("", errorFor(create, "3", "1000"));

        ScheduleAndServicesServers.click(create.findViewById(R.id.type1_tv));
        // Under type1, 1.00 split 200 ways is 0.005 a packet, below the minimum.
        assertEquals(create.getString(R.string.lm_error_min), errorFor(create, "200", "1.00"));
        assertEquals("", errorFor(create, "30", "5000"));
        // 5000 passes validation, but submitting it opens a confirmation dialog first instead of
        // going straight on.
        ScheduleAndServicesServers.click(create.findViewById(R.id.summit_btn));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(create.getString(R.string.lm_tips_max5000), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    }

    /** The chat's entry offers what the chat allows (no directional packet in a one-to-one chat, the leader's packet only for leaders, whose form keeps its type) and opens the user's received or sent packets. */
    @Test
    public void theEntryOffersWhatTheChatAllowsAndOpensTheUsersPackets() throws Exception {
        MainActivity single = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("uid", "u2").putExtra("isSingle", true)).setup().get();
        // In a one-to-one chat both the directional and the leader buttons are hidden.
        assertEquals(View.GONE, single.findViewById(R.id.lm_main_button_directional).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.lm_main_button_leader).getVisibility());
        ScheduleAndServicesServers.click(single.findViewById(R.id.lm_main_button_common));
        Intent common = shadowOf(single).getNextStartedActivity();
        assertEquals(LMType.Common, common.getSerializableExtra("type"));
        assertEquals("u2", common.getStringExtra("uid"));
        // The common button passes the chat's uid and sets change to true.
        assertTrue(common.getBooleanExtra("change", false));

        MainActivity group = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sid", "g3").putExtra("isLeader", true)).setup().get();
        assertEquals(View.VISIBLE, group.findViewById(R.id.lm_main_button_directional).getVisibility());
        ScheduleAndServicesServers.click(group.findViewById(R.id.lm_main_button_leader));
        Intent leader = shadowOf(group).getNextStartedActivity();
        assertEquals(LMType.Lucky, leader.getSerializableExtra("type"));
        assertTrue(leader.getBooleanExtra("isLeader", false));
        // The leader's button opens a Lucky form with isLeader set and change false.
        assertFalse(leader.getBooleanExtra("change", true));

        ScheduleAndServicesServers.click(group.findViewById(R.id.lm_main_my_luckymoney));
        android.support.v7.app.AlertDialog which = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // In the my-packets dialog, position 1 opens the received list and position 0 the sent
        // list; the dialog is opened again before the second choice.
        which.getListView().performItemClick(null, 1, 1);
        assertEquals(ReceivedActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        ScheduleAndServicesServers.click(group.findViewById(R.id.lm_main_my_luckymoney));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(SendedActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
    }
}

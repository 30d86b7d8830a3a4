/*
 * Drives the red-packet detail screen end to end under Robolectric. Each test packs and pays a
 * packet through HistoryActivitiesTest.packAndPay, then opens ShowActivity with the packet's rid,
 * either directly or through the intent the chat helper starts, and reads the screen's views.
 * Answers come back asynchronously, so every first look at loaded data goes through
 * ScheduleAndServicesServers.waitFor, and clicks go through ScheduleAndServicesServers.click. The
 * message test also carries a result by hand from SendMessageActivity back to ShowActivity, then
 * checks the saved text both on the server and in the list.
 */
package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeRequest;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.session.chat.ChatMessageHelper;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class ShowActivityTest {

    @Test
    public void openingAPacketTakesAShareAndTheReceiverLeavesAMessageOfAtMost30Characters() throws Exception {
        // Called before packing; in LMBeanTest the same call returns the LuckyMoneyServer whose
        // recorded headers are checked.
        ScheduleAndServicesServers.luckyMoney();
        final LMBean bean = LMBean.getInstance(SignedInTestApplication.getApp());
        final int rid = HistoryActivitiesTest.packAndPay(bean, "u2", "2", "2", "3.00", "For lunch");

        // setup() takes the activity through create, start and resume; the rid extra is the only
        // input the screen is given.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, new Intent().putExtra("rid", rid)).setup().get();
        final TextView mine = show.findViewById(R.id.lm_show_mySplitAmount);
        // The share is filled in only once loading completes, so the test waits for it; 1.50 is
        // half of the 3.00 packed.
        ScheduleAndServicesServers.waitFor(() -> "1.50".equals(mine.getText().toString()));
        assertEquals("For lunch", ((TextView) show.findViewById(R.id.lm_show_greeting)).getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.lm_show_tochange).getVisibility());
        ListView list = ((PullToRefreshListView) show.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Two rows are expected, and the test treats row 1 as the receiver's row, the one that
        // holds the leave-a-message field.
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, so the text read reflects the
        // adapter's current data.
        View row = list.getAdapter().getView(1, null, list);
        TextView leave = row.findViewById(R.id.message);
        assertEquals(show.getString(R.string.lm_message), leave.getText().toString());

        ScheduleAndServicesServers.click(leave);
        // The click starts SendMessageActivity for a result; that intent is reused below to build
        // the writing screen.
        ShadowActivity.IntentForResult ask = shadowOf(show).getNextStartedActivityForResult();
        SendMessageActivity write = Robolectric.buildActivity(SendMessageActivity.class, ask.intent).setup().get();
        EditText text = write.findViewById(R.id.message_content);
        // This is 31 characters (three runs of 0-9 plus one more), one over the limit, so sending
        // must be refused with the 30-character toast.
        text.setText("0123456789012345678901234567890");
        ScheduleAndServicesServers.click(write.findViewById(R.id.message_send));
        assertEquals(write.getString(R.string.lm_error_maxstr30), ShadowToast.getTextOfLatestToast());
        text.setText("Thanks!");
        ScheduleAndServicesServers.click(write.findViewById(R.id.message_send));
        // A message within the limit finishes the writing screen.
        assertTrue(write.isFinishing());
        // Robolectric does not pass results between separately built activities, so the writer's
        // result intent is handed to ShowActivity here for it to act on; the checks below expect
        // the message to reach the server.
        shadowOf(show).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(write).getResultIntent());

        // Asks the server directly for the packet as u2, the receiver, requesting the first page
        // of ten details.
        final GetRedEnvelopeRequest look = new GetRedEnvelopeRequest();
        look.setRid(String.valueOf(rid));
        look.setJid("u2");
        look.setDtlPageIndex("1");
        look.setDtlPageSize("10");
        // The save is asynchronous, so the test polls until the first detail's message is the one
        // just sent.
        ScheduleAndServicesServers.waitFor(() -> "Thanks!".equals(bean.getRestClient().getRedEnvelope(bean.createTreeMap(look)).blockingFirst()
                .getData().getRedEnvelopeDtls().getList().get(0).getMessage()));
        // The list is polled too: a freshly built row 1 must show the sent message in place of the
        // prompt.
        ScheduleAndServicesServers.waitFor(() -> "Thanks!".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.message)).getText().toString()));
    }

    /** A red packet in a chat: the chat's tap on its bubble (ChatMessageHelper.dealWithLuckMoney) opens it, and the opener's share shows. */
    @Test
    public void aRedPacketTappedInTheChatIsOpened() throws Exception {
        ScheduleAndServicesServers.luckyMoney();
        // packAndPay hands back the rid that the chat message below points at.
        int rid = HistoryActivitiesTest.packAndPay(LMBean.getInstance(SignedInTestApplication.getApp()), "bob", "2", "1", "2.00", "Team dinner");

        // The body mirrors a red-packet chat message: the greeting, lmType, and the packet id as a
        // string under lmId.
        JsonObject packet = new JsonObject();
        packet.addProperty("message", "Team dinner");
        packet.addProperty("lmType", 2);
        packet.addProperty("lmId", String.valueOf(rid));
        IMMessage message = new IMMessage();
        message.setBody(packet.toString());
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_RED_PACKET);
        // A bare activity is enough as the chat's context, since only the intent it is asked to
        // start is examined.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessageHelper.dealWithLuckMoney(chat, message, "bob");

        // The helper must start ShowActivity, and that same intent, extras included, then builds
        // the screen, so the extras the helper writes are exactly what ShowActivity reads.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), open.getComponent().getClassName());
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, open).setup().get();
        final TextView mine = show.findViewById(R.id.lm_show_mySplitAmount);
        // The opener's share is the whole 2.00, the packet's full total.
        ScheduleAndServicesServers.waitFor(() -> "2.00".equals(mine.getText().toString()));
        assertEquals("Team dinner", ((TextView) show.findViewById(R.id.lm_show_greeting)).getText().toString());
    }

    /** The sender looking at their own packet, not all taken yet, is offered to send it again, which first picks the receivers. */
    @Test
    public void theSenderOfAPacketNotAllTakenIsOfferedToSendItAgain() throws Exception {
        ScheduleAndServicesServers.luckyMoney();
        int rid = HistoryActivitiesTest.packAndPay(LMBean.getInstance(SignedInTestApplication.getApp()), "u1", "1", "2", "4.00", "Good luck");

        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, new Intent().putExtra("rid", rid)).setup().get();
        final TextView greeting = show.findViewById(R.id.lm_show_greeting);
        // The greeting is awaited as the sign that the packet has loaded, before the footer is
        // checked.
        ScheduleAndServicesServers.waitFor(() -> "Good luck".equals(greeting.getText().toString()));
        TextView again = show.findViewById(R.id.lm_show_footerbt);
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals(show.getString(R.string.lm_send_again), again.getText().toString());
        // Sending again first asks for receivers, so the click must start
        // ChooseContactGroupActivity for a result.
        ScheduleAndServicesServers.click(again);
        assertEquals(ChooseContactGroupActivity.class.getName(), shadowOf(show).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

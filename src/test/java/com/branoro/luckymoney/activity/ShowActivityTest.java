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
import com.branoro.luckymoney.rest.request.PackRedEnvelopeRequest;
import com.branoro.other.GServers;
import com.branoro.other.GTestApplication;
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

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class ShowActivityTest {

    @Test
    public void openingAPacketTakesAShareAndTheReceiverLeavesAMessageOfAtMost30Characters() throws Exception {
        GServers.luckyMoney();
        final LMBean bean = LMBean.getInstance(GTestApplication.getApp());
        PackRedEnvelopeRequest pack = new PackRedEnvelopeRequest();
        pack.setJid("u2");
        pack.setType("2");
        pack.setQuantity("2");
        pack.setTotal_amount("3.00");
        pack.setMessage("For lunch");
        final int rid = bean.getRestClient().packRedEnvelope(bean.createTreeMap(pack)).blockingFirst().getData().getRid();
        Map<String, String> paid = new HashMap<String, String>();
        paid.put("rid", String.valueOf(rid));
        paid.put("payResult", "9000");
        bean.getRestClient().redpackPayResult(paid).blockingFirst();

        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, new Intent().putExtra("rid", rid)).setup().get();
        final TextView mine = show.findViewById(R.id.lm_show_mySplitAmount);
        GServers.waitFor(() -> "1.50".equals(mine.getText().toString()));
        assertEquals("For lunch", ((TextView) show.findViewById(R.id.lm_show_greeting)).getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.lm_show_tochange).getVisibility());
        ListView list = ((PullToRefreshListView) show.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        TextView leave = row.findViewById(R.id.message);
        assertEquals(show.getString(R.string.lm_message), leave.getText().toString());

        GServers.click(leave);
        ShadowActivity.IntentForResult ask = shadowOf(show).getNextStartedActivityForResult();
        SendMessageActivity write = Robolectric.buildActivity(SendMessageActivity.class, ask.intent).setup().get();
        EditText text = write.findViewById(R.id.message_content);
        text.setText("0123456789012345678901234567890");
        GServers.click(write.findViewById(R.id.message_send));
        assertEquals(write.getString(R.string.lm_error_maxstr30), ShadowToast.getTextOfLatestToast());
        text.setText("Thanks!");
        GServers.click(write.findViewById(R.id.message_send));
        assertTrue(write.isFinishing());
        shadowOf(show).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(write).getResultIntent());

        final GetRedEnvelopeRequest look = new GetRedEnvelopeRequest();
        look.setRid(String.valueOf(rid));
        look.setJid("u2");
        look.setDtlPageIndex("1");
        look.setDtlPageSize("10");
        GServers.waitFor(() -> "Thanks!".equals(bean.getRestClient().getRedEnvelope(bean.createTreeMap(look)).blockingFirst()
                .getData().getRedEnvelopeDtls().getList().get(0).getMessage()));
        GServers.waitFor(() -> "Thanks!".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.message)).getText().toString()));
    }

    /** A red packet in a chat: the chat's tap on its bubble (ChatMessageHelper.dealWithLuckMoney) opens it, and the opener's share shows. */
    @Test
    public void aRedPacketTappedInTheChatIsOpened() throws Exception {
        GServers.luckyMoney();
        LMBean bean = LMBean.getInstance(GTestApplication.getApp());
        PackRedEnvelopeRequest pack = new PackRedEnvelopeRequest();
        pack.setJid("bob");
        pack.setType("2");
        pack.setQuantity("1");
        pack.setTotal_amount("2.00");
        pack.setMessage("Team dinner");
        int rid = bean.getRestClient().packRedEnvelope(bean.createTreeMap(pack)).blockingFirst().getData().getRid();
        Map<String, String> paid = new HashMap<String, String>();
        paid.put("rid", String.valueOf(rid));
        paid.put("payResult", "9000");
        bean.getRestClient().redpackPayResult(paid).blockingFirst();

        JsonObject packet = new JsonObject();
        packet.addProperty("message", "Team dinner");
        packet.addProperty("lmType", 2);
        packet.addProperty("lmId", String.valueOf(rid));
        IMMessage message = new IMMessage();
        message.setBody(packet.toString());
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_RED_PACKET);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessageHelper.dealWithLuckMoney(chat, message, "bob");

        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), open.getComponent().getClassName());
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, open).setup().get();
        final TextView mine = show.findViewById(R.id.lm_show_mySplitAmount);
        GServers.waitFor(() -> "2.00".equals(mine.getText().toString()));
        assertEquals("Team dinner", ((TextView) show.findViewById(R.id.lm_show_greeting)).getText().toString());
    }
}

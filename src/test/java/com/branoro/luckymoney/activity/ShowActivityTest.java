package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeRequest;
import com.branoro.luckymoney.rest.request.PackRedEnvelopeRequest;
import com.branoro.other.GServers;
import com.branoro.other.GTestApplication;
import com.drarezo.im.ImPeer;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.server.ChatServers;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.chat.V5ChatAdapter;
import com.drarezo.session.chat.V5ChatCellHolder;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    private static RecyclerView chatList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof V5ChatAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = chatList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** A red packet sent into a chat: tapping its bubble opens it, and the opener's share shows. */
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

        ChatServers servers = new ChatServers().start(0, 0, 0);
        MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                .fileServer("127.0.0.1").filePort(servers.filePort).init();
        MIMClient.connect(MIMSdkOption.builder().username("dora").empId("e-dora").accessToken("t").build());
        ActivityController<V5ChatActivity> chat = null;
        try (ImPeer bob = new ImPeer(servers.imPort, "bob")) {
            String sid = SidManager.get().getChatSid("dora", "bob");
            JsonObject packet = new JsonObject();
            packet.addProperty("message", "Team dinner");
            packet.addProperty("lmType", 2);
            packet.addProperty("lmId", String.valueOf(rid));
            JsonObject msg = new JsonObject();
            msg.addProperty("sId", sid);
            msg.addProperty("toId", "dora");
            msg.addProperty("type", 1);
            msg.addProperty("subType", 20);
            msg.addProperty("body", packet.toString());
            msg.addProperty("fName", "Bob");
            JsonObject data = new JsonObject();
            data.add("msg", msg);
            bob.request("sendMsg", data);

            V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).name("Bob").uid("bob").start();
            chat = Robolectric.buildActivity(V5ChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
            final RecyclerView list = chatList(chat.get().getWindow().getDecorView());
            GServers.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
            V5ChatCellHolder cell = (V5ChatCellHolder) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            assertEquals("Team dinner", cell.asRedPackHolder().title.getText().toString());
            cell.bubbleLayout.performClick();
        } finally {
            if (chat != null) chat.pause().stop().destroy();
            MIMClient.disconnect();
            servers.stop();
        }
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), open.getComponent().getClassName());
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, open).setup().get();
        final TextView mine = show.findViewById(R.id.lm_show_mySplitAmount);
        GServers.waitFor(() -> "2.00".equals(mine.getText().toString()));
        assertEquals("Team dinner", ((TextView) show.findViewById(R.id.lm_show_greeting)).getText().toString());
    }
}

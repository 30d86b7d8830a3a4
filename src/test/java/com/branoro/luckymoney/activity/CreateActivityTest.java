package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.commonui.event.WalletPayLuckyMoneyEvent;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.event.LmChatEvent;
import com.branoro.luckymoney.event.LmPayEvent;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeRequest;
import com.branoro.other.GServers;
import com.branoro.other.GTestApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class CreateActivityTest {

    /** The wallet and the chat as they listen on the bus. */
    public static class Listener {
        volatile WalletPayLuckyMoneyEvent pay;
        volatile LmChatEvent chat;

        @Subscribe
        public void onPay(WalletPayLuckyMoneyEvent event) {
            pay = event;
        }

        @Subscribe
        public void onChat(LmChatEvent event) {
            chat = event;
        }
    }

    @Test
    public void aLuckyPacketIsCheckedPackedPaidThroughTheWalletAndToldToTheChat() throws Exception {
        GServers.luckyMoney();
        Settings.System.putString(GTestApplication.getApp().getContentResolver(), "android_id", "device-1");
        MainActivity entry = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sid", "g1").putExtra("members", 5)).setup().get();
        GServers.click(entry.findViewById(R.id.lm_main_button_fightluck));
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.quantity_et)).setText("3");
        ((EditText) create.findViewById(R.id.total_et)).setText("700");
        TextView error = create.findViewById(R.id.error_tv);
        assertEquals(create.getString(R.string.lm_error_max200), error.getText().toString());
        assertFalse(create.findViewById(R.id.summit_btn).isEnabled());
        ((EditText) create.findViewById(R.id.total_et)).setText("6");
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("¥6.00", ((TextView) create.findViewById(R.id.sum_tv)).getText().toString());

        final Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            GServers.click(create.findViewById(R.id.summit_btn));
            GServers.waitFor(() -> listener.pay != null);
            assertTrue(listener.pay.getPayParam().get("param").contains("amount=6"));
            LmPayEvent paid = new LmPayEvent();
            paid.setSuccess(true);
            paid.setResult("9000");
            paid.setRetinfo("paid");
            EventBus.getDefault().post(paid);
            GServers.waitFor(() -> listener.chat != null);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals("g1", listener.chat.getReceiveId());
        assertEquals(((EditText) create.findViewById(R.id.greeting_et)).getText().toString(), listener.chat.getMessage());
        assertTrue(create.isFinishing());
        GetRedEnvelopeRequest look = new GetRedEnvelopeRequest();
        look.setRid(String.valueOf(listener.chat.getRid()));
        look.setJid("u1");
        look.setDtlPageIndex("1");
        look.setDtlPageSize("10");
        LMBean bean = LMBean.getInstance(create);
        assertEquals(6.0, bean.getRestClient().getRedEnvelope(bean.createTreeMap(look)).blockingFirst().getData().getTotalAmount(), 0);
    }
}

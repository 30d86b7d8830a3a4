/*
 * Checks the received and sent history screens against packets created through the app's own REST
 * client on the fake server. packAndPay packs a packet, then reports it paid with result 9000, and
 * returns its rid. Acting as user u9, the test makes a packet that is then opened with jid u9, and
 * two more packed with jid u9. It then waits for the totals and list rows each screen loads. The
 * after-hook restores the static uid the test changes.
 */
package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeRequest;
import com.branoro.luckymoney.rest.request.PackRedEnvelopeRequest;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class HistoryActivitiesTest {

    /** A red packet packed and paid through the app's own REST client; its rid. */
    public static int packAndPay(LMBean bean, String jid, String type, String quantity, String total, String message) {
        PackRedEnvelopeRequest pack = new PackRedEnvelopeRequest();
        pack.setJid(jid);
        pack.setType(type);
        pack.setQuantity(quantity);
        pack.setTotal_amount(total);
        pack.setMessage(message);
        // blockingFirst waits on the calling thread for the first response, so the rid is known
        // before the pay result is sent for it.
        int rid = bean.getRestClient().packRedEnvelope(bean.createTreeMap(pack)).blockingFirst().getData().getRid();
        Map<String, String> paid = new HashMap<String, String>();
        paid.put("rid", String.valueOf(rid));
        // 9000 is the pay result reported here; CreateActivityTest looks for the same value as the
        // sign of a paid packet.
        paid.put("payResult", "9000");
        bean.getRestClient().redpackPayResult(paid).blockingFirst();
        return rid;
    }

    @After
    public void signBackIn() {
        // uid is static and the test switches it to u9, so it is set back after every test, pass
        // or fail, so that later tests run as u1.
        SignedInTestApplication.uid = "u1";
    }

    @Test
    public void theYearsReceivedAndSentPacketsAreListedWithTheirTotals() throws Exception {
        ScheduleAndServicesServers.luckyMoney();
        LMBean bean = LMBean.getInstance(SignedInTestApplication.getApp());
        SignedInTestApplication.uid = "u9";
        int received = packAndPay(bean, "u8", "2", "1", "2.00", "Cheers");
        GetRedEnvelopeRequest open = new GetRedEnvelopeRequest();
        open.setRid(String.valueOf(received));
        open.setJid("u9");
        open.setDtlPageIndex("1");
        open.setDtlPageSize("10");
        // Opening the 2.00 packet with jid u9 and one page of up to 10 details is what puts it in
        // u9's received list.
        bean.getRestClient().getRedEnvelope(bean.createTreeMap(open)).blockingFirst();
        packAndPay(bean, "u9", "1", "2", "4.00", "Cheers");
        packAndPay(bean, "u9", "2", "1", "0.50", "Cheers");

        ReceivedActivity got = Robolectric.buildActivity(ReceivedActivity.class).setup().get();
        final TextView gotSum = got.findViewById(R.id.lm_received_money_sum);
        // The sum is filled in after the screen loads, so it is polled rather than read at once.
        ScheduleAndServicesServers.waitFor(() -> "2.00".equals(gotSum.getText().toString()));
        assertEquals("1", ((TextView) got.findViewById(R.id.lm_received_luckymoney_number)).getText().toString());
        final ListView gotList = ((PullToRefreshListView) got.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The adapter counts 2 here and 3 for the sent list, one more than the packets in each,
        // and position 1 is the single received packet, whose rid the show screen gets.
        ScheduleAndServicesServers.waitFor(() -> gotList.getAdapter().getCount() == 2);
        gotList.performItemClick(null, 1, 1);
        Intent show = shadowOf(got).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(received, show.getIntExtra("rid", 0));

        SendedActivity sent = Robolectric.buildActivity(SendedActivity.class).setup().get();
        final TextView sentSum = sent.findViewById(R.id.lm_sended_money_sum);
        // Sent total: 4.00 plus 0.50 is 4.50, over 2 packets, the two packed with jid u9.
        ScheduleAndServicesServers.waitFor(() -> "4.50".equals(sentSum.getText().toString()));
        assertEquals("2", ((TextView) sent.findViewById(R.id.lm_sended_luckymoney_number)).getText().toString());
        final ListView sentList = ((PullToRefreshListView) sent.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        ScheduleAndServicesServers.waitFor(() -> sentList.getAdapter().getCount() == 3);
    }
}

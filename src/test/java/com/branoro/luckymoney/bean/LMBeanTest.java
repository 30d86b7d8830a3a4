/*
 * Exercises LMBean's REST client against the lucky-money test server, with no screens involved.
 * Two helpers build a pack request as u1 and a look request for a given user, convert each through
 * createTreeMap, and block on the first answer. The tests cover how a paid packet is shared out
 * among those who look at it, which bad packs the server refuses with which codes and how
 * LMRestHandlerBean.checkResult reports them, and that each request's parameter map is signed on
 * its own. The signature check rebuilds the MD5 from the same sorted map plus the headers the
 * server recorded.
 */
package com.branoro.luckymoney.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branoro.commonui.util.MD5Util;
import com.branoro.luckymoney.model.LMBase;
import com.branoro.luckymoney.model.LMData;
import com.branoro.luckymoney.model.LMRedEnvelopeInfo;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeByReceivedIdRequest;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeRequest;
import com.branoro.luckymoney.rest.request.PackRedEnvelopeRequest;
import com.branoro.luckymoney.rest.request.StatisticalByReceivedIdRequest;
import com.branoro.luckymoney.server.LuckyMoneyServer;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class LMBeanTest {

    /**
     * Packs as u1 with a fixed greeting; receivers is a comma-separated list of ids, or null, and
     * is passed through unchanged.
     */
    private static LMRedEnvelopeInfo pack(LMBean bean, String type, String quantity, String total, String receivers) {
        PackRedEnvelopeRequest request = new PackRedEnvelopeRequest();
        request.setJid("u1");
        request.setType(type);
        request.setQuantity(quantity);
        request.setTotal_amount(total);
        request.setMessage("Best wishes");
        request.setReceived_ids(receivers);
        // blockingFirst waits for the single answer, so callers get the parsed result directly.
        return bean.getRestClient().packRedEnvelope(bean.createTreeMap(request)).blockingFirst();
    }

    /**
     * The first test relies on looking at a packet as jid being what gives that user a share; page
     * 1 of 10 details is requested.
     */
    private static LMData look(LMBean bean, int rid, String jid) {
        GetRedEnvelopeRequest request = new GetRedEnvelopeRequest();
        request.setRid(String.valueOf(rid));
        request.setJid(jid);
        request.setDtlPageIndex("1");
        request.setDtlPageSize("10");
        return bean.getRestClient().getRedEnvelope(bean.createTreeMap(request)).blockingFirst().getData();
    }

    @Test
    public void aPaidLuckyPacketIsSharedOutWhollyAmongTheFirstWhoOpenIt() throws Exception {
        ScheduleAndServicesServers.luckyMoney();
        LMBean bean = LMBean.getInstance(RuntimeEnvironment.getApplication());
        LMRedEnvelopeInfo packed = pack(bean, "1", "3", "10.00", null);
        assertTrue(packed.isSuccess());
        int rid = packed.getData().getRid();
        // Before payment is reported, looking at the packet gives u2 nothing.
        assertEquals(0, look(bean, rid, "u2").getMySplitAmount(), 0);

        Map<String, String> paid = new HashMap<String, String>();
        paid.put("rid", String.valueOf(rid));
        paid.put("payResult", "9000");
        // Reports the payment result for this rid; the shares checked below are only expected
        // after this call.
        assertTrue(bean.getRestClient().redpackPayResult(paid).blockingFirst().isSuccess());
        BigDecimal sum = BigDecimal.ZERO;
        // Four users look at a packet of three shares, so one of them must come away with nothing.
        for (String jid : new String[]{"u2", "u3", "u4", "u5"}) {
            // BigDecimal.valueOf uses the double's shortest string form, so 3.33 adds as exactly
            // 3.33 and the sum carries no binary rounding noise.
            sum = sum.add(BigDecimal.valueOf(look(bean, rid, jid).getMySplitAmount()));
        }
        // BigDecimal.equals compares scale too: shares of 5.0 and 5.0 sum to 10.0 with scale 1,
        // which would not equal 10.00 without setScale(2).
        assertEquals(new BigDecimal("10.00"), sum.setScale(2, BigDecimal.ROUND_HALF_UP));
        LMData seen = look(bean, rid, "u1");
        assertTrue(seen.isSplitOver());
        // The sender sees the packet as fully taken, by exactly the first three lookers.
        assertEquals(3, seen.getReceivedCount());
        assertEquals(0, look(bean, rid, "u5").getMySplitAmount(), 0);
    }

    @Test
    public void theServerRefusesWrongAmountsAndCountsWithTheirMessages() throws Exception {
        ScheduleAndServicesServers.luckyMoney();
        Context context = RuntimeEnvironment.getApplication();
        LMBean bean = LMBean.getInstance(context);
        LMRestHandlerBean handler = LMRestHandlerBean.getInstance(context);
        // 1.005 has three decimals, so the server answers with code 20; checkResult then returns
        // false and shows the server's message as a toast.
        LMRedEnvelopeInfo tooFine = pack(bean, "2", "2", "1.005", null);
        assertEquals(20, tooFine.getCode());
        assertFalse(handler.checkResult(tooFine));
        assertEquals("金额数据不对，最多保留两位小数！", ShadowToast.getTextOfLatestToast());
        // Two shares with only one receiver listed are refused with 21; the same pack with two
        // receivers passes below.
        assertEquals(21, pack(bean, "3", "2", "5.00", "u2").getCode());
        // 0.03 split five ways would be 0.006 each, under one cent, and is refused with 22.
        assertEquals(22, pack(bean, "1", "5", "0.03", null).getCode());
        assertTrue(handler.checkResult(pack(bean, "3", "2", "5.00", "u2,u3")));
        // The cast picks the LMBase overload; a null result counts as a failure, reported with the
        // generic server-error string.
        assertFalse(handler.checkResult((LMBase) null, true));
        assertEquals(context.getString(com.branoro.luckymoney.R.string.mc_exception_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoRequestsPreparedTogetherAreEachSentWithTheirOwnSignature() throws Exception {
        // The server keeps the headers of every request in order, so the last two belong to the
        // two calls below.
        LuckyMoneyServer server = ScheduleAndServicesServers.luckyMoney();
        LMBean bean = LMBean.getInstance(RuntimeEnvironment.getApplication());
        GetRedEnvelopeByReceivedIdRequest list = new GetRedEnvelopeByReceivedIdRequest();
        list.setJid("u1");
        list.setYear("2024");
        list.setPageIndex("1");
        list.setPageSize("10");
        StatisticalByReceivedIdRequest totals = new StatisticalByReceivedIdRequest();
        totals.setJid("u1");
        totals.setYear("2024");
        // Both maps are built before either call, so each call must carry the signature of its own
        // map.
        TreeMap<String, String> listMap = bean.createTreeMap(list);
        TreeMap<String, String> totalsMap = bean.createTreeMap(totals);
        bean.getRestClient().getRedEnvelopeByReceivedId(listMap).blockingFirst();
        bean.getRestClient().getRedEnvelopeStatisticalByReceivedId(totalsMap).blockingFirst();
        List<Map<String, String>> headers = server.getHeaders();
        assertSigned(listMap, headers.get(headers.size() - 2));
        assertSigned(totalsMap, headers.get(headers.size() - 1));
    }

    /**
     * Rebuilds the expected sign header: every parameter as key=value& in the map's iteration
     * order, then appKey and nonce taken from the sent headers, hashed with MD5 and upper-cased.
     * For params {jid=u1, year=2024} the string is jid=u1&year=2024&appKey=<appkey>&nonce=<nonce>.
     * The order only comes out right for sorted maps, such as the TreeMaps createTreeMap returns.
     */
    private static void assertSigned(Map<String, String> params, Map<String, String> headers) {
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        signed.append("appKey=").append(headers.get("appkey")).append("&nonce=").append(headers.get("nonce"));
        assertEquals(MD5Util.getMd5(signed.toString()).toUpperCase(), headers.get("sign"));
    }
}

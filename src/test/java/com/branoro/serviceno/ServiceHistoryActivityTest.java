package com.branoro.serviceno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.other.GServers;
import com.branoro.other.GTestApplication;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.server.ServiceNoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class ServiceHistoryActivityTest {

    private static void collect(View view, StringBuilder words) {
        if (view instanceof TextView) words.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), words);
        }
    }

    @Test
    public void theAccountsPastMessagesAreShownUnderItsName() throws Exception {
        ServiceNoServer server = GServers.serviceNo();
        Map<String, String> replies = new HashMap<String, String>();
        replies.put("welcome", "Welcome to the IT desk");
        replies.put("reset", "A reset link is on its way");
        server.publish("{\"sid\":52,\"title\":\"IT Desk\",\"summary\":\"Help\"}", null, replies);
        ServiceInfo account = new ServiceInfo();
        account.setSid(52);
        final boolean[] done = {false};
        ServiceBean.getInstance().addSubscribe(account, () -> done[0] = true);
        GServers.waitFor(() -> done[0]);
        ServiceBean.getInstance().getSnRestClient().send("u1", 52, "reset", null).blockingFirst();

        ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class,
                new Intent().putExtra(ServiceHistoryActivity.SID_EXTRA, (Integer) 52)).setup().visible().get();
        final RecyclerView list = history.findViewById(R.id.recycle_view);
        GServers.waitFor(() -> list.getAdapter().getItemCount() == 3);
        final StringBuilder shown = new StringBuilder();
        GServers.waitFor(() -> {
            shown.setLength(0);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            collect(list, shown);
            return shown.indexOf("A reset link is on its way") >= 0;
        });
        assertTrue(shown.toString(), shown.indexOf("Welcome to the IT desk") >= 0);
        assertTrue(shown.indexOf("reset|") >= 0);
        GServers.waitFor(() -> history.getTitle() != null);
        assertEquals("IT Desk", history.getTitle().toString());
    }
}

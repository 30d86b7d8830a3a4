package com.branoro.other;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.branoro.luckymoney.LMSDK;
import com.branoro.luckymoney.server.LuckyMoneyServer;
import com.branoro.news.server.NewsServer;
import com.branoro.schedule.server.ScheduleServer;
import com.branoro.serviceno.SNSDK;
import com.branoro.serviceno.server.ServiceNoServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server replacements of the schedule and services modules for the tests, started once per test run (the app's
 * clients keep their address once made) and pointed at by the app's settings.
 */
public final class ScheduleAndServicesServers {
    private static ScheduleServer schedule;
    private static LuckyMoneyServer luckyMoney;
    private static String luckyMoneyUrl;
    private static NewsServer news;
    private static ServiceNoServer serviceNo;
    private static String serviceNoUrl;

    private ScheduleAndServicesServers() {
    }

    public static synchronized ScheduleServer schedule() throws Exception {
        if (schedule == null) {
            schedule = new ScheduleServer();
            System.setProperty("schedule.url", schedule.start(0));
        }
        return schedule;
    }

    /** Points the app's red-packet settings at the replacement each call (ConnectApplication's start sets its own). */
    public static synchronized LuckyMoneyServer luckyMoney() throws Exception {
        if (luckyMoney == null) {
            luckyMoney = new LuckyMoneyServer(7);
            luckyMoneyUrl = luckyMoney.start(0);
        }
        LMSDK.setLmUrl(luckyMoneyUrl);
        LMSDK.setAPPKEY("connect-local-app-key");
        LMSDK.setMcWallet(luckyMoneyUrl + "wallet/");
        return luckyMoney;
    }

    public static synchronized NewsServer news() throws Exception {
        if (news == null) {
            news = new NewsServer();
            System.setProperty("news.url", news.start(0));
        }
        return news;
    }

    /** Points the app's service-account settings at the replacement each call (ConnectApplication's start sets its own). */
    public static synchronized ServiceNoServer serviceNo() throws Exception {
        if (serviceNo == null) {
            serviceNo = new ServiceNoServer();
            serviceNoUrl = serviceNo.start(0);
        }
        SNSDK.setSnHost(serviceNoUrl);
        return serviceNo;
    }

    /** Clicks a view in a frame of its own: ButterKnife's listeners take one click a frame and
     * re-enable through the main looper, whose queue an earlier test may have left unrun. */
    public static void click(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's calls run on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * EventBus hands events to the main thread with one looper message at a time and takes no more
     * until it has run: a test that ended with that message still queued had it dropped with the
     * looper, which leaves the bus deaf on the main thread for every later test. Opens it again
     * (the events it held were the earlier test's); each test's start calls it (SignedInTestApplication,
     * MeetingEntryTest.startMeetingSdk).
     */
    public static void openTheBusToTheMainThread() {
        EventBus bus = ReflectionHelpers.getStaticField(EventBus.class, "defaultInstance");
        if (bus == null) return;
        android.os.Handler poster = ReflectionHelpers.getField(bus, "mainThreadPoster");
        synchronized (poster) {
            if ((boolean) ReflectionHelpers.getField(poster, "handlerActive") && !poster.hasMessages(0)) {
                Object queue = ReflectionHelpers.getField(poster, "queue");
                while (ReflectionHelpers.callInstanceMethod(queue, "poll") != null) {
                }
                ReflectionHelpers.setField(poster, "handlerActive", false);
            }
        }
    }
}

/*
 * Checks the news home screen against the fake news server. It has four tab lists: recommended,
 * inner news, outer news and notices, plus the recommended tab's banner. The helpers read a list's
 * rows by building each row view and gathering its text. They also tap the row holding a given
 * item and find the banner's clickable picture by walking the view tree. Each test publishes
 * content, opens the screen, waits for the lists to fill, then checks what each tab shows or what
 * a tap opens.
 */
package com.branoro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.news.R;
import com.branoro.news.rest.result.NewsListResult;
import com.branoro.news.rest.result.NoticeResult;
import com.branoro.news.widget.MyViewPager;
import com.branoro.news.server.NewsServer;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class NewsMainActivityTest {

    /** The words the list's rows show. */
    private static String shown(ListView list) {
        // Each row is built with getView and no recycled view, so the text comes from the
        // adapter's data even for rows not on screen.
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), words);
        }
        return words.toString();
    }

    private static void collect(View view, StringBuilder words) {
        // Each text is followed by '|', so titles from different views stay apart.
        if (view instanceof TextView) words.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), words);
        }
    }

    private static boolean shows(NewsMainActivity home, int listId, String title) {
        // findViewById returns null when no view has that id, and this then reads as not shown.
        View list = home.findViewById(listId);
        return list != null && shown(((PullToRefreshListView) list).getRefreshableView()).contains(title);
    }

    @Test
    public void eachTabListsItsKindOfNewsAndSearchLooksInTheShownTab() throws Exception {
        NewsServer server = ScheduleAndServicesServers.news();
        // The boolean marks the item as recommended. "IC" items go to the inner list and "EN"
        // items to the outer one.
        server.publishNews("{\"fdRelId\":\"m1\",\"fdRelNews\":\"mc1\",\"fdTitle\":\"Board picks chair\"}", "IC", true, "{}");
        server.publishNews("{\"fdRelId\":\"m2\",\"fdRelNews\":\"mc2\",\"fdTitle\":\"Plant gets award\"}", "IC", false, "{}");
        server.publishNews("{\"fdRelId\":\"m3\",\"fdRelNews\":\"mc3\",\"fdTitle\":\"Rival opens shop\"}", "EN", false, "{}");
        server.publishNotice("{\"fdId\":\"n1\",\"docSubject\":\"Office closed Friday\",\"docPublishTime\":\"2026-12-01\",\"docCreator\":\"HR\",\"docHits\":3}");
        final NewsMainActivity home = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
        // The lists fill from separate requests, so the test waits until all four show their item.
        ScheduleAndServicesServers.waitFor(() -> shows(home, R.id.lv_recommend, "Board picks chair") && shows(home, R.id.lv_innews, "Plant gets award")
                && shows(home, R.id.lv_outnews, "Rival opens shop") && shows(home, R.id.lv_notice, "Office closed Friday"));
        // Only recommended items reach the recommended list, so the plain IC item is absent there.
        assertEquals(false, shows(home, R.id.lv_recommend, "Plant gets award"));
        assertEquals(false, shows(home, R.id.lv_outnews, "Board picks chair"));

        ((ViewPager) home.findViewById(R.id.news_pager)).setCurrentItem(2);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("type", -1));
    }

    /** Taps the row of the tab's list that holds the item with this id; returns the screen it opens. */
    private static Intent tapRow(NewsMainActivity home, int listId, String id) {
        ListView list = ((PullToRefreshListView) home.findViewById(listId)).getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if ((item instanceof NewsListResult.NewsData.NewsEntity && id.equals(((NewsListResult.NewsData.NewsEntity) item).getFdRelId()))
                    || (item instanceof NoticeResult && id.equals(((NoticeResult) item).fdId))) {
                // The click passes no row view, and position and id are both i, which is enough
                // for the list's item listener.
                list.performItemClick(null, i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        // Failing here shows the item never reached that list, rather than a null intent failing
        // later.
        throw new AssertionError("no row for " + id);
    }

    private static ImageView bannerPicture(View view) {
        // The first clickable ImageView found depth first is taken as the banner's picture.
        if (view instanceof ImageView && view.hasOnClickListeners()) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView picture = bannerPicture(((ViewGroup) view).getChildAt(i));
                if (picture != null) return picture;
            }
        }
        return null;
    }

    /** A row of each tab opens the item's detail (news with its comment id, a notice as a notice), and so does the recommended tab's banner. */
    @Test
    public void rowsOfEachTabAndTheBannerOpenTheirDetail() throws Exception {
        NewsServer server = ScheduleAndServicesServers.news();
        server.publishNews("{\"fdRelId\":\"r1\",\"fdRelNews\":\"rc1\",\"fdTitle\":\"New canteen\",\"fdLangType\":\"EN\"}", "IC", true, "{}");
        server.publishNews("{\"fdRelId\":\"i1\",\"fdRelNews\":\"ic1\",\"fdTitle\":\"Parking rules\"}", "IC", false, "{}");
        server.publishNews("{\"fdRelId\":\"o1\",\"fdRelNews\":\"oc1\",\"fdTitle\":\"Market report\"}", "EN", false, "{}");
        server.publishNotice("{\"fdId\":\"t1\",\"docSubject\":\"Fire drill\",\"docPublishTime\":\"2026-12-02\",\"docCreator\":\"HR\",\"docHits\":1}");
        server.publishAd("{\"fdRelId\":\"a1\",\"fdRelNews\":\"ac1\",\"fdTitle\":\"Open day\",\"path\":\"http://127.0.0.1:9/open.png\"}");
        final NewsMainActivity home = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
        ScheduleAndServicesServers.waitFor(() -> shows(home, R.id.lv_recommend, "New canteen") && shows(home, R.id.lv_innews, "Parking rules")
                && shows(home, R.id.lv_outnews, "Market report") && shows(home, R.id.lv_notice, "Fire drill"));

        Intent recommended = tapRow(home, R.id.lv_recommend, "r1");
        assertEquals(DetailActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals("0", recommended.getStringExtra("flag"));
        assertEquals("rc1", recommended.getStringExtra("commentId"));
        // "langType" comes from the item's fdLangType, "EN" here.
        assertEquals("EN", recommended.getStringExtra("langType"));
        // Inner news rows pass the item's comment id like recommended rows do.
        assertEquals("ic1", tapRow(home, R.id.lv_innews, "i1").getStringExtra("commentId"));
        assertEquals("o1", tapRow(home, R.id.lv_outnews, "o1").getStringExtra("fdID"));
        Intent notice = tapRow(home, R.id.lv_notice, "t1");
        assertEquals("t1", notice.getStringExtra("fdID"));
        // Notice rows pass the notice's fdId with flag "1", not "0".
        assertEquals("1", notice.getStringExtra("flag"));

        // The banner is built after its own request returns, so its picture may appear after the
        // lists.
        ScheduleAndServicesServers.waitFor(() -> bannerPicture(((PullToRefreshListView) home.findViewById(R.id.lv_recommend)).getRefreshableView()) != null);
        bannerPicture(((PullToRefreshListView) home.findViewById(R.id.lv_recommend)).getRefreshableView()).performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals("a1", banner.getStringExtra("fdID"));
        assertEquals("ac1", banner.getStringExtra("commentId"));
    }

    /** The banner, turned page after page, keeps only the pages next to the shown one, whose picture is in view. */
    @Test
    public void theTurningBannerKeepsOnlyThePagesNextToTheShownOne() throws Exception {
        ScheduleAndServicesServers.news().publishAd("{\"fdRelId\":\"a1\",\"fdRelNews\":\"ac1\",\"fdTitle\":\"Open day\",\"path\":\"http://127.0.0.1:9/open.png\"}");
        // visible() attaches and lays out the window, so child positions and scroll offsets below
        // have real values.
        final NewsMainActivity home = Robolectric.buildActivity(NewsMainActivity.class).setup().visible().get();
        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_recommend)).getRefreshableView();
        ScheduleAndServicesServers.waitFor(() -> bannerPicture(list) != null);
        ViewPager pages = (ViewPager) bannerPicture(list).getParent();
        for (int i = 0; i < 5; i++) {
            // Turning without smooth scroll moves the page at once. The idle second lets timed
            // main-thread work run between turns.
            pages.setCurrentItem(pages.getCurrentItem() + 1, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Three children remain: the shown page and one neighbour on each side.
        assertEquals(3, pages.getChildCount());
        boolean shown = false;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset.
            shown |= pages.getChildAt(i).getLeft() == pages.getScrollX();
        }
        assertTrue(shown);
    }
}

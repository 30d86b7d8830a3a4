package com.branoro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.news.R;
import com.branoro.news.server.NewsServer;
import com.branoro.other.GServers;
import com.branoro.other.GTestApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class NewsMainActivityTest {

    /** The words the list's rows show. */
    private static String shown(ListView list) {
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), words);
        }
        return words.toString();
    }

    private static void collect(View view, StringBuilder words) {
        if (view instanceof TextView) words.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), words);
        }
    }

    private static boolean shows(NewsMainActivity home, int listId, String title) {
        View list = home.findViewById(listId);
        return list != null && shown(((PullToRefreshListView) list).getRefreshableView()).contains(title);
    }

    @Test
    public void eachTabListsItsKindOfNewsAndSearchLooksInTheShownTab() throws Exception {
        NewsServer server = GServers.news();
        server.publishNews("{\"fdRelId\":\"m1\",\"fdRelNews\":\"mc1\",\"fdTitle\":\"Board picks chair\"}", "IC", true, "{}");
        server.publishNews("{\"fdRelId\":\"m2\",\"fdRelNews\":\"mc2\",\"fdTitle\":\"Plant gets award\"}", "IC", false, "{}");
        server.publishNews("{\"fdRelId\":\"m3\",\"fdRelNews\":\"mc3\",\"fdTitle\":\"Rival opens shop\"}", "EN", false, "{}");
        server.publishNotice("{\"fdId\":\"n1\",\"docSubject\":\"Office closed Friday\",\"docPublishTime\":\"2026-12-01\",\"docCreator\":\"HR\",\"docHits\":3}");
        final NewsMainActivity home = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
        GServers.waitFor(() -> shows(home, R.id.lv_recommend, "Board picks chair") && shows(home, R.id.lv_innews, "Plant gets award")
                && shows(home, R.id.lv_outnews, "Rival opens shop") && shows(home, R.id.lv_notice, "Office closed Friday"));
        assertEquals(false, shows(home, R.id.lv_recommend, "Plant gets award"));
        assertEquals(false, shows(home, R.id.lv_outnews, "Board picks chair"));

        ((ViewPager) home.findViewById(R.id.news_pager)).setCurrentItem(2);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("type", -1));
    }
}

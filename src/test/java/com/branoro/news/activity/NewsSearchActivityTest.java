/*
 * Checks the news search screen. The "type" extra picks the kind searched. The word is taken from
 * the box when Enter is pressed, results fill a pull-to-refresh list, and a row opens the item's
 * detail. A pull with an empty box is refused.
 */
package com.branoro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.branoro.news.R;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class NewsSearchActivityTest {

    @Test
    public void enterSearchesTheKindForTheWordAndARowOpensItsDetail() throws Exception {
        ScheduleAndServicesServers.news().publishNews("{\"fdRelId\":\"s1\",\"fdRelNews\":\"sc1\",\"fdTitle\":\"Harbour crane arrives\"}", "IC", false, "{}");
        ScheduleAndServicesServers.news().publishNews("{\"fdRelId\":\"s2\",\"fdRelNews\":\"sc2\",\"fdTitle\":\"Harbour tour\"}", "EN", false, "{}");
        // Type 1 searches one kind only, so of the two "Harbour" items just the IC one is expected
        // back.
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, new Intent().putExtra("type", 1)).setup().get();
        EditText box = activity.findViewById(R.id.search_et);
        box.setText("Harbour");
        // Only the key-down Enter event is sent, and it alone starts the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_search)).getRefreshableView();
        // Results arrive asynchronously, so the test waits for any row before counting.
        ScheduleAndServicesServers.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // With a result, the empty placeholder stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", detail.getStringExtra("fdID"));
        assertEquals("sc1", detail.getStringExtra("commentId"));
        // Search rows open news, not notices, so flag is "0" with the item's comment id.
        assertEquals("0", detail.getStringExtra("flag"));
    }

    @Test
    public void pullingWithAnEmptyBoxAsksForAWordAndEndsThePull() {
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, new Intent().putExtra("type", 0)).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.lv_search);
        // setRefreshing starts the pull as a user drag would, running the refresh listener.
        list.setRefreshing();
        assertEquals(activity.getString(R.string.message1), ShadowToast.getTextOfLatestToast());
        // The listener ends the pull when there is no word, so the list does not stay refreshing.
        assertFalse(list.isRefreshing());
    }
}

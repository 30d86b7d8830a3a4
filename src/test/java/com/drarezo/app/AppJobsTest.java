package com.drarezo.app;

import static com.drarezo.contacts.EServers.click;
import static com.drarezo.contacts.EServers.find;
import static com.drarezo.contacts.EServers.store;
import static com.drarezo.contacts.EServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.branoro.activity.McBaseActivity;
import com.branoro.commonui.util.WebHelper;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.widget.banner.BannerViewOne;
import com.drarezo.app.activity.AppStoreActivity;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.app.adapter.WorkplaceCardAdapter;
import com.drarezo.app.card.CardViewManager;
import com.drarezo.app.card.WPlaceBannerCard;
import com.drarezo.contacts.EServers;
import com.drarezo.found.fragment.FoundFragment;
import com.drarezo.me.activity.AppBytesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The app store and a module's page, the workplace banner, and the found tab, over the store and app-management replacements. */
@RunWith(EServers.Runner.class)
@Config(application = EServers.App.class)
public class AppJobsTest {

    @Before
    public void signIn() throws Exception {
        EServers.signIn();
    }

    @Test
    public void theBannerCardShowsTheRunningAdsAndOpensTheirLink() throws Exception {
        long now = System.currentTimeMillis();
        store.mam.putAds(true, "[{\"title\":\"Offer\",\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 3600000)
                + ",\"medias\":[{\"url\":\"http://127.0.0.1/offer.png\",\"link\":\"http://127.0.0.1/offer\",\"type\":1}]},"
                + "{\"title\":\"Over\",\"startTime\":" + (now - 7200000) + ",\"endTime\":" + (now - 3600000)
                + ",\"medias\":[{\"url\":\"http://127.0.0.1/over.png\",\"link\":\"http://127.0.0.1/over\",\"type\":1}]}]");
        McBaseActivity host = Robolectric.buildActivity(AppBytesActivity.class).setup().get();
        ModuleInfo module = new ModuleInfo();
        module.setIdentifier(WorkplaceCardAdapter.CARD_AD);
        WPlaceBannerCard card = new WPlaceBannerCard(new CardViewManager() {
            @Override
            public McBaseActivity getContext() {
                return host;
            }

            @Override
            public Fragment getFragment() {
                return null;
            }
        }, module, shown -> { });
        card.renderView();
        waitFor(card::visible);
        View content = card.getContentView();
        BannerViewOne banner = content.findViewById(com.branoro.connect.R.id.bv_main);
        assertEquals(1, banner.getAdapter().getCount());
        // A pager makes its pages only when shown in a window.
        ((android.view.ViewGroup) host.findViewById(android.R.id.content)).addView(content, 1080, 420);
        EServers.idle();
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals("http://127.0.0.1/offer", web.getStringExtra(WebHelper.EXTRA_URL));
        assertEquals("Offer", web.getStringExtra(WebHelper.EXTRA_TITLE));

        store.mam.putAds(false, "[]");
    }

    @Test
    public void theFoundTabListsTheMenuTheServerSets() throws Exception {
        // Outside simplified Chinese the list shows the English names.
        store.mam.putFindSetting("{\"findStyle\":\"1\",\"findMenuList\":[{\"findMenuGroup\":\"Daily\",\"findMenuName\":\"新闻\",\"findMenuNameEn\":\"News\",\"hrefContent\":\"http://127.0.0.1/news\",\"seq\":0}]}");
        FoundFragment tab = EServers.show(new FoundFragment());
        waitFor(() -> find(tab.getView(), "News") != null);
    }

    @Test
    public void theStoreListsAModuleWhosePageShowsItsComments() throws Exception {
        store.putModule("com.example.todo", "To-do", "Office",
                Collections.singletonMap("index.html", "<h1>To-do</h1>".getBytes(StandardCharsets.UTF_8)));
        store.mam.addComment("com.example.todo", "{\"userName\":\"Li Si\",\"content\":\"Handy\",\"score\":4}");
        boolean[] listed = new boolean[1];
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets(() -> listed[0] = true, false);
        waitFor(() -> listed[0]);

        Activity screen = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "To-do") != null);
        click(root, "To-do");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModuleDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ModuleDetailActivity.class, detail).setup().get();
        waitFor(() -> find(page.getWindow().getDecorView(), "Handy") != null);
    }
}

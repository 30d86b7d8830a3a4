/*
 * Runs app-related screens under Robolectric on top of the shared store server and its
 * app-management part, store.mam. The screens covered are the workplace banner card, the found
 * tab's menu and scan button, the store list with a module's detail, rating and comment pages, and
 * adding an app to the favourites. Each test seeds the server, builds the activity or fragment,
 * and polls until text appears. It then acts through clicks and checks started intents, toasts or
 * the server's records. Nothing here removes the modules it puts in. The banner test empties its
 * ads at the end, and the favourites test waits for its module loads to end.
 */
package com.drarezo.app;

import static com.drarezo.contacts.ContactsAndMeServers.click;
import static com.drarezo.contacts.ContactsAndMeServers.find;
import static com.drarezo.contacts.ContactsAndMeServers.store;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.drarezo.app.activity.AppMarkActivity;
import com.drarezo.app.activity.AppStoreActivity;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.app.activity.V5AppStoreActivity;
import com.drarezo.app.adapter.WorkplaceCardAdapter;
import com.drarezo.app.card.CardViewManager;
import com.drarezo.app.card.WPlaceBannerCard;
import com.drarezo.contacts.ContactsAndMeServers;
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
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class AppJobsTest {

    @Before
    public void signIn() throws Exception {
        ContactsAndMeServers.signIn();
    }

    @Test
    public void theBannerCardShowsTheRunningAdsAndOpensTheirLink() throws Exception {
        // The ads are timed around now. The first runs from a minute ago (60000 ms) to an hour
        // ahead (3600000 ms). The second ran from two hours ago to an hour ago. So only the first
        // is running, which gives the page count of 1 checked below.
        long now = System.currentTimeMillis();
        store.mam.putAds(true, "[{\"title\":\"Offer\",\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 3600000)
                + ",\"medias\":[{\"url\":\"http://127.0.0.1/offer.png\",\"link\":\"http://127.0.0.1/offer\",\"type\":1}]},"
                + "{\"title\":\"Over\",\"startTime\":" + (now - 7200000) + ",\"endTime\":" + (now - 3600000)
                + ",\"medias\":[{\"url\":\"http://127.0.0.1/over.png\",\"link\":\"http://127.0.0.1/over\",\"type\":1}]}]");
        // AppBytesActivity serves only as the McBaseActivity that the card's manager hands out.
        McBaseActivity host = Robolectric.buildActivity(AppBytesActivity.class).setup().get();
        ModuleInfo module = new ModuleInfo();
        module.setIdentifier(WorkplaceCardAdapter.CARD_AD);
        // A minimal manager: the card gets the host as its context and no fragment. The last
        // argument is a callback that does nothing.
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
        // The card's content comes from the server, so the test polls visible until the card
        // shows.
        waitFor(card::visible);
        View content = card.getContentView();
        BannerViewOne banner = content.findViewById(com.branoro.connect.R.id.bv_main);
        assertEquals(1, banner.getAdapter().getCount());
        // A pager makes its pages only when shown in a window.
        ((android.view.ViewGroup) host.findViewById(android.R.id.content)).addView(content, 1080, 420);
        ContactsAndMeServers.idle();
        // The first child is the running ad's page. Clicking it opens a web page with the ad's
        // link and title as extras.
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals("http://127.0.0.1/offer", web.getStringExtra(WebHelper.EXTRA_URL));
        assertEquals("Offer", web.getStringExtra(WebHelper.EXTRA_TITLE));

        // The ads are emptied so that later tests in the run do not see this one.
        store.mam.putAds(false, "[]");
    }

    @Test
    public void theFoundTabListsTheMenuTheServerSets() throws Exception {
        // Outside simplified Chinese the list shows the English names.
        store.mam.putFindSetting("{\"findStyle\":\"1\",\"findMenuList\":[{\"findMenuGroup\":\"Daily\",\"findMenuName\":\"新闻\",\"findMenuNameEn\":\"News\",\"hrefContent\":\"http://127.0.0.1/news\",\"seq\":0}]}");
        // The menu arrives asynchronously after the tab is shown, so the test polls for the
        // English item name.
        FoundFragment tab = ContactsAndMeServers.show(new FoundFragment());
        waitFor(() -> find(tab.getView(), "News") != null);
    }

    @Test
    public void theFoundTabsScanButtonOpensTheScannerOnceTheCameraIsAllowed() throws Exception {
        // Same one-item menu as the test above. The scan button is clicked only once the tab has
        // shown it, that is, on a loaded tab.
        store.mam.putFindSetting("{\"findStyle\":\"1\",\"findMenuList\":[{\"findMenuGroup\":\"Daily\",\"findMenuName\":\"新闻\",\"findMenuNameEn\":\"News\",\"hrefContent\":\"http://127.0.0.1/news\",\"seq\":0}]}");
        // CAMERA is granted on the shadow application first, so the click is expected to start the
        // scanner without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        FoundFragment tab = ContactsAndMeServers.show(new FoundFragment());
        waitFor(() -> find(tab.getView(), "News") != null);
        tab.getView().findViewById(com.branoro.connect.R.id.mc_common_title_right_ibtn).performClick();
        ContactsAndMeServers.idle();
        assertEquals(com.branoro.brcode.activity.CaptureActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFoundTabsScanButtonSaysTheCameraIsMissingWhenTheUserRefusesIt() throws Exception {
        store.mam.putFindSetting("{\"findStyle\":\"1\",\"findMenuList\":[{\"findMenuGroup\":\"Daily\",\"findMenuName\":\"新闻\",\"findMenuNameEn\":\"News\",\"hrefContent\":\"http://127.0.0.1/news\",\"seq\":0}]}");
        // No permission is granted in this test, so the click makes the activity request CAMERA.
        FoundFragment tab = ContactsAndMeServers.show(new FoundFragment());
        waitFor(() -> find(tab.getView(), "News") != null);
        tab.getView().findViewById(com.branoro.connect.R.id.mc_common_title_right_ibtn).performClick();
        ContactsAndMeServers.idle();
        // The recorded request holds the request code and the permissions, which the reply below
        // must echo.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(tab.getActivity()).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Robolectric shows no system prompt, so the test answers with a denial by calling
        // onRequestPermissionsResult itself.
        tab.getActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        ContactsAndMeServers.idle();
        assertEquals(tab.getString(com.branoro.wrap.R.string.permission_camera_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStoreListsAModuleWhosePageShowsAndTakesComments() throws Exception {
        // The module carries one file, index.html, given as a name-to-bytes map. The comment added
        // below is what the detail page must show.
        store.putModule("com.example.todo", "To-do", "Office",
                Collections.singletonMap("index.html", "<h1>To-do</h1>".getBytes(StandardCharsets.UTF_8)));
        store.mam.addComment("com.example.todo", "{\"userName\":\"Li Si\",\"content\":\"Handy\",\"score\":4}");
        boolean[] listed = new boolean[1];
        // A one-element array lets the lambda set a flag. The load fills the module list before
        // the store screen opens.
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets(() -> listed[0] = true, false);
        waitFor(() -> listed[0]);

        Activity screen = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "To-do") != null);
        click(root, "To-do");
        // The tap starts the detail page. That same intent builds the page, so the page gets the
        // extras the store put on it.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModuleDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ModuleDetailActivity.class, detail).setup().get();
        waitFor(() -> find(page.getWindow().getDecorView(), "Handy") != null);

        // The user rates it: stars are asked for first, then the comment goes to the store.
        page.findViewById(com.branoro.connect.R.id.to_mark).performClick();
        // The mark page is started for a result. Its intent builds it, and the result is handed
        // back to the detail page by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AppMarkActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity mark = Robolectric.buildActivity(AppMarkActivity.class, asked.intent).setup().get();
        ((android.widget.EditText) mark.findViewById(com.branoro.connect.R.id.content)).setText("Fast");
        // The first commit has no stars, so it only shows a toast asking for a score.
        mark.findViewById(com.branoro.connect.R.id.commit).performClick();
        assertEquals(mark.getString(com.branoro.connect.R.string.p_app_mark_need_score), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.RatingBar) mark.findViewById(com.branoro.connect.R.id.score_bar)).setRating(5);
        // With five stars the commit goes through and the page finishes with RESULT_OK.
        mark.findViewById(com.branoro.connect.R.id.commit).performClick();
        waitFor(mark::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mark).getResultCode());
        // Robolectric does not pass the result back by itself. receiveResult delivers it, after
        // which the detail page shows the new comment.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, null);
        waitFor(() -> find(page.getWindow().getDecorView(), "Fast") != null);
        // the date the server gave the comment, as text
        assertTrue(find(page.getWindow().getDecorView(), new java.text.SimpleDateFormat("yyyy-MM-dd ", java.util.Locale.US).format(new java.util.Date())) != null);

        // All comments, a page at a time; leaving tells the page their count.
        page.findViewById(com.branoro.connect.R.id.view_all).performClick();
        // view_all also starts its page for a result, which is why the intent is taken from the
        // started-for-result record.
        ContactsAndMeServers.idle();
        Intent all = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(com.drarezo.app.activity.AppCommentActivity.class.getName(), all.getComponent().getClassName());
        Activity comments = Robolectric.buildActivity(com.drarezo.app.activity.AppCommentActivity.class, all).setup().get();
        waitFor(() -> find(comments.getWindow().getDecorView(), "Handy") != null && find(comments.getWindow().getDecorView(), "Fast") != null);
        comments.onBackPressed();
        // The count is 2: the comment seeded before and the one just written.
        assertEquals(2, shadowOf(comments).getResultIntent().getIntExtra("count", 0));
    }

    @Test
    public void anAppIsAddedToTheFavourites() throws Exception {
        // The returned record is what the test checks for the favourite flag after the save.
        com.google.gson.JsonObject mail = store.putModule("com.example.expenses", "Expenses", "Office", null);
        // Borrows the other class's counter, which counts each module list load that posts its
        // refresh event.
        WorkplaceJobsTest.Loads loads = new WorkplaceJobsTest.Loads();
        org.greenrobot.eventbus.EventBus.getDefault().register(loads);
        Activity screen = Robolectric.buildActivity(V5AppStoreActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "Expenses") != null);
        View tile = find(root, "Expenses");
        while (!(tile.getParent() instanceof android.support.v7.widget.RecyclerView)) tile = (View) tile.getParent();
        tile.findViewById(com.branoro.connect.R.id.add_iv).performClick();
        ContactsAndMeServers.idle();
        // ok saves the chosen favourites. The screen is expected to finish afterwards.
        screen.findViewById(com.branoro.connect.R.id.ok).performClick();
        waitFor(() -> mail.has("favorite") && mail.get("favorite").getAsBoolean());
        waitFor(screen::isFinishing);
        // The screen's load and the one its save starts end here: left running, the save's load
        // stores its older list over the next test's and drops the module that test put in.
        waitFor(() -> loads.ended.get() >= 2);
        // Unregistering keeps this counter from staying on the default bus after the test.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(loads);
    }
}

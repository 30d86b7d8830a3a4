/*
 * Runs the workbench screens under Robolectric against the shared store server. Each test puts
 * modules into the store, loads or shows a screen, acts on it, and then checks what the code left
 * behind: a started intent, a toast, the store's requests or the store's module records. Setup
 * clears two cached statics before signing in. Teardown removes this class's example modules from
 * the store's map, so later tests here and in other classes see only the modules they put in.
 */
package com.drarezo.activity;

import static com.drarezo.contacts.ContactsAndMeServers.click;
import static com.drarezo.contacts.ContactsAndMeServers.find;
import static com.drarezo.contacts.ContactsAndMeServers.store;
import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branoro.connect.R;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.serviceno.ServiceChatActivity;
import com.drarezo.fragment.SAppFragment;
import com.drarezo.contacts.ContactsAndMeServers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The workbench: a card added on the edit page is saved when leaving it; the apps tab lists the
 * user's modules and opens the one tapped; each kind of module opens its own way.
 */
@RunWith(ContactsAndMeServers.Runner.class)
@Config(application = ContactsAndMeServers.App.class)
public class WorkbenchScreensTest {

    @Before
    public void signIn() throws Exception {
        // The module server's client and the module bean are kept from the first use; earlier tests may have used other servers.
        ReflectionHelpers.setStaticField(MapSDK.class, "restClient", null);
        // Cleared with the client above, so the next ModuleBean.getInstance call builds the bean
        // again instead of returning one made in an earlier test.
        ReflectionHelpers.setStaticField(ModuleBean.class, "instance", null);
        ContactsAndMeServers.signIn();
    }

    @After
    public void dropModules() {
        // the store server lives for the whole run: the lists of later tests hold only what they put in
        java.util.Map<String, ?> modules = ReflectionHelpers.getField(store, "modules");
        // Both prefixes used by this class are dropped. Other modules in the map, such as those
        // another class put in, stay.
        modules.keySet().removeIf(id -> id.startsWith("com.example.cards.") || id.startsWith("com.example.apps."));
    }

    @Test
    public void aCardAddedOnTheEditPageIsSavedWhenLeaving() throws Exception {
        // Both cards are shown as cards and are favourites, but only the weather card starts as a
        // chosen card (favCard). The sales card is the one the page adds.
        JsonObject weather = store.putModule("com.example.cards.weather", "Weather card", "Work", null);
        weather.addProperty("showCard", true);
        weather.addProperty("favCard", true);
        weather.addProperty("favorite", true);
        JsonObject sales = store.putModule("com.example.cards.sales", "Sales card", "Work", null);
        sales.addProperty("showCard", true);
        sales.addProperty("favorite", true);
        AtomicBoolean loaded = new AtomicBoolean();
        // The module list is loaded once before the page opens. waitFor polls until the callback
        // sets the flag.
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets(() -> loaded.set(true), false);
        waitFor(loaded::get);

        SCardEditActivity activity = Robolectric.buildActivity(SCardEditActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.content);
        // The list fills after the page's own load, so the test waits for both card rows before it
        // touches them.
        waitFor(() -> find(list, "Sales card") != null && find(list, "Weather card") != null);
        // row climbs from the text view up to the list's direct child, which is the row whose add
        // button belongs to that card.
        row(list, "Sales card").findViewById(R.id.add_btn).performClick();
        ContactsAndMeServers.idle();

        // Leaving the page makes the save. The checks below expect both cards marked as chosen,
        // the card update request to have been sent, and no favourite add request.
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        assertTrue(sales.get("favCard").getAsBoolean());
        assertTrue(weather.get("favCard").getAsBoolean());
        assertTrue(store.getRequests().contains("POST v5/card/update"));
        assertFalse(store.getRequests().contains("POST v5/favorite/add"));
    }

    @Test
    public void theAppsTabOpensTheTappedModule() throws Exception {
        // A type 3 module whose foreignUrl names a service number. Tapping it should open the
        // service chat with that number, 12 here, as the int extra sid.
        JsonObject desk = store.putModule("com.example.apps.helpdesk", "Help desk", "Work", null);
        desk.addProperty("favorite", true);
        desk.addProperty("modType", 3);
        desk.addProperty("foreignUrl", "{\"type\":\"ServiceNO\",\"number\":\"12\"}");
        // show hosts the fragment. Its list fills asynchronously, which is why the test waits for
        // the name.
        SAppFragment tab = ContactsAndMeServers.show(new SAppFragment());
        waitFor(() -> find(tab.getView(), "Help desk") != null);

        click(tab.getView(), "Help desk");
        // getNextStartedActivity returns the oldest intent recorded on the host and removes it
        // from the record.
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ServiceChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(12, opened.getIntExtra("sid", 0));
    }

    @Test
    public void eachKindOfModuleOpensItsOwnWay() {
        // A bare FragmentActivity is enough as host here, because handleModuleClick is called
        // directly with no list.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModuleInfo schedule = module(ModuleUIHelper.MODULE_SCHEDULE, 0);
        ModuleUIHelper.handleModuleClick(host, schedule);
        assertEquals("com.branoro.schedule.activity.ScheduleActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ModuleInfo installing = module("com.example.apps.installing", 0);
        // An installing module only shows a toast. The null check also proves the schedule intent
        // above was already taken.
        installing.setState(ModuleInfo.STATE_INSTALLING);
        ModuleUIHelper.handleModuleClick(host, installing);
        assertEquals(host.getString(R.string.app_installing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // A type 2 module with an Android package and a download url. A dialog asks first, and
        // accepting it starts a VIEW intent on that url without the drarezoData extra.
        ModuleInfo crm = module("com.example.apps.crm", 2);
        crm.setAndroidPackage("com.example.crm");
        crm.setAppDownloadUrl("http://127.0.0.1/crm.apk");
        ModuleUIHelper.handleModuleClick(host, crm);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContactsAndMeServers.idle();
        Intent download = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/crm.apk"), download.getData());
        assertFalse(download.hasExtra("drarezoData"));
    }

    /**
     * Builds a bare module with only its identifier and modType set. Every other field keeps
     * ModuleInfo's default.
     */
    private static ModuleInfo module(String identifier, int modType) {
        ModuleInfo module = new ModuleInfo();
        module.setIdentifier(identifier);
        module.setModType(modType);
        return module;
    }

    /**
     * Climbs from the view showing text up to the list's direct child. The text must be shown
     * inside list.
     */
    private static View row(RecyclerView list, String text) {
        View view = find(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }
}

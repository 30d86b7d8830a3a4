package com.drarezo.app;

import static com.drarezo.contacts.EServers.find;
import static com.drarezo.contacts.EServers.store;
import static com.drarezo.contacts.EServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.map.sdk.bean.ModuleBean;
import com.drarezo.app.activity.CardEditActivity;
import com.drarezo.contacts.EServers;
import com.drarezo.fragment.SAppFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The apps tab the main screen shows (SAppFragment): its favourites edited in place; the card
 * editor: cards added and removed, saved in the order shown.
 */
@RunWith(EServers.Runner.class)
@Config(application = EServers.App.class)
public class WorkplaceJobsTest {

    @Before
    public void signIn() throws Exception {
        ReflectionHelpers.setStaticField(com.branoro.map.sdk.MapSDK.class, "restClient", null);
        ReflectionHelpers.setStaticField(ModuleBean.class, "instance", null);
        EServers.signIn();
    }

    @After
    public void dropModules() {
        // the store server lives for the whole run: the lists of later tests hold only what they put in
        java.util.Map<String, ?> modules = ReflectionHelpers.getField(store, "modules");
        modules.keySet().removeIf(id -> id.startsWith("com.example.wp."));
    }

    @Test
    public void theAppsTabSavesTheFavouritesEditedOnIt() throws Exception {
        JsonObject leave = store.putModule("com.example.wp.leave", "Leave", "Work", null);
        leave.addProperty("favorite", true);
        JsonObject travel = store.putModule("com.example.wp.travel", "Travel", "Work", null);
        travel.addProperty("favorite", true);
        SAppFragment tab = EServers.show(new SAppFragment());
        View root = tab.getView();
        waitFor(() -> find(root, "Travel") != null);

        TextView manage = root.findViewById(R.id.btn_add);
        manage.performClick();
        assertEquals(tab.getString(R.string.save), manage.getText().toString());
        row(find(root, "Travel")).findViewById(R.id.del_iv).performClick();
        manage.performClick();
        waitFor(() -> !travel.get("favorite").getAsBoolean());
        assertTrue(leave.get("favorite").getAsBoolean());
        assertTrue(store.getRequests().contains("POST v5/favorite/sort"));
    }

    @Test
    public void cardsAddedAndRemovedOnTheEditPageAreSavedInTheOrderShown() throws Exception {
        JsonObject weather = card("com.example.wp.weather", "Weather card", true);
        JsonObject sales = card("com.example.wp.sales", "Sales card", true);
        JsonObject traffic = card("com.example.wp.traffic", "Traffic card", false);
        loadWidgets();

        CardEditActivity page = Robolectric.buildActivity(CardEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardEditActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.content);
        waitFor(() -> find(list, "Sales card") != null && find(list, "Weather card") != null && find(list, "Traffic card") != null);
        row(find(list, "Sales card")).findViewById(R.id.delete_btn).performClick();
        EServers.idle();
        row(find(list, "Traffic card")).findViewById(R.id.add_btn).performClick();
        EServers.idle();
        // A card that is not among the favourite apps is added only when the user agrees.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EServers.idle();
        assertTrue(position(list, "Weather card") < position(list, "Traffic card"));

        page.onBackPressed();
        waitFor(page::isFinishing);
        assertFalse(sales.get("favCard").getAsBoolean());
        assertTrue(traffic.get("favCard").getAsBoolean());
        assertTrue(traffic.get("favorite").getAsBoolean());
        assertTrue(weather.get("favCard").getAsBoolean());

        // The next visit shows the cards as they were left.
        loadWidgets();
        CardEditActivity again = Robolectric.buildActivity(CardEditActivity.class).setup().get();
        RecyclerView shown = again.findViewById(R.id.content);
        waitFor(() -> find(shown, "Traffic card") != null && find(shown, "Weather card") != null);
        assertTrue(position(shown, "Weather card") < position(shown, "Traffic card"));
        assertTrue(position(shown, "Traffic card") < position(shown, "Sales card"));
    }

    private static JsonObject card(String identifier, String name, boolean mine) {
        JsonObject card = store.putModule(identifier, name, "Work", null);
        card.addProperty("showCard", true);
        card.addProperty("favCard", mine);
        card.addProperty("favorite", mine);
        card.addProperty("cardStatus", mine ? 1 : 0);
        return card;
    }

    private static void loadWidgets() throws Exception {
        AtomicBoolean loaded = new AtomicBoolean();
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets(() -> loaded.set(true), false);
        waitFor(loaded::get);
    }

    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static int position(RecyclerView list, String text) {
        return list.getChildAdapterPosition(row(find(list, text)));
    }
}

/*
 * Checks ModuleDao against the SQLite database Robolectric provides, for the user u1 of
 * WebTestApplication. The tests write ModuleInfo rows built by one helper and compare query
 * results as ordered lists of identifiers, so order is part of each expectation. The database file
 * is named per user, and u1's helper is closed after each test so the next one opens it anew.
 */
package com.branoro.map.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branoro.map.sdk.database.MamOpenHelper;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.WebTestApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signed-in user's module database: modules, favourites, categories, badges, history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class ModuleDatabaseTest {

    @After
    public void closeDatabase() {
        // Closes u1's open helper so that the next test opens its own.
        MamOpenHelper.getByEmpId(RuntimeEnvironment.getApplication(), "u1").close();
    }

    /**
     * The name repeats the identifier; category, favourite, hidden and seq are the fields the
     * queries below are checked against.
     */
    private static ModuleInfo module(String id, String category, boolean favorite, boolean hidden, int seq) {
        ModuleInfo module = new ModuleInfo();
        module.setIdentifier(id);
        module.setName(id);
        module.setCategoryName(category);
        module.setFavorite(favorite);
        module.setHidden(hidden);
        module.setSeq(seq);
        return module;
    }

    @Test
    public void modulesAreKeptPerUserAndQueriedByUse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ModuleDao dao = ModuleDao.getInstance(context);
        // Four modules: two Office favourites with seq 2 and 1, a hidden one, and a deprecated
        // favourite in Tools.
        dao.createOrUpdate(module("com.example.todo", "Office", true, false, 2));
        dao.createOrUpdate(module("com.example.mail", "Office", true, false, 1));
        dao.createOrUpdate(module("com.example.secret", "Office", false, true, 0));
        ModuleInfo withdrawn = module("com.example.old", "Tools", true, false, 3);
        withdrawn.setDeprecated(true);
        dao.createOrUpdate(withdrawn);

        assertEquals(Arrays.asList("com.example.todo", "com.example.mail"), ids(dao.queryForFavorite()));
        assertEquals(Arrays.asList("com.example.mail", "com.example.todo"), ids(dao.queryForEffective()));
        assertEquals(Arrays.asList("com.example.mail", "com.example.todo"), ids(dao.queryForCategoryName("Office")));
        // queryAll still counts all four modules, hidden and deprecated included.
        assertEquals(4, dao.queryAll().size());
        assertEquals(Arrays.asList("com.example.todo"), ids(dao.queryByKeyword("todo", 10, 0)));

        dao.updateBadgeCount("com.example.todo", 7);
        // The badge count is stored as the module's task count.
        assertEquals(7, dao.queryForIdentifier("com.example.todo").getTaskCount());
        // An unknown identifier gives null rather than an exception.
        assertNull(dao.queryForIdentifier("com.example.none"));
    }

    @Test
    public void categoriesAreReplacedAndHistoryIsNewestFirst() throws Exception {
        ModuleDao dao = ModuleDao.getInstance(RuntimeEnvironment.getApplication());
        // The second replace drops Tools entirely, so the category list is replaced, not merged.
        dao.replaceCategories(Arrays.asList(new CategoryInfo("Tools", 2), new CategoryInfo("Office", 1)));
        dao.replaceCategories(Arrays.asList(new CategoryInfo("Office", 1), new CategoryInfo("HR", 0)));
        List<CategoryInfo> categories = dao.queryCategories();
        // HR, given 0, is expected ahead of Office, given 1.
        assertEquals("HR", categories.get(0).getName());
        assertEquals(2, categories.size());

        ModuleInfo a = module("com.example.a", "Office", true, false, 0);
        ModuleInfo b = module("com.example.b", "Office", true, false, 1);
        dao.createOrUpdate(a);
        dao.createOrUpdate(b);
        dao.addHistory(a);
        // The pause makes b's history entry strictly later than a's, so newest-first order is
        // decided.
        Thread.sleep(5);
        dao.addHistory(b);
        assertEquals("com.example.b", dao.queryHistory(1).get(0).getModule().getIdentifier());
        // With 7 as the argument, both entries come back.
        assertEquals(2, dao.queryHistory(7).size());
    }

    @Test
    public void theOlderHelpersFilesGoWhenTheUsersModuleDatabaseIsMade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A file under the older naming for the same user, made before the DAO's database exists.
        File older = context.getDatabasePath("midea_map_u1.db");
        older.getParentFile().mkdirs();
        assertTrue(older.createNewFile());

        // Opening the DAO creates the new per-user file, which must be empty, and must remove the
        // older file.
        assertEquals(0, ModuleDao.getInstance(context).queryAll().size());
        assertTrue(context.getDatabasePath("mam_u1.db").exists());
        assertFalse(older.exists());
    }

    /**
     * Maps modules to identifiers in list order, so comparisons with Arrays.asList check order as
     * well as content.
     */
    private static List<String> ids(List<ModuleInfo> modules) {
        String[] ids = new String[modules.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = modules.get(i).getIdentifier();
        }
        return Arrays.asList(ids);
    }
}

/*
 * Tests MUIWebViewActivity against an AppStoreServer that serves module files. listed publishes a
 * module with platform 5 and refreshes ModuleBean's widget list so the module can be looked up,
 * and open sends it through MUIWebViewManager.startWebView and captures the resulting Intent. Each
 * test then builds the activity from that Intent and checks the download panel (mui_dialog), the
 * title, the file written under URL.getModuleMuiPath and the URL the web view loaded. setUp and
 * tearDown both call forgetModuleManager and restore the connect.mamApi system property.
 */
package com.drarezo.hbuilder;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static com.branoro.map.sdk.ModuleInstallTest.forgetModuleManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branoro.common.sdk.util.URL;
import com.branoro.connect.R;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.MamOpenHelper;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.WebTestApplication;
import com.drarezo.app.server.AppStoreServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A downloaded H5+ module's screen: a download panel until the module's files are there, then its
 * page in the runtime's web view (web-view mode for a bare index.html, web-app mode for a "www" folder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class MUIWebViewActivityTest {
    private AppStoreServer server;
    private Context context;
    /**
     * The connect.mamApi system property as it was before the test, restored in tearDown; null
     * means it was not set.
     */
    private String mamApi;

    @Before
    public void setUp() throws Exception {
        forgetModuleManager();
        mamApi = System.getProperty("connect.mamApi");
        context = RuntimeEnvironment.getApplication();
        URL.init(context, false);
        server = new AppStoreServer();
        server.start(0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // A null saved value means the property was absent, so it is cleared; System.setProperty
        // would throw on a null value.
        if (mamApi == null) System.clearProperty("connect.mamApi");
        else System.setProperty("connect.mamApi", mamApi);
        MamOpenHelper.getByEmpId(context, "u1").close();
        forgetModuleManager();
    }

    /** An H5+ module of the store, in the user's module list. */
    private ModuleInfo listed(String identifier, String name) throws Exception {
        // The module's only file is index.html with the name in an h1, for example "<h1>Field
        // notes</h1>", which the first test reads back from disk after the download.
        server.putModule(identifier, name, "Office",
                Collections.singletonMap("index.html", ("<h1>" + name + "</h1>").getBytes(StandardCharsets.UTF_8)))
                .addProperty("platform", 5);
        // A one-element array lets the callback lambda set a flag that waitFor polls; a plain
        // local boolean could not be assigned inside the lambda.
        boolean[] done = new boolean[1];
        ModuleBean.getInstance(context).getWidgets(() -> done[0] = true, false);
        waitFor(() -> done[0]);
        ModuleInfo module = ModuleBean.getInstance(context).getModuleByIdentifier(identifier);
        assertNotNull(module);
        assertEquals(5, module.getPlatform());
        return module;
    }

    private static Intent open(ModuleInfo module) {
        // A plain set-up Activity serves as the launcher, so its shadow records whatever
        // startWebView starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MUIWebViewManager.startWebView(from, module);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(MUIWebViewActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void aModuleIsDownloadedThenItsPageShows() throws Exception {
        ModuleInfo module = listed("com.example.notes", "Field notes");
        Intent opened = open(module);
        // Opening the module also puts it in the history, and the first entry queryHistory(1)
        // returns is expected to be this module.
        assertEquals("com.example.notes", ModuleDao.getInstance(context).queryHistory(1).get(0).getModule().getIdentifier());

        ActivityController<MUIWebViewActivity> controller = Robolectric.buildActivity(MUIWebViewActivity.class, opened).setup();
        MUIWebViewActivity screen = controller.get();
        assertEquals("Field notes", ((TextView) screen.findViewById(R.id.web_app_title)).getText().toString());
        FrameLayout page = screen.findViewById(R.id.contain_frame_layout);
        // Waits for the web view to be added to the frame before checking that the panel is hidden
        // and the downloaded file is on disk.
        waitFor(() -> page.getChildCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.mui_dialog).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        String index = URL.getModuleMuiPath("com.example.notes", true) + "/index.html";
        assertEquals("<h1>Field notes</h1>", new String(Files.readAllBytes(new File(index).toPath()), StandardCharsets.UTF_8));
        assertEquals("file://" + index, shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }

    @Test
    public void anInstalledWebAppOpensAtOnceAndOneThatCannotBeFetchedSaysSo() throws Exception {
        ModuleInfo app = listed("com.example.app", "Field app");
        ModuleInfo absent = listed("com.example.gone", "Gone");
        // Writing www/index.html before opening puts the module in web-app mode with its files
        // already present, so the screen below is checked with no wait.
        File www = new File(URL.getModuleMuiPath("com.example.app", true), "www");
        www.mkdirs();
        Files.write(new File(www, "index.html").toPath(), "<h1>App</h1>".getBytes(StandardCharsets.UTF_8));

        ActivityController<MUIWebViewActivity> installed = Robolectric.buildActivity(MUIWebViewActivity.class, open(app)).setup();
        FrameLayout page = installed.get().findViewById(R.id.contain_frame_layout);
        assertEquals(View.GONE, installed.get().findViewById(R.id.mui_dialog).getVisibility());
        assertEquals("file://" + URL.getModuleMuiPath("com.example.app", true) + "/www/index.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        installed.pause().stop().destroy();

        // With the server stopped, the module that has no local files cannot be fetched, which
        // drives the failure path.
        server.stop();
        ActivityController<MUIWebViewActivity> failing = Robolectric.buildActivity(MUIWebViewActivity.class, open(absent)).setup();
        TextView progress = failing.get().findViewById(R.id.process_tv);
        String failed = context.getString(com.branoro.wrap.R.string.tips_load_fail);
        // On failure the progress text becomes the load-failure tip, the panel stays visible and
        // no web view is added to the frame.
        waitFor(() -> failed.equals(progress.getText().toString()));
        assertEquals(View.VISIBLE, failing.get().findViewById(R.id.mui_dialog).getVisibility());
        assertEquals(0, ((FrameLayout) failing.get().findViewById(R.id.contain_frame_layout)).getChildCount());
        failing.pause().stop().destroy();
    }
}

/*
 * Runs a module install end to end against a local AppStoreServer. The module list is fetched
 * through ModuleBean.getWidgets, ModuleBean.update downloads and unpacks the chosen module, and
 * ModuleEvents records the state changes it posts on EventBus. Whether the module exists is asked
 * of IModuleImpl, wrapped so that calls go through a binder transaction. ModuleBean and MapSDK
 * keep static instances, so setUp and tearDown clear them by reflection; tearDown also stops the
 * server, restores the connect.mamApi system property, and closes u1's module database.
 */
package com.branoro.map.sdk;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.branoro.common.sdk.util.URL;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.MamOpenHelper;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.IModule;
import com.branoro.web.WebTestApplication;
import com.branoro.web.impl.IModuleImpl;
import com.drarezo.app.server.AppStoreServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web module comes from the module server's list, is downloaded and unpacked into the module
 * folder, and only then may a web page open it (IModule.isExits, asked over the binder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApplication.class)
public class ModuleInstallTest {
    /**
     * Started on port 0, so the system picks a free port for each test.
     */
    private AppStoreServer server;
    private Context context;
    /**
     * The connect.mamApi property as it was before the test; null means it was unset, and it is
     * cleared again afterwards.
     */
    private String mamApi;

    /** The module manager and its REST client keep this test's application and server address: later tests start without them. */
    public static void forgetModuleManager() throws Exception {
        // Both are static fields; setting them to null makes the next getInstance or client use
        // build fresh ones for the current application and server.
        for (Field field : new Field[]{ModuleBean.class.getDeclaredField("instance"), MapSDK.class.getDeclaredField("restClient")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Cleared first, so nothing left by an earlier test is reused with this test's server.
        forgetModuleManager();
        mamApi = System.getProperty("connect.mamApi");
        context = RuntimeEnvironment.getApplication();
        // URL is initialised for this context before ModuleBean is first used; the first test also
        // reads module paths from URL.
        URL.init(context, false);
        server = new AppStoreServer();
        server.start(0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        if (mamApi == null) System.clearProperty("connect.mamApi");
        else System.setProperty("connect.mamApi", mamApi);
        MamOpenHelper.getByEmpId(context, "u1").close();
        forgetModuleManager();
    }

    /**
     * Records the install's states as strings, in arrival order. The list is synchronized because
     * EventBus delivers on the posting thread, which need not be the test's thread.
     */
    public static class ModuleEvents {
        final List<String> states = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onEvent(RefreshModuleProgressEvent event) {
            // Repeated states collapse: progress events with the same state, such as many download
            // ticks, add only one entry, so the list reads like WAITING, DOWNLOADING, INSTALLING,
            // INSTALLED, installed.
            if (states.isEmpty() || !states.get(states.size() - 1).equals(String.valueOf(event.getState()))) {
                states.add(String.valueOf(event.getState()));
            }
        }

        @Subscribe
        public void onEvent(RefreshModuleChangeEvent event) {
            // Marks the end of a successful install; the wait in install stops on it.
            states.add("installed");
        }

        @Subscribe
        public void onEvent(RefreshModuleFailEvent event) {
            states.add("failed");
        }
    }

    /**
     * Because queryLocalInterface returns null, Stub.asInterface returns its proxy rather than the
     * object itself. Every call and its ModuleInfo argument are then written to a Parcel and read
     * back through IModuleImpl's transact, as they would be across processes.
     */
    private static IModule remoteModuleBinder() {
        final IBinder local = new IModuleImpl();
        return IModule.Stub.asInterface(new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        });
    }

    private ModuleInfo listed(String identifier) throws Exception {
        boolean[] done = new boolean[1];
        // getWidgets reports completion through the callback; the one-element array lets the
        // lambda set a flag that the wait can read.
        ModuleBean.getInstance(context).getWidgets(() -> done[0] = true, false);
        waitFor(() -> done[0]);
        // The module must be in the fetched list; the tests use this object as the install target.
        ModuleInfo module = ModuleBean.getInstance(context).getModuleByIdentifier(identifier);
        assertNotNull(module);
        return module;
    }

    private List<String> install(ModuleInfo module) throws Exception {
        ModuleEvents events = new ModuleEvents();
        // Registered before update so no state is missed, and unregistered in finally so later
        // tests do not feed this list.
        EventBus.getDefault().register(events);
        try {
            ModuleBean.getInstance(context).update(module);
            // Waits for either outcome, so a failure also ends the wait.
            waitFor(() -> events.states.contains("installed") || events.states.contains("failed"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        return events.states;
    }

    @Test
    public void webModuleOpensOnceDownloadedAndUnpacked() throws Exception {
        server.putModule("com.example.todo", "To-do", "Office",
                Collections.singletonMap("index.html", "<h1>To-do</h1>".getBytes(StandardCharsets.UTF_8)));
        ModuleInfo module = listed("com.example.todo");
        IModule modules = remoteModuleBinder();
        // Listed but not yet downloaded, the module must not count as existing.
        assertFalse(modules.isExits(module));

        List<String> states = install(module);
        // WAITING must come first, DOWNLOADING only has to appear somewhere, and the last three
        // entries must be INSTALLING, INSTALLED and the change event.
        assertEquals(String.valueOf(ModuleInfo.STATE_WAITING), states.get(0));
        assertTrue(states.contains(String.valueOf(ModuleInfo.STATE_DOWNLOADING)));
        assertEquals(String.valueOf(ModuleInfo.STATE_INSTALLING), states.get(states.size() - 3));
        assertEquals(String.valueOf(ModuleInfo.STATE_INSTALLED), states.get(states.size() - 2));
        assertEquals("installed", states.get(states.size() - 1));

        // The module is fetched again from the manager for the checks after the install.
        assertTrue(modules.isExits(ModuleBean.getInstance(context).getModuleByIdentifier("com.example.todo")));
        assertEquals(ModuleInfo.STATE_INSTALLED, ModuleBean.getInstance(context).getModuleByIdentifier("com.example.todo").getState());
        // Unpacking puts the archive's files directly under the folder URL.getModulePath gives for
        // the module.
        File page = new File(URL.getModulePath("com.example.todo"), "index.html");
        assertEquals("<h1>To-do</h1>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void moduleThatCannotBeDownloadedFailsAndStaysClosed() throws Exception {
        server.putModule("com.example.mail", "Mail", "Office",
                Collections.singletonMap("index.html", "<h1>Mail</h1>".getBytes(StandardCharsets.UTF_8)));
        ModuleInfo module = listed("com.example.mail");
        // Stopped after the list is fetched, so only the download can fail.
        server.stop();

        List<String> states = install(module);
        assertEquals("failed", states.get(states.size() - 1));
        // The very object passed to update is the one whose state becomes FAILED.
        assertEquals(ModuleInfo.STATE_FAILED, module.getState());
        assertFalse(remoteModuleBinder().isExits(module));
    }
}

package com.drarezo.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.drarezo.app.server.AppStoreServer;
import com.drarezo.contacts.server.ContactsServer;
import com.drarezo.im.server.ChatServers;
import com.drarezo.muc.api.MucSdk;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The server replacements the part E screens talk to, started before Robolectric makes the app (the
 * app's clients keep the addresses they are given then): sign-in and IM, contacts and favourites,
 * the app store. A small organisation: "demo" (the user) and "li" in Sales under All staff.
 */
public final class EServers {
    public static final String USER = "demo";
    public static final String PASSWORD = "demo1234";
    public static ChatServers chat;
    public static ContactsServer contacts;
    public static AppStoreServer store;

    private EServers() {
    }

    /**
     * Runs the tests of a class with the servers up. The servers' classes are shared with the test's
     * sandbox (not loaded again there), so a test reads what the servers it started were sent.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            try {
                start();
            } catch (IOException e) {
                throw new InitializationError(e);
            }
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
            for (String server : new String[]{"contacts", "app", "im", "muc", "mam", "favorites", "imfile"}) {
                builder.doNotAcquirePackage("com.drarezo." + server + ".server");
            }
            return builder.doNotAcquirePackage("com.branoro.other.server").build();
        }
    }

    static synchronized void start() throws IOException {
        Object[] started = (Object[]) System.getProperties().get(EServers.class.getName());
        if (started != null) {
            // in the sandbox: the servers the runner started
            chat = (ChatServers) started[0];
            contacts = (ContactsServer) started[1];
            store = (AppStoreServer) started[2];
            return;
        }
        chat = new ChatServers().start(0, 0, 0);
        chat.muc.putUser(USER, "Demo User", "Sales");
        contacts = new ContactsServer();
        contacts.start(0);
        contacts.putDept("all", null, "All staff");
        contacts.putDept("sales", "all", "Sales");
        contacts.putUser(USER, "Demo User", "sales", "13800000000");
        contacts.putUser("li", "Li Si", "sales", "13900000000");
        store = new AppStoreServer();
        store.start(0);
        System.getProperties().put(EServers.class.getName(), new Object[]{chat, contacts, store});
    }

    /** Signs the user in (the app then sets itself up as after a login). */
    public static void signIn() throws Exception {
        start();
        if (MucSdk.uid() == null || !USER.equals(MucSdk.uid())) {
            MucSdk.getInstance().pwdLogin(USER, PASSWORD).blockingFirst();
        }
        waitFor(() -> USER.equals(MucSdk.uid()));
    }

    /** Shows the page (a tab page loads when visible) in an activity. */
    public static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        idle();
        return fragment;
    }

    /** The shown view whose text is the text (or contains it), searched depth first. */
    public static android.view.View find(android.view.View root, String text) {
        if (root.isShown() && root instanceof android.widget.TextView
                && ((android.widget.TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row (or view) that shows the text. */
    public static void click(android.view.View root, String text) {
        android.view.View view = find(root, text);
        if (view == null) throw new AssertionError("\"" + text + "\" is not shown");
        while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) view = (android.view.View) view.getParent();
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's calls run on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}

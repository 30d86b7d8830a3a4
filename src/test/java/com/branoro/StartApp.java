package com.branoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarezo.im.server.ChatServers;
import com.drarezo.util.BuildConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Starts the app as its users do: Robolectric creates the Application named in the manifest, then
 * the launcher activity of the manifest runs. The chain that follows is walked like a user would:
 * launcher, the first-run guide (skipped), login (signing in on the sign-in server replacement), the app-lock offer (skipped),
 * the main screen with its tabs; the visible texts of each screen are printed.
 * Run: {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(StartApp.WithServers.class)
@Config(application = ConnectApplication.class) // the manifest's; robolectric.properties gives other tests a plain one
public class StartApp {
    static final String USER = "demo";
    static final String PASSWORD = "demo1234";
    static final String SCHEDULE_URL = "schedule.url";

    /** Starts the server replacements before Robolectric creates the Application. */
    public static class WithServers extends RobolectricTestRunner {
        static ChatServers servers;

        public WithServers(Class<?> testClass) throws InitializationError {
            super(testClass);
            try {
                if (servers == null) {
                    servers = new ChatServers().start(0, 0, 0);
                    servers.muc.putUser(USER, "Demo User", "Sales");
                }
            } catch (IOException e) {
                throw new InitializationError(e);
            }
            // The schedule service on this machine, in place of the fixed address the app sets.
            System.setProperty(SCHEDULE_URL, BuildConfigHelper.api() + "/schedule/");
        }

        /** Stops the servers and drops the addresses they set once the walk-through is over. */
        @Override
        public void run(RunNotifier notifier) {
            try {
                super.run(notifier);
            } finally {
                try {
                    servers.stop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                servers = null;
                for (String name : new String[] {SCHEDULE_URL, "connect.imHost", "connect.imMsgPort",
                        "connect.imFilePort", "connect.mucApi", "connect.imFileV5Api", "connect.immApi", "connect.mdmApi"}) {
                    System.clearProperty(name);
                }
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch(new Intent().setClassName("com.branoro.connect", launcherActivity()));
        Activity login = null;
        // Launcher, then whatever the app opens next (the guide on a first run, skipped), until the login screen.
        for (int i = 0; i < 5 && login == null; i++) {
            if (screen.getClass().getSimpleName().equals("GuidePageActivity")) {
                System.out.println("> skip the guide");
                screen.findViewById(id(screen, "guide_skip")).performClick();
            }
            Intent next = waitForNext(screen);
            screen = launch(next);
            if (next.getComponent().getClassName().endsWith("LoginActivity")) {
                login = screen;
            }
        }
        if (login == null) {
            throw new AssertionError("the login screen did not open");
        }
        type(login, "login_username_et", USER);
        type(login, "login_password_et", PASSWORD);
        System.out.println("> log in as " + USER);
        login.findViewById(id(login, "login")).performClick();
        screen = launch(waitForNext(login));
        if (screen.getClass().getSimpleName().equals("LockActivity")) {
            System.out.println("> skip the app lock");
            screen.findViewById(id(screen, "cancel")).performClick();
            screen = launch(waitForNext(screen));
        }
        if (!screen.getClass().getSimpleName().equals("MainActivity")) {
            throw new AssertionError("the main screen did not open: " + screen.getClass().getName());
        }
        // The tabs of the main screen's navigation bar (it hides the titles of the tabs not shown).
        Menu tabs = ((BottomNavigationView) screen.findViewById(id(screen, "bottom_navigation"))).getMenu();
        if (tabs.size() == 0) {
            throw new AssertionError("the main screen shows no tabs");
        }
        System.out.print("> tabs:");
        for (int i = 0; i < tabs.size(); i++) {
            System.out.print(" " + tabs.getItem(i).getTitle() + (tabs.getItem(i).isChecked() ? " (shown)" : ""));
        }
        System.out.println();
    }

    /** The activity with the MAIN/LAUNCHER filter in the manifest. */
    static String launcherActivity() throws Exception {
        Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml"));
        NodeList activities = manifest.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
                    return activity.getAttribute("android:name");
                }
            }
        }
        throw new AssertionError("no launcher activity in the manifest");
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        System.out.println("=== " + type.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    /** Waits (up to 10 s) for the screen to open the next one, running the main thread meanwhile. */
    static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no next screen");
    }

    /** Prints the texts the user sees: labels, buttons, tab titles, and the hints of empty fields. */
    static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[" + (field.length() > 0 ? field.getText() : field.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    static void type(Activity activity, String field, String text) {
        ((EditText) activity.findViewById(id(activity, field))).setText(text);
    }
}

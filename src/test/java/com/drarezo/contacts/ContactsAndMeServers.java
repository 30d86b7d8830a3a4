package com.drarezo.contacts;

import static com.branoro.other.ScheduleAndServicesServers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.branoro.IOrgContext;
import com.branoro.OrgSDK;
import com.branoro.bean.ContactBean;
import com.branoro.core.impl.Organization;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.other.SignedInTestApplication;
import com.branoro.rest.server.TeamWorkServer;
import com.drarezo.app.server.AppStoreServer;
import com.drarezo.contacts.server.ContactsServer;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.database.ImSQLiteOpenHelper;
import com.drarezo.im.server.ChatServers;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.util.BuildConfigHelper;

import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

import io.reactivex.Observable;

/**
 * The server replacements the contacts and me screens talk to, started before Robolectric makes the app (the
 * app's clients keep the addresses they are given then): sign-in and IM, contacts and favourites,
 * the app store, team work. A small organisation: "demo" (the user) and "li" in Sales under All staff.
 */
public final class ContactsAndMeServers {
    public static final String USER = "demo";
    public static final String PASSWORD = "demo1234";
    public static ChatServers chat;
    public static ContactsServer contacts;
    public static AppStoreServer store;
    public static TeamWorkServer teamWork;

    private ContactsAndMeServers() {
    }

    /**
     * The application of the contacts and me tests: sets up the sign-in, IM, app-management, contacts and
     * organisation clients on the replacements as ConnectApplication does (which cannot serve in the
     * shared test JVM), and after a login points the organisation and app management at the user.
     */
    public static class App extends SignedInTestApplication implements IOrgContext {
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                start();
                forgetClients();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            com.branoro.common.sdk.util.URL.init(this, isDebug());
            MIMClient.builder(this).appkey(BuildConfigHelper.Companion.appKey())
                    .msgServer(BuildConfigHelper.Companion.imMsgHost()).msgPort(BuildConfigHelper.Companion.imMsgPort())
                    .fileServer(BuildConfigHelper.Companion.imFileHost()).filePort(BuildConfigHelper.Companion.imFilePort()).init();
            MucOption option = new MucOption();
            option.appKey = BuildConfigHelper.Companion.appKey();
            option.host = BuildConfigHelper.Companion.mucApi();
            MucSdk.init(this, option);
            MucSdk.regAuthCallback(new MucAuthListener() {
                @Override
                public void onLoginSuccess(LoginInfo data) {
                    MamSdk.refresh(MucSdk.empId(), MucSdk.accessToken(), MucSdk.uid(), MucSdk.getInstance().lastPassword());
                    OrgSDK.init(App.this);
                    Organization.getInstance(App.this).reset();
                }

                @Override
                public void onLoginFail(Throwable throwable) {
                }

                @Override
                public void onLogout() {
                }

                @Override
                public void onStartLogin(boolean keepAuth) {
                }
            }, null);
            MamSdk.builder().context(this).appKey(BuildConfigHelper.Companion.appKey())
                    .defaultMamUrl(BuildConfigHelper.Companion.mamApi()).mamApi(BuildConfigHelper.Companion.mamApi()).init();
            ContactBean.init(BuildConfigHelper.Companion.immApi());
        }

        @Override
        public String getLastUid() {
            return MucSdk.uid();
        }

        @Override
        public String getBaseAppKey() {
            return BuildConfigHelper.Companion.appKey();
        }

        @Override
        public String getAccessToken() {
            return MucSdk.accessToken();
        }

        @Override
        public String getUid() {
            return MucSdk.uid();
        }

        @Override
        public String getEmpId() {
            return MucSdk.empId();
        }

        @Override
        public String getOrgServerUrl() {
            return BuildConfigHelper.Companion.contactsApi();
        }

        @Override
        public boolean isDebug() {
            return true;
        }

        @Override
        public int getOrgVersion() {
            return 2;
        }

        @Override
        public String getContactAccessList() {
            return null;
        }

        @Override
        public AbsRequestReLoginFunction getReLoginFunction() {
            return new AbsRequestReLoginFunction() {
                @Override
                public Observable<?> reLogin() {
                    return Observable.just(true);
                }
            };
        }
    }

    /** Runs the tests of a class (the servers start with the first application, inside the test's class loader). */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    /** The replacements' addresses, put back for each application (other tests may start their own meanwhile). */
    private static final Properties ADDRESSES = new Properties();

    static synchronized void start() throws IOException {
        if (chat == null) {
            chat = new ChatServers().start(0, 0, 0);
            chat.muc.putUser(USER, "Demo User", "Sales");
            contacts = new ContactsServer();
            contacts.start(0);
            chat.favorites.attach(contacts.http, "/imm/"); // the app's immApi is now the contacts server's
            contacts.putDept("all", null, "All staff");
            contacts.putDept("sales", "all", "Sales");
            contacts.putUser(USER, "Demo User", "sales", "13800000000");
            contacts.putUser("li", "Li Si", "sales", "13900000000");
            store = new AppStoreServer();
            store.start(0);
            teamWork = new TeamWorkServer();
            teamWork.start(0);
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("connect.")) ADDRESSES.setProperty(name, System.getProperty(name));
            }
        }
        System.getProperties().putAll(ADDRESSES);
    }

    /**
     * Drops the one-per-process clients an earlier test made: the organisation client keeps the
     * application it was made with (and that one's contacts server), the module repository its
     * context, the module server's REST client the address of its day and the IM database the
     * application it was opened with; and opens ButterKnife's clicks again.
     */
    static void forgetClients() throws ReflectiveOperationException {
        for (Field field : new Field[]{Organization.class.getDeclaredField("instance"), ModuleBean.class.getDeclaredField("instance"),
                MapSDK.class.getDeclaredField("restClient"), com.drarezo.favorites.Favorites.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        if (!ImSQLiteOpenHelper.isRelease()) ImSQLiteOpenHelper.getHelper().release();
        // ButterKnife's click listeners take clicks again only when the looper runs after one: a
        // test that ended right after a click leaves them shut.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    /** Signs the user in (the app then sets itself up as after a login). */
    public static void signIn() throws Exception {
        if (MucSdk.uid() == null || !USER.equals(MucSdk.uid())) {
            MucSdk.getInstance().pwdLogin(USER, PASSWORD).blockingFirst();
        }
        waitFor(() -> USER.equals(MucSdk.uid()));
    }

    /**
     * Connects the user's IM client to the IM replacement anew, as the app does after a sign-in, so
     * that it takes in the groups and messages sent meanwhile (once the app has pointed it there).
     */
    public static void connectIm() throws Exception {
        waitFor(() -> MIMClient.getMsgPort() == chat.imPort);
        MIMClient.disconnect();
        MIMClient.connect(com.drarezo.im.api.MIMSdkOption.builder().username(MucSdk.uid()).empId(MucSdk.empId())
                .accessToken(MucSdk.accessToken()).build());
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
}

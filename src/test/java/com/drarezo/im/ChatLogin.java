package com.drarezo.im;

import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.utils.AppUtil;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.server.ChatServers;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

/**
 * The setup the chat tests share: as a {@code @ClassRule}, the chat servers (ChatServers) for the test class;
 * {@link #login(String)}, as a {@code @Rule}, connects the IM client as that user to them before each test and
 * disconnects it after.
 */
public class ChatLogin extends ExternalResource {
    public ChatServers servers;

    @Override
    protected void before() throws Throwable {
        servers = new ChatServers().start(0, 0, 0);
    }

    @Override
    protected void after() {
        try {
            servers.stop();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the user in on the sign-in replacement too (MucSdk), for screens that take the user's name or uid from it;
     * {@link #signOutMuc()} forgets it.
     */
    public void signInMuc(String user) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.branoro.common.sdk.util.URL.init(context, false);
        MucOption option = new MucOption();
        option.appKey = "test-app";
        option.host = "http://127.0.0.1:" + servers.httpPort + "/muc/";
        option.setListenerScheduler(Schedulers.trampoline());
        MucSdk.init(context, option);
        MucSdk.getInstance().pwdLogin(user, "pw").blockingFirst();
    }

    public static void signOutMuc() {
        MucSdk.clearLoginInfo();
    }

    public TestRule login(String user) {
        return new ExternalResource() {
            @Override
            protected void before() {
                MIMClient.builder(RuntimeEnvironment.getApplication()).appkey("test-app").msgServer("127.0.0.1").msgPort(servers.imPort)
                        .fileServer("127.0.0.1").filePort(servers.filePort).fileHttpV5("http://127.0.0.1:" + servers.httpPort + "/imFileV5/").init();
                MIMClient.connect(MIMSdkOption.builder().username(user).empId("e-" + user).accessToken("t").build());
            }

            @Override
            protected void after() {
                signOut();
            }
        };
    }

    /**
     * Signs out of IM once the chat pool has sent what it was given: a message sent there waits
     * for the server's answer, and one the sign-out cuts off holds the pool (the next test's
     * sending too) for its 30 s time-out.
     */
    public static void signOut() {
        AtomicBoolean sent = new AtomicBoolean();
        AppUtil.chatPool().scheduleDirect(() -> sent.set(true));
        try {
            ScheduleAndServicesServers.waitFor(sent::get);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        MIMClient.disconnect();
    }
}

/*
 * Static entry point of the IM layer. Builder collects servers, ports, the app key, a debug flag
 * and a log printer, and init copies them into the static fields and sets up FileSDK with the V5
 * HTTP address. After that, connect and onResume hand a MIMSdkOption to the ImConnect singleton,
 * the listener methods pass objects to ImListeners, and getManager hands out the manager
 * singletons. The current user and access info live in volatile statics that setUser and setAccess
 * replace, and Command holds developer switches set by setCommand.
 */
package com.drarezo.im.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;

import com.drarezo.im.api.loader.SessionLoader;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.UserAccessInfo;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImConnect;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.ImStatus;
import com.drarezo.im.log.AndroidFileLogPrinter;
import com.drarezo.imfile.FileSDK;

/**
 * The IM client: set up once with {@link #builder}, then connected for the logged-in user.
 * Holds who is logged in, the servers, and the listeners of the app.
 */
public class MIMClient {
    /**
     * Application context from Builder.init; null until init runs.
     */
    private static Context context;
    private static String appKey;
    /**
     * Server addresses and ports are written only by Builder.init; unset ports stay 0 and unset
     * addresses null.
     */
    private static String msgServer;
    private static int msgPort;
    private static String immHost;
    private static String fileServer;
    private static int filePort;
    private static String fileServerV5;
    private static int filePortV5;
    private static String fileHttpV5;
    private static boolean debug;
    private static AndroidFileLogPrinter filePrinter;
    /**
     * The logged-in user's name, employee id and token, written together by setUser; volatile, so
     * a value written on one thread is seen by getters on others.
     */
    private static volatile String username;
    private static volatile String empId;
    private static volatile String accessToken;
    /**
     * Starts as an empty UserAccessInfo, so getAccess gives an object unless setAccess is called
     * with null.
     */
    private static volatile UserAccessInfo access = new UserAccessInfo();
    /**
     * One shared Command whose fields setCommand changes in place.
     */
    private static final Command COMMAND = new Command();

    /**
     * Nothing reaches MIMClient until init is called on the returned builder.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    // ---- connection ----

    /** Connects and logs in the user of the option (blocking: call off the main thread). */
    public static void connect(MIMSdkOption option) {
        ImConnect.getInstance().connect(option);
    }

    public static void disconnect() {
        // Releases the ImConnect connection; the stored user values stay set.
        ImConnect.getInstance().release();
    }

    /** Back in the foreground: reconnects when the socket was lost. */
    public static void onResume(String username, String empId, String accessToken) {
        // Skips when no user is given, the socket is still up, or the status is KICKED, so a
        // kicked session is not reconnected here.
        if (ImTextUtils.isEmpty(username) || ImConnect.getInstance().isConnected()
                || getStatus() == StatusCode.KICKED) {
            return;
        }
        MIMSdkOption option = MIMSdkOption.builder().username(username).empId(empId).accessToken(accessToken).build();
        // connect blocks, so it runs on the Rx io scheduler and onResume returns at once.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> connect(option));
    }

    public static StatusCode getStatus() {
        // Reads the status held by the ImStatus singleton.
        return ImStatus.getInstance().getStatusCode();
    }

    // ---- listeners ----

    /** Registers a listener of any IM listener type for good. */
    public static void registerListener(Object listener) {
        // Stays registered until unregisterListener is called with the same object.
        ImListeners.register(listener);
    }

    /** Registers a listener until the lifecycle is destroyed. */
    public static void registerListener(Lifecycle lifecycle, Object listener) {
        listener(listener).lifecycle(lifecycle).register();
    }

    public static void unregisterListener(Object listener) {
        ImListeners.unregister(listener);
    }

    /**
     * Returns a handle that has registered nothing yet; the listener is added only when register
     * is called on it.
     */
    public static Registration listener(Object listener) {
        return new Registration(listener);
    }

    public static void registerSessionLoader(SessionLoader loader) {
        SessionManager.get().register(loader);
        // The loader is asked to reload right after it is registered.
        loader.reload();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> type) {
        // Matches the exact class: getManager(ChatManager.class) returns ChatManager.get(), while
        // any other class, a subclass included, gives null. The cast is unchecked, so the caller's
        // T must match type.
        Object manager = null;
        if (type == SidManager.class) {
            manager = SidManager.get();
        } else if (type == GroupManager.class) {
            manager = GroupManager.get();
        } else if (type == ChatManager.class) {
            manager = ChatManager.get();
        } else if (type == MessageManager.class) {
            manager = MessageManager.get();
        } else if (type == SessionManager.class) {
            manager = SessionManager.get();
        } else if (type == SettingManager.class) {
            manager = SettingManager.get();
        } else if (type == FileManager.class) {
            manager = FileManager.get();
        }
        return (T) manager;
    }

    // ---- state ----

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUsername() {
        return username;
    }

    public static String getEmpId() {
        return empId;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * Replaces all three user values; it does not connect.
     */
    public static void setUser(String username, String empId, String accessToken) {
        MIMClient.username = username;
        MIMClient.empId = empId;
        MIMClient.accessToken = accessToken;
    }

    public static String getUserDatabaseName() {
        return com.drarezo.im.core.ImSecurity.getUserDbName();
    }

    public static UserAccessInfo getAccess() {
        return access;
    }

    public static void setAccess(UserAccessInfo access) {
        MIMClient.access = access;
    }

    public static String getMsgServer() {
        return msgServer;
    }

    public static int getMsgPort() {
        return msgPort;
    }

    public static String getImmHost() {
        return immHost;
    }

    public static String getFileServer() {
        return fileServer;
    }

    public static int getFilePort() {
        return filePort;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Overrides the debug flag that init took from isDevVersion.
     */
    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static AndroidFileLogPrinter getFilePrinter() {
        return filePrinter;
    }

    public static Command getCommand() {
        return COMMAND;
    }

    /**
     * Developer switches: 1/2 login failure simulation off/on, 3/4 heartbeat log on/off.
     */
    public static void setCommand(int code) {
        // Codes 1 and 2 go to loginCode, 3 and 4 to heartBeatCode; any other code is ignored.
        // setCommand(3) makes isHeartBeatOpen true, and setCommand(5) changes nothing.
        if (code == 1 || code == 2) {
            COMMAND.loginCode = code;
        } else if (code == 3 || code == 4) {
            COMMAND.heartBeatCode = code;
        }
    }

    /**
     * Its public fields can also be set directly, bypassing the code checks in setCommand.
     */
    public static class Command {
        /** 1 logins go through, 2 they are made to fail. */
        public int loginCode = 1;
        /** 3 heartbeats are logged, 4 they are not. */
        public int heartBeatCode = 4;

        public boolean isHeartBeatOpen() {
            // Only 3 means on; the default 4 and any other value mean off.
            return heartBeatCode == 3;
        }
    }

    /** A listener to register, optionally tied to a lifecycle. */
    public static class Registration {
        private final Object listener;
        private Lifecycle lifecycle;

        Registration(Object listener) {
            this.listener = listener;
        }

        public Registration lifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public void register() {
            // The listener is registered at once; the lifecycle only decides when it is removed.
            ImListeners.register(listener);
            if (lifecycle != null) {
                // Every lifecycle event reaches this observer, but only ON_DESTROY unregisters the
                // listener.
                lifecycle.addObserver((GenericLifecycleObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        ImListeners.unregister(listener);
                    }
                });
            }
        }
    }

    /**
     * Holds settings until init; calling init again overwrites every static with this builder's
     * values.
     */
    public static class Builder {
        private final Context context;
        private String appKey;
        private String msgServer;
        private int msgPort;
        private String immHost;
        private String fileServer;
        private int filePort;
        private String fileServerV5;
        private int filePortV5;
        private String fileHttpV5;
        private boolean devVersion;
        private AndroidFileLogPrinter filePrinter;

        Builder(Context context) {
            // Prefers the application context because init stores it in a static field.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder appkey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder msgServer(String msgServer) {
            this.msgServer = msgServer;
            return this;
        }

        public Builder msgPort(int msgPort) {
            this.msgPort = msgPort;
            return this;
        }

        public Builder immHost(String immHost) {
            this.immHost = immHost;
            return this;
        }

        public Builder filePrinter(AndroidFileLogPrinter filePrinter) {
            this.filePrinter = filePrinter;
            return this;
        }

        public Builder fileServer(String fileServer) {
            this.fileServer = fileServer;
            return this;
        }

        public Builder filePort(int filePort) {
            this.filePort = filePort;
            return this;
        }

        public Builder fileServerV5(String fileServerV5) {
            this.fileServerV5 = fileServerV5;
            return this;
        }

        public Builder filePortV5(int filePortV5) {
            this.filePortV5 = filePortV5;
            return this;
        }

        public Builder fileHttpV5(String fileHttpV5) {
            this.fileHttpV5 = fileHttpV5;
            return this;
        }

        public Builder isDevVersion(boolean devVersion) {
            this.devVersion = devVersion;
            return this;
        }

        /**
         * Registers right away with ImListeners, not when init runs.
         */
        public Builder registerListener(Object listener) {
            ImListeners.register(listener);
            return this;
        }

        public void init() {
            MIMClient.context = context;
            MIMClient.appKey = appKey;
            MIMClient.msgServer = msgServer;
            MIMClient.msgPort = msgPort;
            MIMClient.immHost = immHost;
            MIMClient.fileServer = fileServer;
            MIMClient.filePort = filePort;
            MIMClient.fileServerV5 = fileServerV5;
            MIMClient.filePortV5 = filePortV5;
            MIMClient.fileHttpV5 = fileHttpV5;
            // isDevVersion becomes the value isDebug reports.
            MIMClient.debug = devVersion;
            MIMClient.filePrinter = filePrinter;
            // The file layer is set up with the V5 HTTP address; the other V5 values are only
            // stored.
            FileSDK.init(context, fileHttpV5);
        }
    }
}

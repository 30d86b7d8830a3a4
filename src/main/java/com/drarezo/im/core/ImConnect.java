/*
 * Owns the one Netty channel to the message server and moves ImStatus through CONNECTING,
 * CONNECTED, LOGINING and LOGIN_SUCCESS. connect opens the socket and sends the login. It then
 * blocks on a sync of missed messages and a settings fetch, and loads groups in the background.
 * Any failure closes the channel and schedules another connect with the same option after three
 * seconds; losing the channel does the same through onChannelClosed. The released flag halts all
 * retries: release and kicked set it, and only connect clears it.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.exception.ImSocketException;
import com.drarezo.im.api.listener.TeamLoadedListener;
import com.drarezo.im.api.listener.UserListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.TrafficManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.UserAccessInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.database.ImSQLiteOpenHelper;
import com.drarezo.im.network.ImByteArrayDecoder;
import com.drarezo.im.network.ImResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.reactivex.schedulers.Schedulers;

/**
 * The socket to the IM server: connect and log in, take in what was missed, reconnect after a
 * loss, let go on logout.
 */
public class ImConnect {
    private static final ImConnect INSTANCE = new ImConnect();
    private static final int CONNECT_TIMEOUT = 7000;
    private static final int HEARTBEAT_SECONDS = 30;
    private static final long RECONNECT_DELAY_SECONDS = 3;

    /**
     * A single-thread event loop, created on the first open and reused by every later connect.
     */
    private NioEventLoopGroup group;
    /**
     * volatile because send and isConnected read it without the lock from any thread. Only the
     * channel held here counts in onChannelClosed.
     */
    private volatile Channel channel;
    private volatile MIMSdkOption option;
    /**
     * Starts true, so close events and scheduled retries do nothing until the first connect.
     */
    private volatile boolean released = true;

    public static ImConnect getInstance() {
        return INSTANCE;
    }

    /** Connects and logs in (blocking); a failure schedules another attempt. */
    public synchronized void connect(MIMSdkOption option) {
        // Returns early only when already unreleased with an equal option on a live channel. A
        // different option or a dead channel closes the old channel and repeats the whole login.
        if (!released && option.equals(this.option) && channel != null && channel.isActive()) {
            return;
        }
        // closeChannel clears the field before closing. The old channel's later close event then
        // no longer matches and cannot start a second reconnect.
        closeChannel();
        this.option = option;
        this.released = false;
        // Sets the user on MIMClient before anything runs, so code that reads MIMClient during and
        // after login sees this account.
        MIMClient.setUser(option.username, option.empId, option.accessToken);
        try {
            ImStatus.getInstance().setStatusCode(StatusCode.CONNECTING);
            try {
                open();
            } catch (Exception e) {
                LogManager.get().e(e);
                ImStatus.getInstance().setStatusCode(StatusCode.CONNECT_FAILED);
                closeChannel();
                scheduleReconnect();
                return;
            }
            ImStatus.getInstance().setStatusCode(StatusCode.CONNECTED);
            ImStatus.getInstance().setStatusCode(StatusCode.LOGINING);
            login();
            ImStatus.getInstance().setStatusCode(StatusCode.LOGIN_SUCCESS);
            // If the sync or settings request fails here, the status drops from LOGIN_SUCCESS to
            // LOGIN_FAILED and a reconnect is scheduled.
            afterLogin();
        } catch (Exception e) {
            LogManager.get().e(e);
            ImStatus.getInstance().setStatusCode(StatusCode.LOGIN_FAILED);
            closeChannel();
            scheduleReconnect();
        }
    }

    private void open() throws InterruptedException {
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        // Inbound bytes pass the idle handler, the frame decoder, the traffic handler and finally
        // ImClientHandler. Outbound byte arrays are turned into buffers by ByteArrayEncoder.
        Bootstrap bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT)
                .remoteAddress(new InetSocketAddress(MIMClient.getMsgServer(), MIMClient.getMsgPort()))
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new IdleStateHandler(0, HEARTBEAT_SECONDS, 0))
                                .addLast(new ImByteArrayDecoder())
                                .addLast(TrafficManager.get().getHandler())
                                .addLast(new ByteArrayEncoder())
                                .addLast(new ImClientHandler());
                    }
                });
        // sync() blocks the caller until the connect finishes. A refusal, or no answer within 7000
        // ms, throws and becomes CONNECT_FAILED.
        channel = bootstrap.connect().sync().channel();
    }

    /**
     * Sends the credentials with the dedicated login frame and blocks for the reply. serverTime,
     * when present, syncs the clock. An access map such as {"k":"v"} becomes a UserAccessInfo
     * stored on MIMClient and passed to every UserListener on the main thread.
     */
    private void login() throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("username", option.username);
        data.addProperty("accessToken", option.accessToken);
        data.addProperty("empId", option.empId);
        data.addProperty("appKey", MIMClient.getAppKey());
        data.addProperty("device", "android");
        BaseInfo<JsonObject> info = new BaseInfo<>("login", "user", data);
        RequestWrapper wrapper = new RequestWrapper(info, RequestBytesWrapper.assembleLoginRequestBytes(info));
        ImResponse response = wrapper.request();
        JsonObject result = response.getData();
        if (result != null && result.has("serverTime")) {
            IMTime.sync(result.get("serverTime").getAsLong());
        }
        if (result != null && result.has("access")) {
            Map<String, String> access = new Gson().fromJson(result.get("access"), new TypeToken<Map<String, String>>() {
            }.getType());
            UserAccessInfo accessInfo = new UserAccessInfo(access);
            MIMClient.setAccess(accessInfo);
            ImListeners.builder().flowable(UserListener.class).ui().subscribe(listener -> listener.refreshAccess(accessInfo));
        }
    }

    /** Messages missed while away, the settings and the groups. */
    private void afterLogin() throws Exception {
        ImResponse sync = RequestBytesWrapper.assembleRequestWrapper(new BaseInfo<>("sync", "talk", new JsonObject())).request();
        // offline=true marks these messages as received while away. receive only queues them on
        // the store thread and does not wait for them.
        ImSessionCore.Companion.getInstance().receive(sync.getData(), true);
        ImResponse setting = RequestBytesWrapper.assembleRequestWrapper(new BaseInfo<>("setting.get", "user", new JsonObject())).request();
        ImSetCache.getInstance().parseResponse(setting);
        // Groups load on an io thread, so connect returns without waiting for them. A failure here
        // does not change the status; it only tells TeamLoadedListener on the main thread.
        Schedulers.io().scheduleDirect(() -> {
            try {
                GroupManager.get().getTeams(DataFetchType.REMOTE);
                ImSessionCore.Companion.getInstance().notifyLoaders();
            } catch (Exception e) {
                LogManager.get().e(e);
                ImListeners.builder().flowable(TeamLoadedListener.class).ui().subscribe(TeamLoadedListener::failed);
            }
        });
    }

    public void send(byte[] bytes) throws ImSocketException {
        // Reads the field once, so a concurrent close cannot turn it null between the check and
        // the write. writeAndFlush is queued on the event loop and returns before the bytes are
        // sent.
        Channel current = channel;
        if (current == null || !current.isActive()) {
            throw new ImSocketException("IM socket not connected");
        }
        current.writeAndFlush(bytes);
    }

    public boolean isConnected() {
        Channel current = channel;
        return current != null && current.isActive();
    }

    void onChannelClosed(Channel closed) {
        // Ignores channels other than the current one, and any close after release or kick, so
        // only a real loss sets NET_BROKEN and retries.
        if (closed == channel && !released) {
            channel = null;
            ImStatus.getInstance().setStatusCode(StatusCode.NET_BROKEN);
            scheduleReconnect();
        }
    }

    private void scheduleReconnect() {
        // Captures the option now. The delayed task runs only if the client is still unreleased,
        // option is the same object (identity, not equals) and nothing is connected, so a logout
        // or a new connect in between cancels it. Each failed attempt schedules the next, so
        // retries repeat every 3 seconds, and synchronized connect makes a retry wait for any
        // connect already running.
        MIMSdkOption current = option;
        if (released || current == null) {
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            if (!released && current == option && !isConnected()) {
                connect(current);
            }
        }, RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    /** Another device took over the account: stop without reconnecting. */
    void kicked() {
        // Setting released before closing keeps onChannelClosed from reconnecting.
        released = true;
        closeChannel();
        ImStatus.getInstance().setStatusCode(StatusCode.KICKED);
    }

    /** Logs out of the socket and closes the user's database. */
    public synchronized void release() {
        // released is set and option cleared first, so pending retries see them and skip. Pending
        // blocking requests and async callbacks are then dropped, and the user database is closed
        // if still open.
        released = true;
        option = null;
        closeChannel();
        RequestWrapper.clear();
        ImCallBackMap.clear();
        if (!ImSQLiteOpenHelper.isRelease()) {
            ImSQLiteOpenHelper.getHelper().release();
        }
        ImStatus.getInstance().setStatusCode(StatusCode.UNLOGIN);
    }

    private void closeChannel() {
        Channel current = channel;
        channel = null;
        if (current != null) {
            current.close();
        }
    }
}

/*
 * Keeps one Netty TCP connection to a file server and sends raw byte arrays over it. Outgoing
 * requests go into a concurrent queue. send drains that queue while the channel is active;
 * otherwise it reconnects synchronously and retries. Every connect first calls close and then
 * init, so each attempt gets a fresh single-thread event loop group and bootstrap, because close
 * shuts the previous group down. Failed connects are reported to FileTaskHelper.onConnectFail from
 * the connect listener and from send.
 */
package com.drarezo.im.network.file;

import com.google.gson.Gson;
import com.drarezo.im.api.manager.TrafficManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.network.ImByteArrayDecoder;
import com.drarezo.imfile.api.logger.FileLog;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class FileSocketClient {

    /**
     * Passed as CONNECT_TIMEOUT_MILLIS, so a connect attempt, and a caller blocked in connect,
     * waits at most 7000 ms.
     */
    private static final int CONNECT_TIME_OUT = 7 * 1000;
    private static final int SO_TIME_OUT = 10000 * 3;
    private String mHost = null;
    private int mPort = 0;
    private Bootstrap mBootstrap;
    private NioEventLoopGroup workerGroup;
    private ChannelFuture mFuture;
    private ChannelFutureListener channelFutureListener = null;
    private Queue<byte[]> sendQueue = new ConcurrentLinkedQueue<byte[]>();
    /**
     * Set while a send pass runs, so a call made during that pass returns at once instead of
     * starting a second pass.
     */
    private AtomicBoolean isWording = new AtomicBoolean(false);
    private FileClientMsgHandler fileClientMsgHandler;

    public FileSocketClient(String host, int port) {
        mHost = host;
        mPort = port;
        init();
    }

    private void init() {
        // One event loop thread serves this client's single channel.
        workerGroup = new NioEventLoopGroup(1);
        try {
            mBootstrap = new Bootstrap();
            mBootstrap.group(workerGroup);
            mBootstrap.channel(NioSocketChannel.class);
            mBootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            mBootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIME_OUT);
            mBootstrap.remoteAddress(new InetSocketAddress(mHost, mPort));
            mBootstrap.handler(new ChannelInitializer<SocketChannel>() {

                @Override
                public void channelRead(final ChannelHandlerContext ctx, Object msg) throws Exception {
                    super.channelRead(ctx, msg);
                }

                @Override
                public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
                    super.channelReadComplete(ctx);
                }

                @Override
                public void channelActive(ChannelHandlerContext ctx) throws Exception {
                    super.channelActive(ctx);
                }

                @Override
                public void initChannel(SocketChannel ch) throws Exception {
                    ChannelPipeline pipeline = ch.pipeline();
                    // Inbound frames pass the 40-second idle detector, ImByteArrayDecoder, the
                    // traffic handler and finally FileClientMsgHandler. Byte arrays written on the
                    // channel are turned into buffers by ByteArrayEncoder.
                    pipeline.addLast(new IdleStateHandler(READER_IDLE_TIME_SECONDS, WRITER_IDLE_TIME_SECONDS, ALL_IDLE_TIME_SECONDS));
                    pipeline.addLast(new ImByteArrayDecoder());
                    pipeline.addLast(TrafficManager.get().getHandler());
                    pipeline.addLast(new ByteArrayEncoder());
                    // The handler is kept in a field so that close can clear its reference to this
                    // client. Every new channel gets a new handler.
                    fileClientMsgHandler = new FileClientMsgHandler(FileSocketClient.this);
                    pipeline.addLast(fileClientMsgHandler);

                }
            });

            channelFutureListener = new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        FileLog.i("连接文件服务器成功");
                    } else {
                        FileLog.e("连接文件服务器失败");
                        // The listener fires whenever the connect future fails, timeouts included.
                        FileTaskHelper.onConnectFail(FileSocketClient.this);
                    }
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
            workerGroup.shutdownGracefully();
        }
    }

    public static final int READER_IDLE_TIME_SECONDS = 40;
    public static final int WRITER_IDLE_TIME_SECONDS = 40;
    public static final int ALL_IDLE_TIME_SECONDS = 40;

    public void connect() {
        try {
            // close shuts the old group down, so init must run afterwards to build a bootstrap on
            // a new group before connecting.
            close();
            init();
            FileLog.i("FileSocketClient: Socket try connect immHost: " + mHost + " port: " + mPort);
            // sync blocks until the attempt completes. A failed attempt rethrows its cause, which
            // the catch below logs, and mFuture is then not replaced.
            mFuture = mBootstrap.connect().addListener(channelFutureListener).sync();
            if (mFuture != null && mFuture.isSuccess()) {
                FileLog.i("FileSocketClient: Socket connect successfully immHost: " + mHost + " port: " + mPort);
            } else {
                FileLog.e("FileSocketClient: Socket connect failed immHost: " + mHost + " port: " + mPort);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            if (mFuture != null) {
                mFuture.channel().close();
            }

            if (workerGroup != null) {
                workerGroup.shutdownGracefully();
            }
            if (fileClientMsgHandler != null) {
                fileClientMsgHandler.setFileSocketClient(null);
            }
        } catch (Exception e) {
            FileLog.e("close", e);
        }
    }


    public void sendRequest(byte[] request) {
        // The request is queued first, so it survives a failed connect and is sent on a later
        // pass.
        this.sendQueue.add(request);
        this.send();
    }

    public synchronized void send() {
        if (isWording.get()) {
            return;
        }
        isWording.set(true);
        // Drains everything queued in one pass while the channel is active.
        if (this.isConnected() && !this.sendQueue.isEmpty()) {
            // Requests are written in queue order. Writes are not awaited, so the pass ends once
            // every request has been handed to the channel.
            do {
                byte[] sendByte = this.sendQueue.poll();
                mFuture.channel().writeAndFlush(sendByte);
                FileLog.i("sendByte length:" + sendByte.length);
            } while (!this.sendQueue.isEmpty());
        } else if (!this.sendQueue.isEmpty()) {
            FileLog.e(this.isConnected() ? "已连接" : "未连接");
            FileLog.e(this.sendQueue.isEmpty() ? "无待发送消息" : "有待发送消息");
            // Reconnection runs on the calling thread and holds this object's lock for up to the
            // connect timeout.
            this.connect();
            if (mFuture != null && mFuture.isSuccess() && this.isConnected()) {
                // The flag is cleared before recursing, or the retry would return at once; after a
                // successful connect the retry takes the draining branch. For example, three
                // requests queued while offline are all sent once the connect succeeds.
                isWording.set(false);
                this.send();
                return;
            } else {
                // On failure the requests stay in the queue for the next send.
                FileTaskHelper.onConnectFail(FileSocketClient.this);
            }
        }
        isWording.set(false);
    }



    public boolean isConnected() {
        if (mFuture != null) {
            Channel channel = mFuture.channel();
            // Only activity matters: a channel that is active but back-pressured still counts as
            // connected, and Netty buffers the outbound data.
            if (channel != null && channel.isActive()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLocalChatFile(IMMessage msg) {
        // A substring test on the raw local extension text, so extra_file_path counts anywhere in
        // it, not only as a JSON key.
        return msg.getMsgLocalExt() != null && msg.getMsgLocalExt().contains("extra_file_path");
    }

    private String getFilePath(IMMessage msg) {
        try {
            String json =
                    msg.getMsgLocalExt();
            gson = getGson();
            // The local extension is parsed as a JSON object. Any exception from the parse or the
            // lookup is logged and yields null.
            HashMap map = NBSGsonInstrumentation.fromJson(gson, json, HashMap.class);
            return (String) map.get("extra_file_path");
        } catch (Exception e) {
            FileLog.e("getFilePath", e);
        }
        return null;
    }

    private Gson gson = new Gson();

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

}

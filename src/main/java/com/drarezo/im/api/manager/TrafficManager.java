/*
 * Tallies IM socket traffic: one shared Netty duplex handler adds the size of each inbound byte[]
 * or ByteBuf, and of each outbound byte[], to two atomic totals, then passes every message on
 * unchanged; getReceived and getSent read those running totals at any time.
 */
package com.drarezo.im.api.manager;

import java.util.concurrent.atomic.AtomicLong;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

/**
 * Counts the bytes the IM sockets send and receive.
 */
public class TrafficManager {
    private static final TrafficManager INSTANCE = new TrafficManager();
    private final AtomicLong received = new AtomicLong();
    private final AtomicLong sent = new AtomicLong();
    private final Handler handler = new Handler();

    public static TrafficManager get() {
        return INSTANCE;
    }

    /** One handler shared by every pipeline; it counts and hands everything on. */
    public ChannelHandler getHandler() {
        return handler;
    }

    public long getReceived() {
        return received.get();
    }

    public long getSent() {
        return sent.get();
    }

    @ChannelHandler.Sharable
    private class Handler extends ChannelDuplexHandler {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof byte[]) {
                received.addAndGet(((byte[]) msg).length);
            } else if (msg instanceof ByteBuf) {
                // Readable bytes are read before the buffer is passed on, since a later handler
                // may consume or release it.
                received.addAndGet(((ByteBuf) msg).readableBytes());
            }
            super.channelRead(ctx, msg);
        }

        @Override
        public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
            if (msg instanceof byte[]) {
                sent.addAndGet(((byte[]) msg).length);
            }
            super.write(ctx, msg, promise);
        }
    }
}

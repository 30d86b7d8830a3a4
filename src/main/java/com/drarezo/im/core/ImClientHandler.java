/*
 * Receives whole decoded frames as byte arrays, and the first byte picks what happens. A server
 * heartbeat request is answered at once, JSON frames become an ImResponse and go to dispatch, and
 * anything else is dropped. Dispatch sends a reply with a positive sequence number to its one-shot
 * callback in ImCallBackMap, or else stores it in RequestWrapper under that number. Frames with no
 * sequence number are routed by their cid. Write-idle events send heartbeats, and a closed channel
 * is reported to ImConnect so it can reconnect.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.listener.ExMessageListener;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.type.TransmissionType;
import com.drarezo.im.network.ImResponse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Last handler of the IM socket: replies go to the waiting requests by sequence number, pushed
 * frames (new messages, kick-out) to the client, idle time sends a heartbeat.
 */
public class ImClientHandler extends SimpleChannelInboundHandler<byte[]> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, byte[] frame) {
        TransmissionType type = TransmissionType.valueOf(frame[0]);
        if (type == TransmissionType.HEARTBEAT_REQ) {
            // The heartbeat reply ends handling here. Heartbeat responses and negotiate frames
            // fail the next check and are ignored.
            ctx.writeAndFlush(RequestBytesWrapper.assembleHeartBeatBytes());
            return;
        }
        if (type != TransmissionType.JSON && type != TransmissionType.JSON_ENCRYPT) {
            return;
        }
        ImResponse response = new ImResponse(frame);
        response.setCtx(ctx);
        dispatch(response);
    }

    static void dispatch(ImResponse response) {
        if (response.getSq() > 0) {
            // remove returns the callback and drops it together, so each async callback runs at
            // most once.
            ImCallBack callBack = ImCallBackMap.remove(response.getSq());
            if (callBack != null) {
                callBack.onResult(response);
                return;
            }
            // With no callback registered, the reply is stored in RequestWrapper under its
            // sequence number.
            RequestWrapper.addResponse(response.getSq(), response);
            return;
        }
        String cid = response.getCid();
        if ("msg".equals(cid)) {
            ImSessionCore.Companion.getInstance().receive(response.getData(), false);
        } else if ("kick".equals(cid)) {
            ImConnect.getInstance().kicked();
        } else {
            // Any other cid is passed as raw text to every ExMessageListener on a background
            // thread.
            String raw = response.getRawDataObj();
            ImListeners.builder().flowable(ExMessageListener.class).io().subscribe(listener -> listener.onResult(raw));
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // The IdleStateHandler that ImConnect installs fires WRITER_IDLE after 30 seconds without
        // a write. A heartbeat then keeps the link in use, and super passes the event on.
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
            ctx.writeAndFlush(RequestBytesWrapper.assembleHeartBeatBytes());
        }
        super.userEventTriggered(ctx, evt);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        // Passes the closed channel itself, so ImConnect can ignore closes of channels it has
        // already replaced.
        ImConnect.getInstance().onChannelClosed(ctx.channel());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogManager.get().e(cause);
        // Closing the channel leads to channelInactive, so an error ends in the same reconnect
        // path as a dropped link.
        ctx.close();
    }

}

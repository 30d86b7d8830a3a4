/*
 * Takes each whole frame from the pipeline and passes its payload, without header and CRC bytes,
 * to FileTaskHelper.
 */
package com.drarezo.im.network.file;

import java.util.Arrays;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * Last handler of the file socket: hands each frame's payload to the transfers.
 */
public class FileClientMsgHandler extends SimpleChannelInboundHandler<byte[]> {
    /**
     * Volatile because it is set from other threads while the event-loop thread reads it; while it
     * is null, frames are dropped.
     */
    private volatile FileSocketClient fileSocketClient;

    public FileClientMsgHandler(FileSocketClient fileSocketClient) {
        this.fileSocketClient = fileSocketClient;
    }

    public void setFileSocketClient(FileSocketClient fileSocketClient) {
        this.fileSocketClient = fileSocketClient;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, byte[] frame) {
        // The smallest frame is 7 bytes: a 5-byte header and 2 CRC bytes. A 20-byte frame, for
        // example, yields its bytes 5 to 17, which is 13 bytes of payload.
        if (fileSocketClient != null && frame.length >= 7) {
            FileTaskHelper.onFrame(Arrays.copyOfRange(frame, 5, frame.length - 2));
        }
    }
}

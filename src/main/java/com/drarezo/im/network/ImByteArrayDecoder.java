package com.drarezo.im.network;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

/**
 * Cuts the incoming stream into whole frames: type byte, 4-byte big-endian payload length,
 * payload, 2 CRC bytes. Each frame goes on as one byte array.
 */
public class ImByteArrayDecoder extends ByteToMessageDecoder {
    private static final int HEADER = 5;
    private static final int CRC = 2;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        while (in.readableBytes() >= HEADER + CRC) {
            int start = in.readerIndex();
            int length = in.getInt(start + 1);
            if (length < 0) {
                in.skipBytes(in.readableBytes());
                return;
            }
            int total = HEADER + length + CRC;
            if (in.readableBytes() < total) {
                return;
            }
            byte[] frame = new byte[total];
            in.readBytes(frame);
            out.add(frame);
        }
    }
}

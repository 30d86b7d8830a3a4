/*
 * Builds and reads file-channel payloads. toFileData writes the sequence number as 4 big-endian
 * bytes, then the command code as one byte, then the message bytes; sq, cmd and body read the same
 * positions back.
 */
package com.drarezo.im.utils;

import com.drarezo.im.api.type.FileCmdType;
import com.google.protobuf.MessageLite;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Payload of a file-channel frame: 4-byte sequence number (the transfer), 1-byte command, then
 * the protobuf message.
 */
public class FileDataByteUtil {
    public static final int HEADER = 5;

    public static byte[] toFileData(int sq, FileCmdType cmdType, MessageLite message) {
        byte[] body = message != null ? message.toByteArray() : new byte[0];
        // The command code is cast to a byte, so only its low 8 bits are written. A null message
        // gives a 5-byte payload with an empty body.
        return ByteBuffer.allocate(HEADER + body.length).putInt(sq).put((byte) cmdType.getCode()).put(body).array();
    }

    public static int sq(byte[] data) {
        return ByteBuffer.wrap(data, 0, 4).getInt();
    }

    public static FileCmdType cmd(byte[] data) {
        // Needs at least 5 bytes; a shorter array throws when index 4 is read.
        return FileCmdType.valueOf(data[4]);
    }

    public static byte[] body(byte[] data) {
        return Arrays.copyOfRange(data, HEADER, data.length);
    }
}

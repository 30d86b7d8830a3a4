package com.branoro.other.sncode.socket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the SN devices' packet protocol (outside code): a frame is 0xA5, the kind (1 write
 * the SN, 2 read it back, 3 restart), the device type (0 first, 1 second, set by init), the length
 * and the SN in ASCII, then the low byte of the sum of all bytes before it. The device answers each
 * frame with a frame of the same kind holding its SN.
 */
public class PacketFactory {
    static final int HEAD = 0xA5;
    public static final byte WRITE = 1;
    public static final byte READ = 2;
    public static final byte RESTART = 3;
    private static byte device;

    /** Which device type the packets are for: the second (stamp) or the first. */
    public static void init(boolean stamp) {
        device = (byte) (stamp ? 1 : 0);
    }

    /** An SN code the devices take: 22 or 32 letters and digits. */
    public static boolean checkSnValue(String sn) {
        return sn != null && (sn.length() == 22 || sn.length() == 32) && sn.matches("[0-9A-Za-z]+");
    }

    public static Packet createPacketForTransmit(String sn, boolean write) {
        return new Packet(write ? WRITE : READ, device, write ? sn : "");
    }

    public static Packet createPacketForRestart(String sn) {
        return new Packet(RESTART, device, sn);
    }

    public static boolean isMessageTypeRestart(Packet packet) {
        return packet != null && packet.type == RESTART;
    }

    /** One frame. */
    public static class Packet {
        final byte type;
        final byte device;
        private final String snCode;

        public Packet(byte type, byte device, String snCode) {
            this.type = type;
            this.device = device;
            this.snCode = snCode == null ? "" : snCode;
        }

        public String getSnCode() {
            return snCode;
        }

        public byte getType() {
            return type;
        }

        public byte[] toBytes() {
            byte[] sn = snCode.getBytes(StandardCharsets.US_ASCII);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(HEAD);
            out.write(type);
            out.write(device);
            out.write(sn.length);
            out.write(sn, 0, sn.length);
            int sum = 0;
            for (byte b : out.toByteArray()) sum += b & 0xFF;
            out.write(sum & 0xFF);
            return out.toByteArray();
        }

        /** Reads the next frame; an IOException for a broken one or the end of the stream. */
        public static Packet read(InputStream stream) throws IOException {
            DataInputStream in = new DataInputStream(stream);
            int head = in.readUnsignedByte();
            if (head != HEAD) throw new IOException("Not a frame: " + head);
            byte type = in.readByte();
            byte device = in.readByte();
            byte[] sn = new byte[in.readUnsignedByte()];
            in.readFully(sn);
            Packet packet = new Packet(type, device, new String(sn, StandardCharsets.US_ASCII));
            byte[] bytes = packet.toBytes();
            if ((bytes[bytes.length - 1] & 0xFF) != in.readUnsignedByte()) throw new IOException("Bad checksum");
            return packet;
        }
    }
}

/*
 * Accumulates a CRC-16/MODBUS over any number of update calls. Call reset to start a new frame at
 * 0xFFFF.
 */
package com.drarezo.im.core;

/**
 * CRC-16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF).
 */
public class CRC16Modbus {
    private int crc = 0xFFFF;

    public void reset() {
        crc = 0xFFFF;
    }

    public void update(byte[] data, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                // For each bit, shift right and XOR in 0xA001 only when the bit shifted out was 1.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
    }

    public int getValue() {
        return crc;
    }

    /** The CRC as {low byte, high byte}. */
    public byte[] getCrcBytes() {
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)};
    }
}

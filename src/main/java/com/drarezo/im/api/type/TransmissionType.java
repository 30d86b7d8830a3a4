package com.drarezo.im.api.type;

/**
 * The type byte that opens every frame of the IM socket.
 */
public enum TransmissionType {
    JSON((byte) 1), JSON_ENCRYPT((byte) 2), HEARTBEAT_REQ((byte) 3), HEARTBEAT_RSP((byte) 4),
    NEGOTIATE_REQ((byte) 5), NEGOTIATE_RSP((byte) 6), UNKNOWN((byte) 0);

    private final byte value;

    TransmissionType(byte value) {
        this.value = value;
    }

    public byte getByte() {
        return value;
    }

    /**
     * Checks each constant in turn, so a byte that matches none, such as 9, yields UNKNOWN instead
     * of throwing. This overload takes a byte and is separate from the name-based valueOf that
     * every enum has.
     */
    public static TransmissionType valueOf(byte value) {
        for (TransmissionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

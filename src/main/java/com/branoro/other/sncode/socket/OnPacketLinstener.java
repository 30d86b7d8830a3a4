package com.branoro.other.sncode.socket;

/** A packet went to the device, or came from it. */
public interface OnPacketLinstener {
    void onSend(PacketFactory.Packet packet);

    void onRecevie(PacketFactory.Packet packet);
}

package com.branoro.luckymoney.event;

/** Asks the app to open the user's wallet (to see or move the money of red packets). */
public class LmJumpEvent {
}

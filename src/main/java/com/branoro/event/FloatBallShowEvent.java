package com.branoro.event;

/** The floating meeting ball is shown or hidden. */
public class FloatBallShowEvent {
}

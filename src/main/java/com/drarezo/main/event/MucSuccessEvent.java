package com.drarezo.main.event;

/**
 * The MUC login (password or automatic) succeeded.
 */
public class MucSuccessEvent {
}

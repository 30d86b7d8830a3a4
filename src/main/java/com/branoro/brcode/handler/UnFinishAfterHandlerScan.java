package com.branoro.brcode.handler;

/**
 * Marks a screen that stays open after a scan result has been handled.
 */
public interface UnFinishAfterHandlerScan {
}

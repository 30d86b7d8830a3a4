package com.drarezo.mail.event;

/**
 * Asks the folder drawer to open the inbox.
 */
public class GotoInboxEvent {
}

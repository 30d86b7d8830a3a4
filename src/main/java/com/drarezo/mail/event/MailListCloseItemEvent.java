package com.drarezo.mail.event;

/**
 * Asks the message lists to close the row whose actions are swiped open.
 */
public class MailListCloseItemEvent {
}

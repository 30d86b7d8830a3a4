package com.drarezo.mail.event;

/**
 * Asks the message screen to close.
 */
public class MailViewFinishEvent {
}

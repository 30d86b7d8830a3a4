package com.drarezo.mail.event;

/**
 * The unread state of a message was changed, or a message was deleted, from the message screen.
 */
public class UnreadMessageActionEvent {
}

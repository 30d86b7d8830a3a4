package com.drarezo.mail.event;

/**
 * The device's network changed.
 */
public class MailNetworkChangeEvent {
}

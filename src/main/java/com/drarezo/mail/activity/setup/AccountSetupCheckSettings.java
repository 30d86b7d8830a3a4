package com.drarezo.mail.activity.setup;

/**
 * The settings check of an account, run in two directions.
 */
public class AccountSetupCheckSettings {
    public enum CheckDirection {
        INCOMING, OUTGOING
    }
}

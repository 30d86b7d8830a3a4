package com.drarezo.mail;

import java.io.Serializable;

/**
 * Counts of one account's mail in the local store.
 */
public class AccountStats implements Serializable {
    public long size = -1;
    public int unreadMessageCount = 0;
    public int flaggedMessageCount = 0;
    public boolean available = true;
}

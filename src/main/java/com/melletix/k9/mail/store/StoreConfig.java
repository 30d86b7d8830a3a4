package com.melletix.k9.mail.store;

/**
 * What a store reads from, and writes back to, the account it serves.
 */
public interface StoreConfig {
    String getStoreUri();

    String getTransportUri();

    String getInboxFolderName();

    String getDraftsFolderName();

    String getSentFolderName();

    void setInboxFolderName(String name);

    void setAutoExpandFolderName(String name);

    void setDraftsFolderName(String name);

    void setTrashFolderName(String name);

    void setSpamFolderName(String name);

    void setSentFolderName(String name);
}

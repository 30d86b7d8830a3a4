package com.drarezo.mail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.drarezo.mail.activity.setup.AccountSetupCheckSettings;
import com.drarezo.mail.mailstore.LocalStore;
import com.melletix.k9.mail.K9MailLib;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.NetworkType;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mail.store.StoreConfig;

import java.io.Serializable;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * A mail account: who it is, where its servers are (store and transport URIs), the names of its
 * special folders and how it is synchronised. Kept by {@link Preferences}.
 */
public class Account implements BaseAccount, StoreConfig, Serializable {

    public enum FolderMode {
        NONE, ALL, FIRST_CLASS, FIRST_AND_SECOND_CLASS, NOT_SECOND_CLASS
    }

    public enum DeletePolicy {
        NEVER, SEVEN_DAYS, ON_DELETE, MARK_AS_READ
    }

    private final String uuid;
    private String email;
    private String name;
    private String description;
    private String storeUri;
    private String transportUri;
    private String inboxFolderName = "INBOX";
    private String autoExpandFolderName = "INBOX";
    private String draftsFolderName;
    private String sentFolderName;
    private String trashFolderName;
    private String archiveFolderName;
    private String spamFolderName;
    private boolean notifyNewMail;
    private boolean showOngoing;
    private int automaticCheckIntervalMinutes = -1;
    private int displayCount = 25;
    private FolderMode folderPushMode = FolderMode.NONE;
    private FolderMode folderDisplayMode = FolderMode.ALL;
    private boolean syncRemoteDeletions = true;
    private boolean subscribedFoldersOnly;
    private DeletePolicy deletePolicy = DeletePolicy.ON_DELETE;
    private boolean valid;
    private HashMap<NetworkType, Boolean> compression = new HashMap<>();
    private HashMap<String, String> extras = new HashMap<>();

    public Account(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    @Override
    public String getTransportUri() {
        return transportUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    @Override
    public String getInboxFolderName() {
        return inboxFolderName;
    }

    @Override
    public void setInboxFolderName(String name) {
        this.inboxFolderName = name;
    }

    public String getAutoExpandFolderName() {
        return autoExpandFolderName;
    }

    @Override
    public void setAutoExpandFolderName(String name) {
        this.autoExpandFolderName = name;
    }

    @Override
    public String getDraftsFolderName() {
        return draftsFolderName;
    }

    @Override
    public void setDraftsFolderName(String name) {
        this.draftsFolderName = name;
    }

    public boolean hasDraftsFolder() {
        return !TextUtils.isEmpty(draftsFolderName);
    }

    public String getSentFolderName() {
        return sentFolderName;
    }

    @Override
    public void setSentFolderName(String name) {
        this.sentFolderName = name;
    }

    public String getTrashFolderName() {
        return trashFolderName;
    }

    @Override
    public void setTrashFolderName(String name) {
        this.trashFolderName = name;
    }

    public void setArchiveFolderName(String name) {
        this.archiveFolderName = name;
    }

    public String getSpamFolderName() {
        return spamFolderName;
    }

    @Override
    public void setSpamFolderName(String name) {
        this.spamFolderName = name;
    }

    public void setNotifyNewMail(boolean notifyNewMail) {
        this.notifyNewMail = notifyNewMail;
    }

    public void setShowOngoing(boolean showOngoing) {
        this.showOngoing = showOngoing;
    }

    public void setAutomaticCheckIntervalMinutes(int minutes) {
        this.automaticCheckIntervalMinutes = minutes;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setFolderPushMode(FolderMode mode) {
        this.folderPushMode = mode;
    }

    public FolderMode getFolderDisplayMode() {
        return folderDisplayMode;
    }

    public boolean isSyncRemoteDeletions() {
        return syncRemoteDeletions;
    }

    public void setSyncRemoteDeletions(boolean syncRemoteDeletions) {
        this.syncRemoteDeletions = syncRemoteDeletions;
    }

    public void setSubscribedFoldersOnly(boolean subscribedFoldersOnly) {
        this.subscribedFoldersOnly = subscribedFoldersOnly;
    }

    public DeletePolicy getDeletePolicy() {
        return deletePolicy;
    }

    public void setDeletePolicy(DeletePolicy deletePolicy) {
        this.deletePolicy = deletePolicy;
    }

    public void setCompression(NetworkType networkType, boolean useCompression) {
        compression.put(networkType, useCompression);
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void addExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    /**
     * Keeps a server certificate the user accepted for one direction of the account.
     */
    public void addCertificate(AccountSetupCheckSettings.CheckDirection direction, X509Certificate certificate)
            throws CertificateException {
        String key = "certificate." + direction.name().toLowerCase();
        if (certificate == null) {
            extras.remove(key);
        } else {
            extras.put(key, Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP));
        }
    }

    public Store getRemoteStore() throws MessagingException {
        return RemoteStore.getInstance(K9MailLib.getContext(), this);
    }

    public LocalStore getLocalStore() throws MessagingException {
        return LocalStore.getInstance(this, K9MailLib.getContext());
    }

    /**
     * Whether the account's local store can be used now.
     */
    public boolean isAvailable(Context context) {
        try {
            getLocalStore();
            return true;
        } catch (MessagingException e) {
            return false;
        }
    }

    public AccountStats getStats(Context context) throws MessagingException {
        return getLocalStore().getStats();
    }

    public void save(Preferences preferences) {
        preferences.save(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && uuid.equals(((Account) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return email;
    }
}

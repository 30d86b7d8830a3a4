package com.drarezo.mail.activity;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.drarezo.mail.Account;
import com.drarezo.mail.R;
import com.drarezo.mail.mailstore.LocalFolder;
import com.drarezo.mail.mailstore.LocalStore;

import java.util.Locale;

/**
 * One folder as the folder lists show it: name, shown name, icon and unread count.
 */
public class FolderInfoHolder implements Comparable<FolderInfoHolder> {

    /** The kind of a folder, told by its name; the order is the order of the folder list. */
    public enum Type {
        INBOX(R.drawable.mail_folder_inbox),
        FLAGGED(R.drawable.mail_folder_flagged),
        DRAFTS(R.drawable.mail_folder_drafts),
        SENT(R.drawable.mail_folder_sent),
        TRASH(R.drawable.mail_folder_trash),
        SPAM(R.drawable.mail_folder_spam),
        OTHER(R.drawable.mail_folder_normal);

        private final int drawable;

        Type(int drawable) {
            this.drawable = drawable;
        }

        public @DrawableRes int drawable() {
            return drawable;
        }
    }

    public String name;
    public String displayName;
    public int unreadMessageCount = -1;
    public long folderId;
    public @DrawableRes int iconRes;
    public LocalFolder folder;
    private Type type;

    public FolderInfoHolder(Context context, LocalFolder folder, Account account, int unreadCount) {
        populate(context, folder, account, unreadCount);
    }

    public void populate(Context context, LocalFolder folder, Account account, int unreadCount) {
        this.folder = folder;
        this.name = folder.getName();
        this.type = getType(name);
        this.iconRes = type.drawable();
        this.unreadMessageCount = unreadCount;
        this.displayName = getDisplayName(context, account, name);
    }

    public Type getType() {
        return type;
    }

    /**
     * The part of a folder name before the server id that some stores add after "\u0005@".
     */
    private static String plainName(String name) {
        int i = name.indexOf("\u0005@");
        return i >= 0 ? name.substring(0, i) : name;
    }

    public static Type getType(String name) {
        if (LocalStore.FLAGGED.equals(name)) {
            return Type.FLAGGED;
        }
        switch (plainName(name).toLowerCase(Locale.US)) {
            case "inbox":
                return Type.INBOX;
            case "drafts":
                return Type.DRAFTS;
            case "sent":
            case "sent items":
            case "sent messages":
                return Type.SENT;
            case "trash":
            case "deleted items":
            case "deleted messages":
                return Type.TRASH;
            case "junk":
            case "junk e-mail":
            case "spam":
            case "bulk mail":
                return Type.SPAM;
            default:
                return Type.OTHER;
        }
    }

    public static String getDisplayName(Context context, Account account, String name) {
        if (TextUtils.equals(name, account.getInboxFolderName()) || getType(name) == Type.INBOX) {
            return context.getString(R.string.special_mailbox_name_inbox);
        } else if (LocalStore.FLAGGED.equals(name)) {
            return context.getString(R.string.special_mailbox_name_flagged);
        } else if (TextUtils.equals(name, account.getDraftsFolderName())) {
            return context.getString(R.string.special_mailbox_name_drafts);
        } else if (TextUtils.equals(name, account.getSentFolderName())) {
            return context.getString(R.string.special_mailbox_name_sent);
        } else if (TextUtils.equals(name, account.getTrashFolderName())) {
            return context.getString(R.string.special_mailbox_name_trash);
        } else if (TextUtils.equals(name, account.getSpamFolderName())) {
            return context.getString(R.string.special_mailbox_name_spam);
        }
        return plainName(name);
    }

    @Override
    public int compareTo(FolderInfoHolder o) {
        int byType = type.compareTo(o.type);
        return byType != 0 ? byType : name.compareToIgnoreCase(o.name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FolderInfoHolder && name.equals(((FolderInfoHolder) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}

/*
 * Bundles a list of local folders with a list of top-level folder holders so one event object
 * carries both; the constructor keeps the given list references as they are.
 */
package com.drarezo.mail.event;

import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.mailstore.LocalFolder;

import java.util.List;

public class ListFoldersEvent {
    List<LocalFolder>folders;
    List<FolderInfoHolder>topFolders;
    public ListFoldersEvent(List<LocalFolder> folders, List<FolderInfoHolder> topFolders) {
        this.folders = folders;
        this.topFolders = topFolders;
    }

    public List<LocalFolder> getFolders() {
        return folders;
    }

    public List<FolderInfoHolder> getTopFolders() {
        return topFolders;
    }
}

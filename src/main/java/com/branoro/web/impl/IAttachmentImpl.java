package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.web.IAttachment;

/**
 * Attachments that a web page links to: downloaded and opened like a plugin's openFile.
 */
public class IAttachmentImpl extends IAttachment.Stub {
    @Override
    public void downloadFile1(String fileName) throws RemoteException {
        new IPluginImpl().openFile(fileName, null);
    }
}

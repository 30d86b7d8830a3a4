/*
 * Supplies content URIs for files through the support FileProvider; the authority must match a
 * provider declared in the app manifest.
 */
package com.huawei.cloudlink.handler;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.huawei.hwmfoundation.depency.IFileProvider;

import java.io.File;

public class FoundationDefaultHandle implements IFileProvider {
    @Override
    public Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}

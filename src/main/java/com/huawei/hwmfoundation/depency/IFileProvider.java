package com.huawei.hwmfoundation.depency;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Turns a file into a content URI that other apps may open.
 */
public interface IFileProvider {
    Uri getUriForFile(Context context, String authority, File file);
}

/*
 * Opens a local file in another app with a view intent typed from the file's extension, and shows
 * a short toast instead when no installed app accepts it.
 */
package com.branoro.filepicker.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.branoro.connect.R;

import java.io.File;

/**
 * Opens a file with what the device has for its kind.
 */
public class OpenFilesUtil {
    public static void open(Context context, File file) {
        // getExtensionName gives the lower-case extension or "", and MimeTypeMap returns null for
        // "" or an extension it does not know.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(PickerUtil.getExtensionName(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.file_picker_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}

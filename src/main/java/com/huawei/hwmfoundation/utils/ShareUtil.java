package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmfoundation.Foundation;

import java.io.File;

/**
 * Hands a file to the mail app.
 */
public class ShareUtil {
    private ShareUtil() {
    }

    /**
     * Opens a mail to the receiver with the file attached.
     *
     * @return false when the file is missing or no mail app answers
     */
    public static boolean shareToMailWithFile(String receiver, String subject, Context context, String path) {
        File file = new File(path);
        if (!file.isFile() || Foundation.getFileProvider() == null) {
            return false;
        }
        Uri uri = Foundation.getFileProvider().getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {receiver});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!ActivityUtil.isIntentAvailable(context, intent)) {
            return false;
        }
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}

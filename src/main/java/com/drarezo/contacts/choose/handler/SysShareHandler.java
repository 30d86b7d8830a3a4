package com.drarezo.contacts.choose.handler;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.branoro.utils.TakePhotoUtil;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Something another app shares (the system's send intent): its text, or the file it names, is sent
 * to the picks.
 */
public class SysShareHandler extends SendFileHandler {

    SysShareHandler(ChooseEnv env) {
        super(env);
    }

    /** One pick of a share: what the intent carries goes to it. */
    public void handleSingleSelect(@NonNull SelectedItem item, @NonNull Intent intent) {
        List<SelectedItem> items = new ArrayList<>(1);
        items.add(item);
        handle(items, intent.getExtras());
    }

    @Override
    protected void handle(@NonNull List<SelectedItem> items, @Nullable Bundle extras) {
        super.handle(items, shared(extras));
    }

    /** The shared text and file as the extras of the chooser's own sending. */
    private Bundle shared(@Nullable Bundle extras) {
        Bundle out = new Bundle();
        if (extras == null) return out;
        CharSequence text = extras.getCharSequence(Intent.EXTRA_TEXT);
        if (text != null) out.putString(ChooseActivity.V_CARD_STR_EXTRA, text.toString());
        Object stream = extras.get(Intent.EXTRA_STREAM);
        if (stream instanceof Uri && "file".equals(((Uri) stream).getScheme())) {
            String path = ((Uri) stream).getPath();
            if (path != null && !inDataDir(path)) out.putString(ChooseActivity.FILE_EXTRA, path);
        } else if (stream instanceof Uri && "content".equals(((Uri) stream).getScheme()) && !ownProvider((Uri) stream)) {
            File copy = copy((Uri) stream);
            if (copy != null) out.putString(ChooseActivity.FILE_EXTRA, copy.getPath());
        }
        return out;
    }

    /** Whether the content address is served by this app itself (its files are not another app's to share). */
    private boolean ownProvider(@NonNull Uri uri) {
        ProviderInfo provider = env.context().getPackageManager().resolveContentProvider(String.valueOf(uri.getAuthority()), 0);
        return provider != null && env.context().getPackageName().equals(provider.packageName);
    }

    /** A copy in the cache of the shared content under its own name, or null when it cannot be read. */
    @Nullable
    private File copy(@NonNull Uri uri) {
        String name = uri.getLastPathSegment();
        try (Cursor c = env.context().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) name = c.getString(0);
        } catch (RuntimeException e) {
            // the last path segment names the file then
        }
        File dir = new File(env.context().getCacheDir(), "sys_share/" + System.nanoTime());
        File file = new File(dir, String.valueOf(name).replaceAll("[/\\\\]", "_"));
        dir.mkdirs();
        try (InputStream in = env.context().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            TakePhotoUtil.copyStream(in, out);
            return file;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Whether the path resolves into this app's own data storage. */
    private boolean inDataDir(@NonNull String path) {
        try {
            String data = new File(env.context().getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(data);
        } catch (IOException e) {
            return true;
        }
    }
}
